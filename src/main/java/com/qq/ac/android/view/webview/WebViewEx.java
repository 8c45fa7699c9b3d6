/*
 * Wraps the X5 WebView so that every instance is set up by WebViewSetting and starts with network
 * images blocked until enableImages lifts the block.
 */
package com.qq.ac.android.view.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewEx extends WebView {

    static {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("SET_SENDREQUEST_AND_UPLOAD", "false");
        QbSdk.initTbsSettings(map);
    }

    public WebViewEx(Context context) {
        super(context);
        init(null, true);
    }


    /**
     * The block flag comes from the caller, while automatic image loading depends only on the
     * platform: on for KITKAT and later, off before it.
     */
    private void setBlockNetworkImage(boolean blockNetworkImage) {
        WebSettings settings = getSettings();
        settings.setBlockNetworkImage(blockNetworkImage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
    }

    /**
     * Each constructor calls this with a null ext_info and blocking on, so the user agent gets no
     * extra suffix and remote images stay blocked.
     */
    public void init(String ext_info, boolean blockNetworkImage) {
        WebViewSetting.setupWebView(this, ext_info);
        setBlockNetworkImage(blockNetworkImage);

    }


    /**
     * Lifts the network image block and turns automatic loading back on if it was off, which
     * covers devices older than KITKAT.
     */
    public void enableImages() {
        WebSettings settings = getSettings();
        settings.setBlockNetworkImage(false);
        if (!settings.getLoadsImagesAutomatically()) {
            settings.setLoadsImagesAutomatically(true);
        }
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, true);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(null, true);
    }

}
