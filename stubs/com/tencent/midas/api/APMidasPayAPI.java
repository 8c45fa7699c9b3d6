// Stand-in for the Midas payment SDK: no payment is made, every launch answers unpaid: the payment was
// left without paying, the SDK's cancel code (a test may set another answer).
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

public class APMidasPayAPI {
    private static int answerCode = APMidasResponse.PAYRESULT_CANCEL;
    private static String answerMsg = "payment is not available";

    /** For tests only: the answer the next launches give. */
    public static void setTestAnswer(int resultCode, String resultMsg) { answerCode = resultCode; answerMsg = resultMsg; }

    public static void init(Context context, APMidasBaseRequest request) { }
    public static void setEnv(String env) { }
    public static void setLogEnable(boolean enable) { }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callback) {
        APMidasResponse response = new APMidasResponse();
        response.resultCode = answerCode;
        response.resultMsg = answerMsg;
        if (callback != null) callback.MidasPayCallBack(response);
    }

    public static void h5PayInitX5(Activity activity, WebView webView) { }

    /** 0 would mean the alert was a payment call that was handled; none is. */
    public static int h5PayHookX5(Activity activity, WebView webView, String url, String message, JsResult result) { return -1; }
}
