package com.tencent.okweb.framework.jsmodule;

import java.util.List;

// Stand-in for the web framework's provider of the JS modules a page can call.
public interface IJsModuleProvider {
    interface ModuleCreator {
        BaseJSModule create();
    }

    List<BaseJSModule> getJSModules(String name);
    void registerJsModuleLazy(String name, ModuleCreator creator);
}
