package com.tencent.livetobsdk.module.apprecommend.jsbbrowser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.livetobsdk.R;
import com.tencent.livetobsdk.log.L;
import com.tencent.livetobsdk.module.apprecommend.recommend_api.APPRecommendAPIManager;
import com.tencent.livetobsdk.module.apprecommend.user.SDKUserInfo;

import java.lang.reflect.Method;

/**
 * 支持JSBridge通信的Browser
 */

public class Browser extends RelativeLayout {

    private final static String TAG = "BrowserTag";

    private WebView mWebView;
    private JsBridge mJsBridge;
    /**
     * Last URL passed to loadUrl. It decides between a full load and a bridge refresh, and it is
     * the URL that synCookies sets cookies for.
     */
    private String currentURL;

    public Browser(Context context) {
        super(context);
        init();
    }

    public Browser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called only from onDetachedFromWindow. mJsBridge is never null here because init always
     * creates it.
     */
    private void destroy() {
        mJsBridge.destory();
    }

    /**
     * The framework bool config_showNavigationBar gives the first answer, and the system property
     * qemu.hw.mainkeys then overrides it: "1" means no bar and "0" means a bar. The property is
     * read by reflection because SystemProperties is not public API. Any failure logs a warning
     * and leaves the height at 0.
     */
    private int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        try {
            Resources resources = getContext().getResources();
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean hasNavigationBar = false;
            //获取NavigationBar的高度
            if (id > 0) {
                hasNavigationBar = resources.getBoolean(id);
            }
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            } catch (Exception e) {
                L.w("Browser", e.toString());
            }
            if (hasNavigationBar) {
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                L.i("Browser", "navigation_bar_height:" + navigationBarHeight);
            } else {
                L.i("Browser", "No Navigation Bar");
            }
        } catch (Exception e) {
            L.w("Browser", e.toString());
        }
        return navigationBarHeight;
    }

    /**
     * Example: ("pf", "QQ", ".qq.com") gives "pf=QQ; path=/; domain=.qq.com". A null domain gives
     * just "pf=QQ" with no path.
     */
    private static String getSetCookieSring(String key, String value, String domain) {
        String rv = key + "=" + value;
        if (domain != null) {
            rv = rv + ("; path=/");
            rv = rv + ("; domain=" + domain);
        }
        return rv;
    }

    /**
     * A missing dimen gives identifier 0, so getDimensionPixelSize throws. The exception is caught
     * and the method returns 0.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Resources resources = getContext().getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            L.i("Browser", "status_bar_height:" + statusBarHeight);
        } catch (Exception e) {
            L.w("Browser", e.toString());
        }
        return statusBarHeight;
    }

    /**
     * Order matters: initView assigns mWebView, and initWebView dereferences it.
     */
    private void init() {
        initView();
        initWebView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children directly to this
        // Browser. The layout must contain a WebView with id webview.
        inflate(getContext(), R.layout.layout_browser, this);
        mWebView = (WebView) findViewById(R.id.webview);

        // Must run after mWebView is found. The cast inside expects the WebView's parent to be a
        // RelativeLayout.
        setOrientation();

        requestFocus();
    }

    private void initWebView() {
        // The bridge is created before the clients because MyWebChromeClient keeps its own
        // reference to it.
        mJsBridge = new JsBridge(this, mWebView, getContext());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Static and process-wide on KitKat and later, so it enables web contents debugging for
        // every WebView in the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient(mJsBridge, getContext()));
        mWebView.setDownloadListener(new MyWebViewDownloadListener());

        WebSettings ws = mWebView.getSettings();
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setAppCacheEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setDomStorageEnabled(true);

        // removeJavascriptInterface exists from API 11. These three names are removed so pages
        // cannot reach those objects, and any failure is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Pages see the platform user agent followed by "/qqdownloader/1.0.9".
        String originUA = mWebView.getSettings().getUserAgentString();
        String newUa = originUA + "/qqdownloader/1.0.9";
        mWebView.getSettings().setUserAgentString(newUa);
    }

    public void closeBrowser() {
        L.i("JSB Browser ", "close");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back-key down is consumed only when the WebView has history. Otherwise it returns false
        // without calling super, so the event is left to the host, for example the Activity's
        // default back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public JsBridge getJSBridge() {
        return mJsBridge;
    }

    /**
     * Returns whether a history step existed, so a caller can close the browser when this is
     * false.
     */
    public boolean goBack() {
        boolean canBack = mWebView.canGoBack();
        if (canBack) {
            mWebView.goBack();
        }
        return canBack;
    }

    public void loadUrl(String url) {
        L.d("load url:", url);
        // currentURL is assigned before synCookies because synCookies reads it. Loading the same
        // URL again does not reload through the WebView but asks the bridge to refresh the page,
        // after re-syncing cookies.
        if (currentURL == null || !currentURL.equals(url)) {
            currentURL = url;
            synCookies(getContext());
            mWebView.loadUrl(url);
        } else {
            synCookies(getContext());
            mJsBridge.refreshPage();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        destroy();
    }

    /**
     * Makes the view visible before loading, so the same-URL refresh rule in loadUrl applies here
     * too.
     */
    public void openBrowser(String url) {
        L.i("JSB Browser ", "OpenURL: " + url);
        setVisibility(VISIBLE);
        loadUrl(url);
    }

    public void refresh() {
        mWebView.reload();
    }

    /**
     * Clears every cookie in the app's WebView cookie store, not only the ones synCookies writes.
     * createInstance must run before CookieSyncManager.getInstance on older platforms.
     */
    public void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Forces the WebView to fill this layout. It does nothing before mWebView has been found.
     */
    public void setOrientation() {
        if (mWebView != null) {
            RelativeLayout.LayoutParams lp = (LayoutParams) mWebView.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            mWebView.setLayoutParams(lp);
        }
    }

    /**
     * 设置APPRecommendAPIManager
     *
     * @param recommendAPIManager
     */
    public void setRecommendAPIManager(APPRecommendAPIManager recommendAPIManager) {
        // The manager is stored directly on the bridge, and synCookies reads it from there. If it
        // is never set, the lookup in synCookies throws, is caught, and no cookies are written.
        if (mJsBridge != null) {
            mJsBridge.recommendAPIManager = recommendAPIManager;
        }
    }

    /**
     * 如果域名是qq.com，同步cookie
     *
     * @param context
     */
    @SuppressLint("NewApi")
    public void synCookies(Context context) {
        L.d(TAG, "syncCookies");

        // With no URL loaded yet there is nothing to scope cookies to.
        if (TextUtils.isEmpty(currentURL)) {
            return;
        }
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets this WebView also accept third-party cookies on Lollipop and later.
            cm.setAcceptThirdPartyCookies(mWebView, true);
        }

        Uri uri = Uri.parse(currentURL);

        // URLs without a host, such as "about:blank", stop here.
        if (uri.getHost() == null) {
            return;
        }
        if (uri.getHost().toLowerCase().endsWith(".qq.com")) {


            String pkgName = context.getPackageName();
            SDKUserInfo info = null;

            // This catches a null manager or a failure in getmUserInfo, and either one skips all
            // cookie writes.
            try {
                info = mJsBridge.recommendAPIManager.getmUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // loginType stays empty for platforms other than QQ and WX.
            String loginType = "";
            if (info.getPf() == SDKUserInfo.Platform.QQ) {
                loginType = "MOBILEQ";
            } else if (info.getPf() == SDKUserInfo.Platform.WX) {
                loginType = "WX";
            }
            String appID = info.getAppID();


            // Each cookie is set against currentURL with domain .qq.com and path /, so subdomains
            // share it. pf carries the enum constant's name.
            cm.setCookie(currentURL, getSetCookieSring("pf", info.getPf().name(), ".qq.com"));
            cm.setCookie(currentURL, getSetCookieSring("logintype", loginType, ".qq.com"));
            cm.setCookie(currentURL, getSetCookieSring("openid", info.getUserID(), ".qq.com"));
            cm.setCookie(currentURL, getSetCookieSring("access_token", info.getUserToken(), ".qq.com"));
            //跟应用自身相关的
            cm.setCookie(currentURL, getSetCookieSring("pkg_name", pkgName, ".qq.com"));
            cm.setCookie(currentURL, getSetCookieSring("appid", appID, ".qq.com"));
            // Flushes the in-memory cookies to persistent storage.
            CookieSyncManager.getInstance().sync();
        } else {
            Log.d(TAG, "host is not qq.com");
        }
    }

    /**
     * Hands a download URL to the system as an ACTION_VIEW intent and does not download in the
     * WebView. NEW_TASK is set because the view's context need not be an Activity. If no app can
     * handle the intent, the exception is only printed.
     */
    public class MyWebViewDownloadListener implements DownloadListener {

        private MyWebViewDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * jsResult is shared between the confirm dialog's button handlers and its dismiss listener.
     */
    public final class MyWebChromeClient extends WebChromeClient {

        public JsBridge mJsBridge = null;
        public Context mContext = null;
        private boolean jsResult = false;

        public MyWebChromeClient(JsBridge jsBridge, Context context) {
            mJsBridge = jsBridge;
            mContext = context;
        }

        public boolean handleConsoleMessage(String message) {


            boolean flag = false;
            if (TextUtils.isEmpty(message))
                return false;
            if (message.startsWith("http") || message.startsWith("https")) {
                return false;
            } else if (message.startsWith("jsb://")) {
                if (mJsBridge != null) {
                    mJsBridge.invoke(message);
                }
                flag = true;
            } else if (message.equals("about:blank;") || message.equals("about:blank")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                return false;
            }
            return flag;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consolemessage) {
            if (consolemessage == null) {
                return false;
            } else {
                // The handler's return value is ignored, and the superclass decides whether the
                // message counts as handled.
                handleConsoleMessage(consolemessage.message());
                return super.onConsoleMessage(consolemessage);
            }
        }

        /**
         * 重写 JS alert对话框
         *
         * @param view
         * @param url
         * @param message
         * @param result
         * @return
         */

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {


            // Returning true means this client owns the JsResult. confirm() is called from the
            // dismiss listener, so the page's alert unblocks whether the dialog closes by the
            // button or by any other dismissal.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View contentView = layoutInflater.inflate(R.layout.layout_sdk_js_alert, null);
            TextView contentTv = (TextView) contentView.findViewById(R.id.content_tv);
            TextView confirmTv = (TextView) contentView.findViewById(R.id.confirm_tv);
            final Dialog dialog = builder.create();
            // Setting the window content after show replaces the layout that AlertDialog installs
            // when it is first shown.
            dialog.show();
            dialog.getWindow().setContentView(contentView);
            dialog.getWindow().setGravity(Gravity.CENTER);
            contentTv.setText(message);
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    result.confirm();
                }
            });
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View contentView = layoutInflater.inflate(R.layout.layout_sdk_js_confirm, null);
            TextView contentTv = (TextView) contentView.findViewById(R.id.content_tv);
            TextView confirmTv = (TextView) contentView.findViewById(R.id.confirm_tv);
            TextView cancelTv = (TextView) contentView.findViewById(R.id.cancel_tv);
            final Dialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setContentView(contentView);
            dialog.getWindow().setGravity(Gravity.CENTER);
            contentTv.setText(message);

            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before dismiss because the dismiss listener reads it.
                    jsResult = true;
                    dialog.dismiss();
                }
            });

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jsResult = false;
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    // Any dismissal that is not via the confirm button, such as back, leaves
                    // jsResult false and cancels the JS confirm. The flag is reset so the next
                    // dialog starts false.
                    if (jsResult) {
                        result.confirm();
                    } else {
                        result.cancel();
                    }
                    jsResult=false;
                }
            });

            return true;

        }
    }

    public class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            boolean result = false;
            // Any URL starting with "http" covers both http and https pages.
            if (url.startsWith("http") || url.startsWith("https"))
                return false; // let the browser handle this url.
            else if (url.startsWith("jsb://")) {
                if (mJsBridge != null) {
                    mJsBridge.invoke(url);
                }
                result = true;
            } else if (url.equals("about:blank;") || url.equals("about:blank")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                // Other schemes are opened by the system, for example "tel:123" becomes an
                // ACTION_VIEW intent. The URL is reported as handled even when no app accepts it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = true;
            }

            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
