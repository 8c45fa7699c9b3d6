package com.tencent.okweb.webview.strategy;

// Stand-in for the live SDK's class NormalStrategy (not in the first commit).
public class NormalStrategy {
    public NormalStrategy(Object o, CharSequence charSequence) {}
}
