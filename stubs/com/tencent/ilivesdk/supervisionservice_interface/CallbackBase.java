package com.tencent.ilivesdk.supervisionservice_interface;

// Stand-in for the live SDK's class CallbackBase (not in the first commit).
public class CallbackBase {
    public void onFail(boolean b, int i, String s) {}
}
