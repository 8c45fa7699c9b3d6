package com.tencent.okweb.framework.jsmodule;

// Stand-in for the live SDK's class BaseJSModuleRegistry (not in the first commit).
public class BaseJSModuleRegistry {
}
