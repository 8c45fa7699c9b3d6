/*
 * Static helpers that prepare a WebView for in-app pages. setupWebView is the entry point: it
 * hooks image long-clicks, applies settings through configureSettings, removes the search box
 * bridge on older platforms and hides the X5 scroll bars. configureSettings sets content and
 * storage options and builds the user agent by appending, in order, the client name and version,
 * the unified API token, the night mode flag, the channel, the YYB flag, the ad SDK versions and
 * any extra info.
 */
package com.qq.ac.android.view.webview;

import android.os.Build;
import android.view.View;
import android.widget.ZoomButtonsController;

import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.utils.CheckApkExist;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.Utils;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.status.SDKStatus;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;

public class WebViewSetting {

    /**
     * Appends the same version string under two ad SDK tokens; with no plugin manager the plugin
     * part is 0, so an SDK version v gives "v.0".
     */
    public static void appendSdkVersion(StringBuilder userAgent) {
        PM pm = GDTADManager.getInstance().getPM();
        int pluginVersion = pm != null ? pm.getPluginVersion() : 0;
        String sdkVersion = SDKStatus.getSDKVersion() + "." + pluginVersion;
        userAgent.append(" ").append("GDTTangramMobSDK/").append(sdkVersion)
                .append(" ").append("GDTMobSDK/").append(sdkVersion).toString();
    }

    /**
     * Writes value 2 for the night theme and 1 otherwise, with no leading space, so it depends on
     * the caller ending the user agent with a space before this call.
     */
    public static void appendNightMode(StringBuilder userAgent) {
        String key = "NIGHT_MODE";
        if (ThemeManager.INSTANCE.isNightTheme()) {
            userAgent.append(key).append("/2");
        } else {
            userAgent.append(key).append("/1");
        }
    }

    /**
     * Unlike appendNightMode this adds its own leading space; it writes 2 when the check on the
     * view's context finds the app and 1 otherwise.
     */
    public static void appendYybExist(WebView webView, StringBuilder userAgent) {
        String key = "YYB_EXIST";
        if (CheckApkExist.checkYybExist(webView.getContext())) {
            userAgent.append(" ").append(key).append("/2");
        } else {
            userAgent.append(" ").append(key).append("/1");
        }
    }

    public static void setupWebView(WebView webView, String extInfo) {
        Utils.setWebImageLongClick(webView);

        configureSettings(webView, extInfo);
        removeSearchBoxBridge(webView);

        // Scroll bars are turned off only when the X5 extension is available; with a null
        // extension this step is skipped.
        IX5WebViewExtension ext = webView.getX5WebViewExtension();
        if (ext != null) {
            ext.setHorizontalScrollBarEnabled(false);
            ext.setVerticalScrollBarEnabled(false);
        }
    }

    public static void configureSettings(WebView webView, String extInfo) {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Starts from the view's current user agent, so the default agent is kept and the app's
        // tokens are appended to it.
        StringBuilder ua = new StringBuilder();
        ua.append(settings.getUserAgentString()).append(" ").append("QQAC_Client_Android")
                .append("/").append(DeviceManager.getInstance().getVersionName()).append(" ")
                .append("WITH_QQAC_UNIFY_API/30.0").append(" ");
        appendNightMode(ua);
        ua.append(" ").append("CHANNEL").append("/").append(DeviceManager.getInstance().getChannel());
        appendYybExist(webView, ua);
        appendSdkVersion(ua);
        String finalUserAgent = ua.toString();
        // Extra info is added after a space only when it is neither null nor empty; otherwise the
        // user agent ends with the ad SDK tokens.
        if (!StringUtil.isEmptyOrNullString(extInfo)) {
            finalUserAgent = finalUserAgent + " " + extInfo;
        }
        settings.setUserAgentString(finalUserAgent);

        setupZoomControls(webView, settings);
        settings.setMixedContentMode(0);

        // Any Throwable from the settings extension is printed and dropped, so a failure here
        // leaves all earlier settings in effect.
        try {
            webView.getSettingsExtension().setContentCacheEnable(true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void removeSearchBoxBridge(WebView webView) {
        // Acts only from HONEYCOMB up to, but not including, JELLY_BEAN_MR1; on other versions the
        // view is not changed.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    /**
     * HONEYCOMB and later hide the zoom buttons through settings; older versions fall back to
     * swapping the controller by reflection.
     */
    public static void setupZoomControls(WebView webView, WebSettings settings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        } else {
            hideZoomControls(webView);
        }
    }

    /**
     * Reflection on the X5 WebView class: if the field does not exist, or access or setting it
     * fails, the exception is printed and the view keeps its own controller.
     */
    public static void hideZoomControls(View webView) {
        try {
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            // The new controller's zoom controls are hidden before it is stored in the field, so
            // the stored controller shows no buttons.
            ZoomButtonsController controller = new ZoomButtonsController(webView);
            controller.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(webView, controller);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
