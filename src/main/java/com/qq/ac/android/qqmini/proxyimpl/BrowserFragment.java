package com.qq.ac.android.qqmini.proxyimpl;

import android.app.Activity;
import android.content.Intent;

import com.qq.ac.android.library.common.UIHelper;

/**
 * Web pages a mini program asks to open are shown in the app's own web page. The intent carries
 * the page as "url" (or as its data) and an optional "title".
 */
public final class BrowserFragment {
    private BrowserFragment() {
    }

    public static void launch(Activity activity, Intent intent) {
        String url = intent.getStringExtra("url");
        if (url == null && intent.getData() != null) {
            url = intent.getData().toString();
        }
        if (url != null) {
            UIHelper.openWebSimple(activity, url, intent.getStringExtra("title"));
        }
    }
}
