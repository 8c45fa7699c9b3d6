package com.tencent.okweb.webview.listeners;

// Stand-in for the web framework's listener of page load errors.
public interface IReceivedError {
    void onReceivedErr(int errorCode, String description, String failingUrl);
}
