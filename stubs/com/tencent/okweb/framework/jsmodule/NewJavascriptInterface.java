package com.tencent.okweb.framework.jsmodule;

// Stand-in for the live SDK's interface NewJavascriptInterface (not in the first commit).
public interface NewJavascriptInterface {
}
