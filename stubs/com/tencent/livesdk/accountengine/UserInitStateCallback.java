package com.tencent.livesdk.accountengine;

// Stand-in for the live SDK's interface UserInitStateCallback (not in the first commit).
public interface UserInitStateCallback {
    void onLoginSucceed();
    void onLoginFail(int errorCode);
    void onAvInitSucceed();
    void onAvInitFail();
}
