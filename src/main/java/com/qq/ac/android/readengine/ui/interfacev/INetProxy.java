/*
 * Net proxy request result: a loaded response, or a failure without cause.
 */
package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.bean.httpresponse.NetProxyResponse;

public interface INetProxy {
    void onNetProxyFailed();
    void onNetProxyLoaded(NetProxyResponse response);
}
