package com.tencent.okweb.webview.strategy;

// Stand-in for the live SDK's class NormalStrategy (not in the first commit).
public class NormalStrategy {
    public NormalStrategy(java.lang.Object o, java.lang.CharSequence charSequence) {}
}
