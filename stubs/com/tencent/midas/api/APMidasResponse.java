// Stand-in for the Midas payment result.
package com.tencent.midas.api;

public class APMidasResponse {
    public static final int PAYRESULT_SUCC = 0;
    public static final int PAYRESULT_ERROR = -1;
    public static final int PAYRESULT_CANCEL = 2;

    public int resultCode = PAYRESULT_ERROR;
    public String resultMsg = "";
}
