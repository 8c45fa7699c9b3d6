// Stand-in for the Midas payment callback.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);
    void MidasPayNeedLogin();
}
