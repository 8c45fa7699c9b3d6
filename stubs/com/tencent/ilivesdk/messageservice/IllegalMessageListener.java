package com.tencent.ilivesdk.messageservice;

// Stand-in for the live SDK's interface IllegalMessageListener (not in the first commit).
public interface IllegalMessageListener {
}
