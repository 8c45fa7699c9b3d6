// Stand-in for the shop SDK's browser: a web view that keeps the page event subscribers and sets the shop's sign-in cookie.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {
    private final List<Event> subscribers = new ArrayList<>();

    public YouzanBrowser(Context context) { super(context); }
    public YouzanBrowser(Context context, AttributeSet attrs) { super(context, attrs); }

    public void subscribe(Event event) { subscribers.add(event); }

    public void sync(YouzanToken token) {
        if (token != null && token.getCookieKey() != null && getUrl() != null) CookieManager.getInstance().setCookie(getUrl(), token.getCookieKey() + "=" + token.getCookieValue());
    }

    public void syncNot() { CookieManager.getInstance().removeSessionCookie(); }

    /** The share data comes from the shop page's script, which this host does not run. */
    public void sharePage() { }

    public boolean receiveFile(int requestCode, Intent data) { return false; }
}
