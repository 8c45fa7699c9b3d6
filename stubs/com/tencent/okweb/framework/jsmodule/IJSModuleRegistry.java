package com.tencent.okweb.framework.jsmodule;

// Stand-in for the web framework's registry of JS modules for a web client.
public interface IJSModuleRegistry {
}
