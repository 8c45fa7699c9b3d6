package com.tencent.ilivesdk.messageservice;

// Stand-in for the live SDK's interface OnSendMessageCallback (not in the first commit).
public interface OnSendMessageCallback {
}
