// Stand-in for the X5 web settings: hands on to android.webkit.WebSettings (app cache settings, gone there, are kept as no-ops).
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }
    public enum PluginState { ON, ON_DEMAND, OFF }
    public enum RenderPriority { NORMAL, HIGH, LOW }

    private final android.webkit.WebSettings s;

    /**
     * Only WebView builds this, over its own system view's settings, so every setter here changes
     * that view at once.
     */
    WebSettings(android.webkit.WebSettings s) { this.s = s; }

    public void setDefaultTextEncodingName(String v) { s.setDefaultTextEncodingName(v); }
    public void setJavaScriptEnabled(boolean v) { s.setJavaScriptEnabled(v); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean v) { s.setJavaScriptCanOpenWindowsAutomatically(v); }
    public void setAllowFileAccess(boolean v) { s.setAllowFileAccess(v); }
    public void setAllowFileAccessFromFileURLs(boolean v) { s.setAllowFileAccessFromFileURLs(v); }
    public void setAllowUniversalAccessFromFileURLs(boolean v) { s.setAllowUniversalAccessFromFileURLs(v); }
    /**
     * The enum is matched to the system one by name; a null value throws a NullPointerException.
     */
    public void setLayoutAlgorithm(LayoutAlgorithm v) { s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(v == LayoutAlgorithm.NARROW_COLUMNS ? "NARROW_COLUMNS" : v.name())); }
    public void setUseWideViewPort(boolean v) { s.setUseWideViewPort(v); }
    public void setLoadWithOverviewMode(boolean v) { s.setLoadWithOverviewMode(v); }
    public void setAppCacheEnabled(boolean v) { }
    public void setAppCacheMaxSize(long v) { }
    public void setAppCachePath(String v) { }
    /**
     * Ignored like the app cache setters; nothing records the value.
     */
    public void setPluginState(PluginState v) { }
    public void setRenderPriority(RenderPriority v) { }
    public void setDatabaseEnabled(boolean v) { s.setDatabaseEnabled(v); }
    public void setDomStorageEnabled(boolean v) { s.setDomStorageEnabled(v); }
    public void setGeolocationEnabled(boolean v) { s.setGeolocationEnabled(v); }
    public String getUserAgentString() { return s.getUserAgentString(); }
    public void setUserAgentString(String v) { s.setUserAgentString(v); }
    public void setDisplayZoomControls(boolean v) { s.setDisplayZoomControls(v); }
    public void setSupportZoom(boolean v) { s.setSupportZoom(v); }
    public void setBuiltInZoomControls(boolean v) { s.setBuiltInZoomControls(v); }
    public void setMixedContentMode(int v) { s.setMixedContentMode(v); }
    public void setCacheMode(int v) { s.setCacheMode(v); }
    public void setBlockNetworkImage(boolean v) { s.setBlockNetworkImage(v); }
    public void setLoadsImagesAutomatically(boolean v) { s.setLoadsImagesAutomatically(v); }
    public boolean getLoadsImagesAutomatically() { return s.getLoadsImagesAutomatically(); }
    public void setMediaPlaybackRequiresUserGesture(boolean v) { s.setMediaPlaybackRequiresUserGesture(v); }
    public void setTextZoom(int v) { s.setTextZoom(v); }
}
