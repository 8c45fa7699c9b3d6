package com.tencent.ilivesdk.messageservice;

// Stand-in for the live SDK's interface ReceiveMessageListener (not in the first commit).
public interface ReceiveMessageListener {
}
