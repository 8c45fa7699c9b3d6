// Stand-in for the ad SDK's JS callback.
package com.qq.e.comm.pi;

public interface JsCallback {
    void callback(String script);
}
