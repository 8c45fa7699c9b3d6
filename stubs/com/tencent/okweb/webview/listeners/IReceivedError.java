package com.tencent.okweb.webview.listeners;

// Stand-in for the live SDK's class IReceivedError (not in the first commit).
public class IReceivedError {
    public void onReceivedErr(int errorCode, String description, String failingUrl) {}
}
