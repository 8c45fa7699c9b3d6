// Stand-in for the push SDK's registration result.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    protected String token = "";
    public String getToken() { return token; }
}
