package com.tencent.okweb.framework.jsmodule;

// Stand-in for the live SDK's class IJsModuleProvider (not in the first commit).
public class IJsModuleProvider {
}
