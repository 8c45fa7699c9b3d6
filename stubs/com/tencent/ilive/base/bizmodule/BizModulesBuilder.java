package com.tencent.ilive.base.bizmodule;

// Stand-in for the live SDK's builder of a page's set of modules.
public interface BizModulesBuilder {
    BootBizModules build();
}
