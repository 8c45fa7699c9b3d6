package com.tencent.okweb.framework.jsmodule;

// Stand-in for the web framework's default (empty) JS module registry.
public class BaseJSModuleRegistry implements IJSModuleRegistry {
}
