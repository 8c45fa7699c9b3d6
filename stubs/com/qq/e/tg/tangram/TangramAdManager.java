// Stand-in for the ad SDK's web ad bridge: no ad JS is handled.
package com.qq.e.tg.tangram;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.adevent.ADEventListener;
import com.qq.e.comm.pi.JsCallback;

/**
 * init keeps no listener, so no ad event ever reaches one, unlike the SDK.
 */
public class TangramAdManager {
    public interface AdActionTrigger {
        boolean handleJs(View webView, Object ad, String message, JsCallback callback);
    }

    private static final TangramAdManager INSTANCE = new TangramAdManager();
    private final AdActionTrigger trigger = (webView, ad, message, callback) -> false;

    public static TangramAdManager getInstance() { return INSTANCE; }
    public void init(Context context, String appId, ADEventListener listener) { }
    public AdActionTrigger getAdActionTrigger() { return trigger; }
}
