// Stand-in for the shop SDK's web client wrapper.
package com.youzan.androidsdkx5.plugin;

import android.content.Context;

import com.tencent.smtt.sdk.WebViewClient;

public class WebClientWrapper extends WebViewClient {
    public WebClientWrapper(Context context) { }
}
