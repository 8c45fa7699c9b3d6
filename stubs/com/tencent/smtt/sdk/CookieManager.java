// Stand-in for the X5 cookie manager: hands on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

/**
 * Removals pass no callback to the system manager, so their completion is not reported.
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();
    public static CookieManager getInstance() { return INSTANCE; }
    private android.webkit.CookieManager sys() { return android.webkit.CookieManager.getInstance(); }
    public void setAcceptCookie(boolean accept) { sys().setAcceptCookie(accept); }
    public void setCookie(String url, String value) { sys().setCookie(url, value); }
    public String getCookie(String url) { return sys().getCookie(url); }
    public void removeAllCookie() { sys().removeAllCookies(null); }
    public void removeSessionCookie() { sys().removeSessionCookies(null); }
    public void flush() { sys().flush(); }
}
