package com.tencent.ilivesdk.supervisionservice_interface;

// Stand-in for the live SDK's failure callback shared by the supervision requests.
public interface CallbackBase {
    void onFail(boolean isTimeOut, int errCode, String msg);
}
