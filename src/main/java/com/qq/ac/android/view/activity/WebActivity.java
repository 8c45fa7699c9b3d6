/*
 * Hosts an in-app web page in an X5 WebView and bridges it to native features: hybrid calls sent
 * through JS prompts, payment and share results, fullscreen video, file picking and a comment
 * editor. Loading runs from onNewCreate through parseIntentExtras and loadPage to loadCurrentUrl.
 * Meanwhile the two inner client classes switch between loading cat, page and error view, set the
 * title, record report ids per page and settle back navigation. Per-activity values live in static
 * maps of WebInterfaceHelper keyed by this.hashCode(), and share behaviour follows static flags on
 * that helper. The EventBus registration made in onNewCreate is undone in onDestroy.
 */
package com.qq.ac.android.view.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.MidasPayResponse;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.ShareActivities;
import com.qq.ac.android.core.callback.IPayCallback;
import com.qq.ac.android.eventbus.event.HybridePageEvent;
import com.qq.ac.android.eventbus.event.HybrideSendMessageCancelAccount;
import com.qq.ac.android.eventbus.event.HybrideSendMessageChangeNewUser;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.common.hybride.ClientInterface;
import com.qq.ac.android.library.common.hybride.OuterCallConfig;
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper;
import com.qq.ac.android.library.common.hybride.WebPermissionController;
import com.qq.ac.android.library.common.hybride.base.EHybridType;
import com.qq.ac.android.library.common.hybride.base.HybrideBaseFactory;
import com.qq.ac.android.library.common.hybride.share.IShareAction;
import com.qq.ac.android.library.common.hybride.web.INativeEditorWacher;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.GDTH5Manager;
import com.qq.ac.android.library.manager.NetProxyManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.monitor.lifecycle.SplashLifecycle;
import com.qq.ac.android.library.welfare.WelfareManager;
import com.qq.ac.android.presenter.FeedBackPresenter;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.KeyboardUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.Utils;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.ShareBtnView;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IFeedBack;
import com.qq.ac.android.view.themeview.ThemeActionBar;
import com.qq.ac.android.view.themeview.ThemeEditView;
import com.qq.ac.android.view.themeview.ThemeIcon;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.view.webview.WebViewEx;
import com.qq.e.comm.pi.JsCallback;
import com.qq.e.tg.tangram.TangramAdManager;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 网页
 */
public class WebActivity extends BaseActionBarActivity implements IPayCallback, ShareUtil.OnSharedCallBackListener, ShareBtnView.ShareBtnClickListener, IFeedBack, IShareAction {

    static {
        // Runs once when the class is loaded, before any instance exists, so that onJsPrompt can
        // later ask GDTH5Manager.isInitialized() before forwarding ad messages.
        GDTH5Manager.INSTANCE.checkAndInit();

    }

    /**
     * Parent that holds the code-created webView at child index 0; it is distinct from
     * webContainer, which is hidden as a whole while a fullscreen video view is shown.
     */
    public RelativeLayout webViewContainer;
    /**
     * Created in initView and set to null by destroyWebView; several methods check for null so
     * they can run after that.
     */
    public WebViewEx webView;

    /**
     * One-shot target: when set, loadCurrentUrl loads it instead of reloading, copies it into
     * pageUrl and then clears it.
     */
    public String redirectUrl;
    public LinearLayout shareContainer;
    /**
     * Set from the IS_HIDE_SHAREBTN extra or from the ac_hideShare=2 query flag;
     * prepareDefaultShare reads it to decide whether the share button stays visible.
     */
    public boolean hideShareButton = false;
    public ShareBtnView shareBtnView;
    // 按页面地址MD5保存的返回回调JS函数名
    public HashMap<String, String> pageHeaders = new HashMap<String, String>();
    // 自定义页名
    public String pageIdOverride = "";
    /**
     * Last page URL that issued a hybrid call, recorded by handleHybridCall before any whitelist
     * or permission check.
     */
    public String sourceUrl = "";

    /**
     * Lets onResume skip the page notification on the first resume after creation; it is cleared
     * after that first call.
     */
    public boolean firstResume = true;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // View lookup must come before setupListeners, which attaches handlers to those views, and
        // both must come before parseIntentExtras, which may start loading. The retry button
        // simply reruns loadPage, so it repeats the network and URL checks.
        setContentView(R.layout.activity_web);
        initView();
        setupListeners();
        parseIntentExtras();
        this.findViewById(R.id.retry_button).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        loadPage();
                    }
                }
        );

        // Paired with the unregister in onDestroy; the three @Subscribe methods below run on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Keyed by pageUrl when a page starts; each value pairs the page id from the _page_id query
     * parameter (default WebPage) with the refer page id current at that moment. getReportPageId
     * reads first, getReportPageRefer reads second, both by the WebView's current URL.
     */
    public HashMap<String, Pair<String, String>> pageInfoMap = new HashMap<String, Pair<String, String>>();

    /**
     * Chrome client owning fullscreen video, the file chooser and the JS prompt bridge; it reads
     * and writes the activity's fields directly.
     */
    public class MyWebChromeClient extends WebChromeClient {
        /**
         * Callback handed over by onShowCustomView and told in onHideCustomView that the custom
         * view is gone.
         */
        public IX5WebChromeClient.CustomViewCallback customViewCallback;


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            //prepareDefaultShare
            prepareDefaultShare();
            // After shouldOverrideUrlLoading the share config already exists with an empty title,
            // so prepareDefaultShare does nothing and the page title is copied in here instead.
            if (shareActivities != null && TextUtils.isEmpty(shareActivities.title)) {
                shareActivities.title = title;
            }
            if (!StringUtil.isEmptyOrNullString(webView.getTitle())) {
                titleView.setText(webView.getTitle());
            }

            // 返回后的页面登记过回调时先通知页面
            if (null != pageBackCallback && !StringUtil.isEmptyOrNullString(pageHeaders.get(Md5Utils.getStringMd5(webView.getUrl())))) {
                // The key is the MD5 of the URL now shown, that is, the page returned to;
                // onPageBack hands the previous URL to the JS function stored under it, then
                // onBackRefresh updates refer and reporting. The callback is nulled in both
                // branches, so it fires once per back step.
                pageBackCallback.onPageBack();
                pageBackCallback.onBackRefresh();

                pageBackCallback = null;
            } else {
                if (null != pageBackCallback) {
                    pageBackCallback.onBackRefresh();

                    pageBackCallback = null;
                }
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        // 进入全屏模式时调用
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // The custom view is shown in fullscreenContainer above everything while the page
            // container and action bar are hidden; orientation is forced to landscape and the
            // window goes full screen. onHideCustomView reverses each of these steps.
            customViewCallback = callback;
            customView = view;
            fullscreenContainer.addView(customView);
            fullscreenContainer.setVisibility(View.VISIBLE);
            fullscreenContainer.bringToFront();

            webContainer.setVisibility(View.GONE);
            actionBar.setVisibility(View.GONE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreen();
        }

        // 退出全屏模式时调用
        @Override
        public void onHideCustomView() {
            // The player is notified even when no custom view is held; in that case the method
            // then returns without touching the layout.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }

            if (customView == null) {
                return;
            }

            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customView = null;
            webContainer.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
            fullscreenContainer.setVisibility(View.GONE);
            // SCREEN_ORIENTATION_USER hands orientation back to the user's setting rather than
            // pinning portrait again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            quitFullScreen();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (null != fileChooserCallback) {
                fileChooserCallback.onReceiveValue(new Uri[1]);
                fileChooserCallback = null;
            }
            fileChooserCallback = filePathCallback;

            try {
                Intent intent = fileChooserParams.createIntent();
                if (null != intent){
                    WebActivity.this.startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
                }
            }catch (ActivityNotFoundException e){
                // When no app can handle the chooser intent, the callback is answered at once and
                // false is returned.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(new Uri[1]);
                }
                fileChooserCallback = null;
                return false;
            }
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (StringUtil.isEmptyOrNullString(message)) {
                result.confirm();
                return true;
            }

            boolean gdtJs = false;
            if (message.startsWith("txcomicin://")) {
                try {
                    Uri uri = Uri.parse(message);

                    String urlScheme = uri.getScheme();
                    if (urlScheme != null && !urlScheme.equals("txcomicin")) {
                        result.confirm();
                        return true;
                    }

                    String actionClass = uri.getHost();
                    int port = uri.getPort();
                    if (port <= 0) {
                        result.confirm();
                        return true;
                    }

                    handleHybridCall(url, uri, actionClass, false);
                    result.confirm();
                } catch (Exception e) {
                    result.confirm();
                }
            } else {
                try {
                    // A message that is not JSON only logs the exception; gdtJs then stays false
                    // and nothing is forwarded.
                    org.json.JSONObject adObj = new org.json.JSONObject(message);
                    gdtJs = "".equals(adObj.getString(""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (gdtJs && GDTH5Manager.INSTANCE.isInitialized()) {
                    // Forwarded only when the message was flagged for the ad SDK and it has
                    // finished initialising; the SDK's reply script runs in the same WebView,
                    // through evaluateJavascript on KitKat and later, otherwise as a javascript:
                    // URL.
                    TangramAdManager
                            .getInstance()
                            .getAdActionTrigger()
                            .handleJs(view, null, message, new JsCallback() {
                                @Override
                                public void callback(String script) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        view.evaluateJavascript(script, null);
                                    } else {
                                        view.loadUrl("javascript:" + script);
                                    }
                                }
                            });
                }
                result.confirm();
            }
            return true;
        }

    }

    /**
     * Created by goBackOrExit and consumed by onReceivedTitle of the page reached; onPageBack runs
     * only when that page registered a back callback name in pageHeaders, while onBackRefresh
     * always runs.
     */
    public interface PageBackCallback {
        void onPageBack();

        void onBackRefresh();
    }

    /**
     * Pending until the next onReceivedTitle, which runs it and clears it.
     */
    public PageBackCallback pageBackCallback;

    /**
     * outAnimation slides the action bar away, and its listener hides the bar at the end;
     * inAnimation brings it back, and its listener makes it visible.
     */
    public Animation outAnimation;
    public Animation inAnimation;


    /**
     * Attached to outAnimation in initView; setting GONE only at the end keeps the bar on screen
     * while it slides out.
     */
    public Animation.AnimationListener openAnimListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            actionBar.setVisibility(View.GONE);
        }
    };

    /**
     * Attached to inAnimation in initView; showErrorPage starts that animation when the bar is
     * GONE.
     */
    public Animation.AnimationListener closeAnimListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            actionBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Navigation client: it decides which URLs leave the WebView, resets share state per
     * navigation, swaps between page and error view when loading ends, and records per-page report
     * data when loading starts.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Each navigation reapplies the URL's ac_ query styling and rebuilds a fresh share config
         * holding only the app icon, the view's content description and the URL; the page title is
         * filled in later by onReceivedTitle. Returning true means the URL went to another app,
         * while calling super leaves loading to the WebView.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!StringUtil.isEmptyOrNullString(url)) {
                try {
                    applyPageStyle(url);

                    WebInterfaceHelper.debugMode = null;
                    appImageUrl = "https://img.comics.example/h5_hd/appTestNew201703/images/app-icon.png?v=fd2606df5f8461f9";
                    shareContent = (String) view.getContentDescription();
                    shareTitle = "";
                    sharePageUrl = url;
                    shareActivities = new ShareActivities();
                    shareActivities.imgurl = appImageUrl;
                    shareActivities.title = shareTitle;
                    shareActivities.content = shareContent;
                    shareActivities.pageurl = sharePageUrl;
                    // Cleared on each navigation, so a page must ask again to get back-key
                    // handling.
                    fullScreenFlag = false;

                    Uri uri = Uri.parse(url);
                    String path = uri.getPath();

                    // Paths ending in .apk are handed to the system as an ACTION_VIEW intent
                    // instead of being loaded in the page.
                    if (path != null && path.endsWith(".apk")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }

                    HashMap<String, String> extraHeaders = new HashMap<String, String>();
                    String referer = view.getUrl();
                    extraHeaders.put("Referer", referer);
                    // Only http and https stay inside the WebView; any other scheme goes to an
                    // ACTION_VIEW intent.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        // 非http链接交给系统处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // Any failure above, such as no activity for the intent, is logged and the
                    // decision falls back to super.
                    e.printStackTrace();
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            // loadFailed is set by onReceivedError during this load and reset by loadCurrentUrl,
            // so it chooses between the page and the error placeholder. A hidden action bar is
            // kept hidden after each load by replaying outAnimation, whose listener sets GONE when
            // it ends.
            super.onPageFinished(view, url);
            if (loadingCat != null) {
                loadingCat.hide();
            }
            if (!loadFailed) {
                showWebView();
                webView.enableImages();
            } else {
                showErrorPage();
            }
            if (actionBarHidden) {
                actionBar.startAnimation(outAnimation);
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // setReportOnPauseMsg and setReportOnResumeMsg run only once at least one page has
            // been recorded, so the first page start skips them. The page id comes from the
            // _page_id parameter of pageUrl, cut at '#': for example ...?_page_id=vip#top gives
            // vip, and no parameter gives WebPage. The entry is keyed by pageUrl, not by the url
            // argument.
            super.onPageStarted(view, url, favicon);

            if (pageInfoMap.size() >= 1) {
                // 上报上一页的离开与当前页的进入
                setReportOnPauseMsg();
                setReportOnResumeMsg();

                // 上一页作为refer
                pageRefer = getReportPageId();
            }

            // 使用纯自定义页名
            String url_page = extractQueryParam(pageUrl, "_page_id");
            url_page = url_page.split("#")[0];
            if (TextUtils.isEmpty(url_page)) {
                url_page = "WebPage";
            }

            // The refer stored is the one in effect before setRefer runs below, linking this page
            // to the one before it.
            String refer_page_id = pageRefer;
            pageInfoMap.put(pageUrl, new Pair<String, String>(url_page, refer_page_id));

            // 新一轮refer
            setRefer();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the current load as failed so that onPageFinished keeps showing the error page
            // instead of the WebView.
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadFailed = true;
            showErrorPage();
        }
    }

    public LoadingCat loadingCat;
    public View customView;
    public RelativeLayout webContainer;
    public ThemeActionBar actionBar;
    public ThemeEditView commentEdit;
    public TextView sendCommentButton;
    /**
     * The native comment bar toggled by setEditorMode; opening the share panel hides it, and
     * enabling it hides the share panel, so only one of the two is shown.
     */
    public View editorLayout;

    /**
     * Holds the page's custom fullscreen view during fullscreen video and is GONE otherwise.
     */
    public FrameLayout fullscreenContainer;

    public LinearLayout errorPlaceholder;
    public TextView netDetectButton;
    public ThemeTextView titleView;
    public ImageView errorBackIcon;
    public ThemeIcon backIcon;
    public LinearLayout actionBarBackButton;
    public LinearLayout accountButton;
    /**
     * While true, the action bar back button and the back key go to the page's
     * H5.forApp.onKeyBackClicked handler instead of navigating.
     */
    public boolean fullScreenFlag = false;
    public boolean loadFailed = false;

    /**
     * From the IS_HIDE_ACTIONBAR extra; makes onPageFinished slide the bar out after each load.
     */
    public boolean actionBarHidden = false;
    /**
     * Shows the account button, whose click opens the user account screen and finishes this
     * activity.
     */
    public boolean fromWaitInfo = false;
    /**
     * Feedback mode loads a cached feedback URL in place of the extra; appealFeedBack picks the
     * appeal variant of that cache key.
     */
    public boolean showFeedbackPage = false;
    public boolean appealFeedBack = false;
    /**
     * JSON object text from the STR_MSG_EXP_REPORT extra, flattened into the report section of
     * getTabTestReport.
     */
    public String expReport;
    public String referValue;
    public String contextId;

    /**
     * Request code that ties onActivityResult back to the chooser started in onShowFileChooser.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 100;

    /**
     * Pending page callback for a file input; it is set to null once answered, so it is answered
     * at most once.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Set when the loaded URL contains video=true; onPause then reloads the page.
     */
    public boolean videoPlaying = false;

    public String pageTitle;
    public String appTitle;

    /**
     * URL targeted by loadPage; it is rewritten by applyProxyUrl and replaced by redirectUrl or by
     * cached feedback URLs.
     */
    public String pageUrl;
    public String appImageUrl;
    public String shareContent;
    public String shareTitle;
    public String sharePageUrl;
    /**
     * From the NOW_USER_AGENT extra; passed to webView.init on every loadPage.
     */
    public String userAgent = null;

    /**
     * Created only in feedback mode; loadPage clears its state on each load and onDestroy
     * unsubscribes it.
     */
    public FeedBackPresenter feedBackPresenter = null;

    public BroadcastReceiver actionReceiver;

    /**
     * True when the current URL carries ac_ignoreLoading=2; loadPage then does not show the
     * loading cat.
     */
    public boolean ignoreLoading = false;

    /**
     * Share config used by every share click; it is replaced on each navigation or by the
     * setShareConfig action, or built by prepareDefaultShare while still null.
     */
    public ShareActivities shareActivities = null;

    /**
     * Image for image shares, set by the webShareImage action; either a network URL or data
     * decoded by Utils.base64ToBitmap. It is cleared by clearShareCache.
     */
    public String shareImageData = null;

    public final void initView() {
        // The WebView is built in code and inserted at index 0 of its container so the layout's
        // own children stay above it, and its clients are set before any load. Video parameters
        // are passed only when the X5 core extension is present, and content debugging is enabled
        // only when the app is initialised and the debug switch is on.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        loadingCat = (LoadingCat) findViewById(R.id.loading_cat);
        webContainer = (RelativeLayout) findViewById(R.id.web_container);
        actionBar = (ThemeActionBar) this.findViewById(R.id.actionbar);
        fullscreenContainer = (FrameLayout) this.findViewById(R.id.fullscreen_container);
        webViewContainer = (RelativeLayout) this.findViewById(R.id.webview_container);
        shareBtnView = (ShareBtnView) this.findViewById(R.id.view_share);

        webView = new WebViewEx(this);
        webViewContainer.addView(webView, 0);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(mParams);

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

        // 允许无需用户手势自动播放媒体
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // android 4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (ComicApplication.initialized && SharedPreferencesUtil.isAvgDebugSwitch()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        String userAgentString = webView.getSettings().getUserAgentString();
        StringBuilder userAgentStr = new StringBuilder(userAgentString);

        // 开启硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        errorPlaceholder = (LinearLayout) this.findViewById(R.id.placeholder_error);
        netDetectButton = (TextView) this.findViewById(R.id.test_netdetect);
        netDetectButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        errorBackIcon = (ImageView) this.findViewById(R.id.iv_error_back);
        actionBarBackButton = (LinearLayout) this.findViewById(R.id.btn_actionbar_back);
        backIcon = (ThemeIcon) this.findViewById(R.id.iv_back);

        shareContainer = (LinearLayout) this.findViewById(R.id.btn_actionbar_right);
        // The share button starts visible; applyPageStyle and prepareDefaultShare may hide it
        // later.
        shareContainer.setVisibility(View.VISIBLE);

        accountButton = (LinearLayout) this.findViewById(R.id.btn_actionbar_account);
        editorLayout = this.findViewById(R.id.editor_layout);
        sendCommentButton = (TextView) this.findViewById(R.id.send_comment);
        commentEdit = (ThemeEditView) this.findViewById(R.id.comment_edit);

        // Both animations are loaded once here and reused by onPageFinished and showErrorPage.
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.out_to_top);
        if (outAnimation != null) {
            outAnimation.setAnimationListener(openAnimListener);
        }
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_top);
        if (inAnimation != null) {
            inAnimation.setAnimationListener(closeAnimListener);
        }
        titleView = (ThemeTextView) this.findViewById(R.id.tv_actionbar_title);
    }

    public final void setupListeners() {
        // The action bar back button and the back key share one rule: fullscreen pages get the
        // key, and otherwise goBackOrExit runs. The share button opens the share panel for the
        // current share URL and hides the comment editor. The broadcast receiver is registered
        // here and unregistered in onDestroy.
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.openUserAccount(WebActivity.this);
                finish();
            }
        });
        actionBarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全屏时交给页面处理返回
                if (fullScreenFlag) {
                    sendBackKeyToPage();
                } else {
                    goBackOrExit();
                }
            }
        });
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBtnView.setShareBtnClickListener(WebActivity.this, getShareUrl());
                shareBtnView.setVisibility(View.VISIBLE);
                editorLayout.setVisibility(View.GONE);
            }
        });

        errorPlaceholder.setOnClickListener(this::onErrorRetryClick);
        netDetectButton.setOnClickListener(this::onNetDetectClick);

        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On each share-task broadcast, the page's debugMode script runs in the WebView
                // when one is set; failures are only logged.
                try {
                    if (!TextUtils.isEmpty(WebInterfaceHelper.debugMode))
                        webView.loadUrl("javascript:" + WebInterfaceHelper.debugMode + "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        BroadcastManager.registerShareTask(this, actionReceiver);
    }

    private void onErrorRetryClick(View view) {
        // Tapping the error placeholder reruns loadPage, which shows the error again while the
        // network is still down.
        loadPage();
    }

    private void onNetDetectClick(View view) {
        UIHelper.startActivityClass(this, NetDetectActivity.class);
    }

    public final void applyPageStyle(String url) {
        // Styles the action bar from query parameters of url, each read by extractQueryParam and
        // cut at the first '#'. ac_navColor and ac_fontColor take a decimal RGB number before an
        // underscore, ac_ignoreLoading=2 skips the loading cat, and ac_hideShare=2 hides the share
        // button; this method only ever hides that button.
        String navColor = extractQueryParam(url, "ac_navColor");
        navColor = navColor.split("#")[0];
        String ignoreDarkMode = extractQueryParam(url, "ac_ignoreDark");
        ignoreDarkMode = ignoreDarkMode.split("#")[0];

        String[] navColorPair = null;
        if (null != navColor) {
            if (navColor.contains("_")) {
                navColorPair = navColor.split("_");
            }
        }

        String fontColor = extractQueryParam(url, "ac_fontColor");
        fontColor = fontColor.split("#")[0];
        String ignoreLoading = extractQueryParam(url, "ac_ignoreLoading");
        ignoreLoading = ignoreLoading.split("#")[0];
        this.ignoreLoading = TextUtils.equals("2", ignoreLoading);
        LogUtil.infoWithTag("WebActivity", "resetWebViewUI: ignoreLoading="+ignoreLoading);

        String[] fontColorPair = null;
        if (null != fontColor) {
            if (fontColor.contains("_")) {
                fontColorPair = fontColor.split("_");
            }
        }

        // hide share
        String hideShare = extractQueryParam(url, "ac_hideShare");
        hideShare = hideShare.split("#")[0];
        if ("2".equals(hideShare)) {
            hideShareButton = true;
            shareContainer.setVisibility(View.GONE);
        }

        // nav bar background color
        try {
            // The color is 0xFF000000 OR the parsed number: ac_navColor=16711680_1 gives 0xFF0000
            // and so 0xFFFF0000, opaque red. Without an underscore navAlpha stays -1, and OR with
            // -1 sets every bit, so the cast gives 0xFFFFFFFF, opaque white. The shift is done in
            // int and sign-extended into the long, and the final int cast drops those upper bits
            // again.
            int alpha = 0xFF;
            int navAlpha = -1;
            long colorInHex = alpha << 24;
            if (null != navColorPair && navColorPair.length > 0) {
                navAlpha = Integer.parseInt(navColorPair[0]);
                colorInHex = colorInHex | navAlpha;
            } else {
                colorInHex = colorInHex | navAlpha;
            }

            actionBar.setThemeEnabled(false);
            actionBar.setBackgroundColor((int) colorInHex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // nav bar font color
        try {
            // fontColorPair stays null unless ac_fontColor contains an underscore; the dereference
            // then throws, the catch logs it, and the title and back icon keep their current
            // colors. Otherwise the color follows the same 0xFF000000 OR rule as the bar.
            int alpha = 0xFF;
            int fontAlpha = Integer.parseInt(fontColorPair[0]);
            long fontColorInHex = alpha << 24;
            fontColorInHex = fontColorInHex | fontAlpha;

            titleView.setAlphaEnabled(false);
            titleView.setTextColor((int) fontColorInHex);
            backIcon.setColorEnabled(false);
            backIcon.setIconColor((int)fontColorInHex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendBackKeyToPage() {
        // Lets the page decide what back means by calling its H5.forApp.onKeyBackClicked function;
        // nothing happens natively.
        if (webView != null) {
            webView.loadUrl("javascript:H5.forApp.onKeyBackClicked();");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reruns parseIntentExtras, which reads getIntent() and starts loading again.
        super.onNewIntent(intent);
        parseIntentExtras();
    }

    public final void parseIntentExtras() {
        // Reads all launch extras, then starts loading. In feedback mode the URL comes from the
        // cache; if the cache is empty, the presenter is asked to fetch it and loadPage is skipped
        // here, leaving loading to the presenter callbacks. Any exception while parsing or loading
        // finishes the activity.
        try {
            Intent intent = this.getIntent();
            if (intent == null) {
                return;
            }

            pageUrl = intent.getStringExtra("STR_MSG_EVENT_URL");
            pageTitle = intent.getStringExtra("STR_MSG_EVENT_TITLE");
            userAgent = intent.getStringExtra("NOW_USER_AGENT");
            actionBarHidden = intent.getBooleanExtra("IS_HIDE_ACTIONBAR", false);
            hideShareButton = intent.getBooleanExtra("IS_HIDE_SHAREBTN", false);
            fromWaitInfo = intent.getBooleanExtra("FROM_WAITINFO", false);
            showFeedbackPage = intent.getBooleanExtra("SHOW_FEED_BACK_PAGE", false);
            appealFeedBack = intent.getBooleanExtra("IS_APPEAL_FEED_BACK", false);
            expReport = intent.getStringExtra("STR_MSG_EXP_REPORT");
            referValue = intent.getStringExtra("refer");
            contextId = intent.getStringExtra("context_id");
            if (fromWaitInfo) {
                accountButton.setVisibility(View.VISIBLE);
            }
            if (showFeedbackPage) {
                if (appealFeedBack) {
                    pageUrl = CacheFacade.getCacheValue("FEEDBACK_PAGE_APPEAL_URL");
                } else {
                    pageUrl = CacheFacade.getCacheValue("FEEDBACK_PAGE_URL");
                }
                // Feedback pages start with an empty bar title; onReceivedTitle later shows the
                // page's own title when it has one.
                pageTitle = "";
                feedBackPresenter = new FeedBackPresenter(this);
                if (StringUtil.isEmptyOrNullString(pageUrl)) {
                    feedBackPresenter.loadFeedBackUrl();
                    return;
                }
            }
            loadPage();
        } catch (Exception e) {
            this.finish();
        }
    }

    public final void loadPage() {
        if (pageUrl == null) {
            this.finish();
            return;
        }

        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            showErrorPage();
            return;
        }

        String urlSchema = Uri.parse(pageUrl).getScheme();
        if (urlSchema != null && urlSchema.trim().toLowerCase().equals("file")) {
            this.finish();
            return;
        }
        if (pageTitle != null && pageTitle.startsWith("file://")) {
            this.finish();
            return;
        }

        titleView.setText(pageTitle);

        syncCookies(pageUrl);

        webView.init(userAgent, true);

        if (showFeedbackPage) {
            feedBackPresenter.clearFeedBackState();
        }

        loadCurrentUrl();

        if (!ignoreLoading && loadingCat.isHidden()) {
            loadingCat.show();
        }
    }

    public final void loadCurrentUrl() {
        // Reset before loading so that an earlier onReceivedError does not turn the next
        // onPageFinished into an error page.
        loadFailed = false;

        if (webView != null) {
            // Three cases: a pending redirectUrl (consumed here), a reload when the WebView
            // already has a URL, as on retry after an error, or a first load of pageUrl. Only the
            // redirect and first-load paths pass through applyProxyUrl; the style is then applied
            // from pageUrl as it stands.
            if (!StringUtil.isEmptyOrNullString(redirectUrl)) {
                pageUrl = redirectUrl;
                applyProxyUrl();

                webView.loadUrl(pageUrl);
                redirectUrl = null;
            } else {
                if (webView.getUrl() != null) {
                    webView.reload();
                } else {
                    applyProxyUrl();

                    webView.loadUrl(pageUrl);

                    if (pageUrl != null && pageUrl.contains("video=true")) {
                        videoPlaying = true;
                    }
                }
            }
        }

        applyPageStyle(pageUrl);
    }

    public final void applyProxyUrl() {
        // Rewrites pageUrl in place just before a load, and is skipped entirely while the debug
        // switch is on. A URL rejected by WebPermissionController.isUrlAllowed is cleared to an
        // empty string; NetProxyManager.rewriteUrl then runs for every environment type except 2.
        if (SharedPreferencesUtil.isAvgDebugSwitch()) {
            return;
        }

        if (!StringUtil.isEmptyOrNullString(pageUrl)) {
            String host = Uri.parse(pageUrl).getHost();
            if (!WebPermissionController.INSTANCE.isUrlAllowed(pageUrl, host)
                    && (host == null || !host.startsWith("http://") || !host.startsWith("https://"))) {
                pageUrl = "";
            }

            NetProxyManager netProxyManager = NetProxyManager.INSTANCE;
            if (netProxyManager.getEnvType() != 2) {
                pageUrl = netProxyManager.rewriteUrl(pageUrl).toString();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBackOrExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消反馈结果callback
        if (null != feedBackPresenter) {
            feedBackPresenter.unSubscribe();
        }

        try {
            destroyWebView();

            ShareUtil.removeCallBackListener(this);
            BroadcastManager.unregisterReceiver(this, actionReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        EventBus.getDefault().unregister(this);
    }

    public final void destroyWebView() {
        // Detaches the WebView and drops its clients before destroy, so they no longer refer to
        // this activity. Nothing is done when it has no parent; afterwards webView is null, which
        // later null checks rely on.
        if (null != webView) {
            ViewParent parent = webView.getParent();
            if (null != parent) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A page opened with video=true is reloaded whenever the activity pauses.
        if (videoPlaying) {
            webView.reload();
        }
    }

    @Override
    public void onResume() {
        // 非首次进入且不是从后台切回时通知页面
        if (!this.firstResume) {
            if (!SplashLifecycle.wentToBackground) {
               WebInterfaceHelper.companion.notifyResume(webView, this.hashCode());
            }
        }
        this.firstResume = false;

        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers the pending file input with exactly one Uri: a missing intent or missing data
        // becomes Uri.parse(""), and resultCode is not consulted. Other request codes go straight
        // to super.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == fileChooserCallback) return;
            if (null == data) {
                Uri[] results = new Uri[1];
                results[0] = Uri.parse("");
                fileChooserCallback.onReceiveValue(results);
                fileChooserCallback = null;
            } else {
                Uri[] results = new Uri[1];
                results[0] = data.getData();
                if (results[0] == null) {
                    results[0] = Uri.parse("");
                }
                fileChooserCallback.onReceiveValue(results);
                fileChooserCallback = null;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void syncCookies(String url) {
        // Prepares WebView cookies before each load: it accepts cookies, drops session cookies,
        // writes the uin cookie when isQqLogin is true, adds an h5_env cookie and syncs. The env
        // value is the host prefix up to its first underscore, minus its last character: a prefix
        // dev._api gives dev. and then dev, valid for one hour (Max-Age=3600).
        String host = Uri.parse(url).getHost();
        if (null != host && host.contains("")) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();

            if (LoginManager.INSTANCE.isQqLogin()) {
                String uinValue = "" + LoginManager.INSTANCE.getFakedUin() + "";
                cookieManager.setCookie("", uinValue);
            }

            String h5Env = NetProxyManager.INSTANCE.getHostPrefix().split("_")[0];
            if (!TextUtils.isEmpty(h5Env)) {
                String envValue = "h5_env=" + h5Env.substring(0, h5Env.length() - 1) + ";Domain=.comics.example;Max-Age=3600";
                cookieManager.setCookie("", envValue);
            }

            CookieSyncManager.getInstance().sync();
        }
    }

    public void showErrorPage() {
        // Replaces the WebView with the error placeholder. A hidden action bar is slid back in
        // through inAnimation; when the bar is already showing, the placeholder's own back icon is
        // hidden instead.
        loadingCat.hide();
        webView.setVisibility(View.GONE);
        errorPlaceholder.setVisibility(View.VISIBLE);

        if (actionBar.getVisibility() == View.GONE) {
            actionBar.startAnimation(inAnimation);
        } else {
            errorBackIcon.setVisibility(View.GONE);
        }
    }

    public void showWebView() {
        // The null checks let this run after destroyWebView without effect.
        if (null != webView && null != errorPlaceholder) {
            webView.setVisibility(View.VISIBLE);
            errorPlaceholder.setVisibility(View.GONE);
        }
    }

    public void goBackOrExit() {
        // With history, it goes back inside the WebView and leaves a PageBackCallback that
        // onReceivedTitle runs once the earlier page reports its title; lastUrl is captured before
        // goBack so the callback can hand the page the URL it left. Without history the activity
        // finishes, and when it is the only one, MainActivity is brought to the front first.
        if (null == webView) {
            return;
        }

        if (webView.canGoBack()) {
            final String lastUrl = webView.getUrl();

            webView.goBack();

            // 上一页作为refer
            pageRefer = getReportPageRefer();
            setReportOnPauseMsg();

            pageBackCallback = new PageBackCallback() {
                @Override
                public void onPageBack() {
                    // 把返回前的地址传给页面回调
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!StringUtil.isEmptyOrNullString(lastUrl)) {
                                if (!StringUtil.isEmptyOrNullString(pageHeaders.get(Md5Utils.getStringMd5(webView.getUrl())))) {
                                    // Backslashes are escaped before quotes so the URL stays one
                                    // JS string literal: a'b becomes a\'b and the call reads
                                    // fn('a\'b'), where fn is the name stored in pageHeaders for
                                    // the current page.
                                    String safeLastUrl = lastUrl.replace("\\", "\\\\").replace("'", "\\'");
                                    webView.loadUrl("javascript:" + pageHeaders.get(Md5Utils.getStringMd5(webView.getUrl())) + "('" + safeLastUrl + "')");
                                }
                            }
                        }
                    });

                }

                @Override
                public void onBackRefresh() {
                    // 上一页作为refer
                    pageRefer = getReportPageRefer();
                    setRefer();

                    setReportOnResumeMsg();
                }
            };
        } else {
            if (ActivitiesManager.getActivityCount() == 1) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    }

    public boolean hasShareInfo() {
        // Every share click requires the page URL, title and content to be non-null; empty strings
        // pass.
        return (null != shareActivities &&
                null != shareActivities.pageurl &&
                null != shareActivities.title &&
                null != shareActivities.content);
    }

    public void setOrientationFullScreen(boolean fullScreenMode) {
        // true pins portrait and clears the fullscreen and no-limits window flags; false pins
        // landscape and sets FLAG_FULLSCREEN. Both branches remove mViewNight from the window
        // manager, logging the exception when it is not attached, and rerun checkIsNightImpl(this,
        // false).
        if (fullScreenMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            try {
                getWindowManager().removeView(mViewNight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ThemeManager.INSTANCE.checkIsNightImpl(this, false);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            try {
                getWindowManager().removeView(mViewNight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ThemeManager.INSTANCE.checkIsNightImpl(this, false);
        }
    }

    public final void setFullScreen() {
        // Used by onShowCustomView; it performs the same window steps as the false branch of
        // setOrientationFullScreen, without the orientation change.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            getWindowManager().removeView(mViewNight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThemeManager.INSTANCE.checkIsNightImpl(this, false);
    }

    // 退出全屏显示
    public final void quitFullScreen() {
        // Clears FLAG_FULLSCREEN through the window attributes and then FLAG_LAYOUT_NO_LIMITS;
        // onHideCustomView restores orientation separately.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void onPayCancel() {
        // The page's JS callback name for a payment is stored in WebInterfaceHelper.extraValues
        // under this.hashCode(); it is called once and then removed, so a later result cannot
        // reuse it.
        if (!StringUtil.isEmptyOrNullString(WebInterfaceHelper.extraValues.get(this.hashCode()))) {
            String callbackName = WebInterfaceHelper.extraValues.get(this.hashCode());
            webView.loadUrl("javascript:" + callbackName + "");
            WebInterfaceHelper.extraValues.remove(this.hashCode());
        }
    }

    @Override
    public void onPaySuccess(MidasPayResponse response) {
        try {
            // The same stored callback is called with one string argument chosen by resultCode -1,
            // 0 or 2, while other codes keep the initial value. An exception is logged and leaves
            // the entry in place.
            response.build(response.resultCode, response.resultMsg);
            if (!StringUtil.isEmptyOrNullString(WebInterfaceHelper.extraValues.get(this.hashCode()))) {
                String result = "";
                switch (response.resultCode) {
                    case -1:
                        result = "";
                        break;
                    case 0:
                        result = "";
                        break;
                    case 2:
                        result = "";
                        break;
                }
                String callbackName = WebInterfaceHelper.extraValues.get(this.hashCode());
                webView.loadUrl("javascript:" + callbackName + "('" + result + "');");
                WebInterfaceHelper.extraValues.remove(this.hashCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String string) {
        try {
            if (!TextUtils.isEmpty(WebInterfaceHelper.debugMode)) {
                webView.loadUrl("javascript:" + WebInterfaceHelper.debugMode + "");
            }
            clearShareCache();
            ToastHelper.showToast(this, "");
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onError(String string) {
        if (!TextUtils.isEmpty(WebInterfaceHelper.debugMode)) {
            webView.loadUrl("javascript:" + WebInterfaceHelper.debugMode + "");
        }
        clearShareCache();
        ToastHelper.showWarningToast(this, "");
    }

    @Override
    public void onCancel() {
        try {
            if (!TextUtils.isEmpty(WebInterfaceHelper.debugMode)) {
                webView.loadUrl("javascript:" + WebInterfaceHelper.debugMode + "");
            }
            clearShareCache();
            ToastHelper.showAlertToast(this, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shareBtnView.getVisibility() == View.VISIBLE) {
                shareBtnView.setVisibility(View.GONE);
                return true;
            }
            if (fullScreenFlag) {
                sendBackKeyToPage();
                return true;
            } else {
                goBackOrExit();
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    public void onPageBack() {
    }

    @Override
    public void perform(String action, Object... params) {
        switch (action) {
            case "callUpShare":
                prepareShareButton();
                break;
            case "webShareImage":
                shareBtnView.setShareBtnClickListener(WebActivity.this, getShareUrl());
                shareBtnView.setVisibility(View.VISIBLE);
                editorLayout.setVisibility(View.GONE);
                shareImageData = (String) params[0];
                break;
            case "setShareConfig":
                if (params[0] instanceof ShareActivities) {
                    shareActivities = (ShareActivities) params[0];
                }
                break;
        }
    }

    @Override
    public void showFeedbackSuccess() {
        showErrorPage();
    }

    @Override
    public void showFeedbackError() {
        if (appealFeedBack) {
            pageUrl = CacheFacade.getCacheValue("FEEDBACK_PAGE_APPEAL_URL");
        } else {
            pageUrl = CacheFacade.getCacheValue("FEEDBACK_PAGE_URL");
        }
        loadPage();
    }

    public void prepareShareButton() {
        shareBtnView.setShareBtnClickListener(this, getShareUrl());
        shareBtnView.setVisibility(View.VISIBLE);
        editorLayout.setVisibility(View.GONE);
        // getWebScreenshot is called for its side effect of filling webScreenshot, which the
        // isGrayEnv share branches reuse; the returned bitmap is not used here.
        Bitmap bitmap = getWebScreenshot();
    }

    // 页面没有设置分享信息时生成默认分享
    public final void prepareDefaultShare() {
        // Acts only while no config exists. The first branch uses fixed text; the second uses
        // pageTitle when set, else the WebView title, as both title and content. It also registers
        // this activity as a ShareUtil listener, applies hideShareButton, and sets the static
        // isTestEnv, which makes later onWechatClick, onMomentsClick and onWeiboClick share a
        // root-view capture unless isGrayEnv is set.
        if (shareActivities == null) {
            org.json.JSONObject shareJson = new org.json.JSONObject();
            try {
                if (pageUrl.contains("")) {
                    shareJson.put("title", "\u4e8c\u6b21\u5143\u76f4\u64ad\u6765\u88ad");
                    shareJson.put("content", "\u5bc2\u5bde\u65e0\u804a\uff0c\u5feb\u6765\u548c\u4e3b\u64ad\u4e00\u8d77\u505a\u4e0d\u53ef\u63cf\u8ff0\u7684\u4e8b\u5427\uff01");
                } else {
                    String title = webView.getTitle();
                    if (!StringUtil.isEmptyOrNullString(pageTitle)) {
                        title = pageTitle;
                    }
                    shareJson.put("title", title);
                    shareJson.put("content", title);
                }
                shareJson.put("", "https://static.comics.example/h5/public/images/share-icon.png?v=54661c9c1c4b5bfb");
                shareJson.put("pageurl", pageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            shareActivities = new ShareActivities();
            shareActivities.parseJson(shareJson);
            ShareUtil.addCallBackListener(this);
            if (!hideShareButton) {
                shareContainer.setVisibility(View.VISIBLE);
            } else {
                shareContainer.setVisibility(View.GONE);
            }
            WebInterfaceHelper.isTestEnv = true;
        }
    }

    public void setEditorMode(boolean enabled, final INativeEditorWacher wacher) {
        // Enabling shows the editor, focuses it, opens the keyboard and hides the share panel; the
        // watcher receives every text change and the text on send. Disabling hides the editor and
        // the keyboard.
        if (enabled) {
            editorLayout.setVisibility(View.VISIBLE);

            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();

            sendCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String content = commentEdit.getText().toString();
                    wacher.onSubmit(commentEdit, content);
                }
            });
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String content = commentEdit.getText().toString();
                    wacher.onContentChange(commentEdit, content);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            KeyboardUtils.showSoftInput(commentEdit);
            shareBtnView.setVisibility(View.GONE);
        } else {
            editorLayout.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this);
        }
    }

    /**
     * Cached share images: the WebView screenshot for isGrayEnv shares and the root-view capture
     * for isTestEnv shares; clearShareCache drops both.
     */
    public Bitmap webScreenshot;
    public Bitmap defaultShareBitmap;

    public Bitmap getWebScreenshot() {
        // Built once from the WebView's drawing cache and reused until clearShareCache nulls it;
        // the drawing cache can come back null, which some callers check.
        if (webScreenshot == null) {
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();
            webScreenshot = webView.getDrawingCache();
        }
        return webScreenshot;
    }

    public final void clearShareCache() {
        // Runs after each share result so that the next share captures fresh content.
        defaultShareBitmap = null;
        webScreenshot = null;
        shareImageData = null;
        if (null != webView) {
            webView.destroyDrawingCache();
        }
    }

    // 微信分享
    @Override
    public void onWechatClick() {
        if (!hasShareInfo()) {
            return;
        }

        // Branch order is fixed: isGrayEnv sends a WebView screenshot, isTestEnv shares the config
        // with a root-view capture, isDownloadEnabled decodes shareImageData (nothing is shared
        // when it is null or fails), and otherwise the config is shared without a bitmap. The
        // flags are static on WebInterfaceHelper. onMomentsClick follows the same order with its
        // timeline variants.
        if (WebInterfaceHelper.isGrayEnv) {
            if (null != getWebScreenshot()) {
                ShareUtil.shareImageToWx(WebActivity.this, null, getWebScreenshot());
            }
        } else if (WebInterfaceHelper.isTestEnv) {
            // The capture is taken once and kept in defaultShareBitmap until clearShareCache, so
            // repeated clicks reuse it.
            Bitmap shareBitmap = (defaultShareBitmap != null) ? defaultShareBitmap : (defaultShareBitmap = captureRootView());
            ShareUtil.shareActivitiesToWx(WebActivity.this, shareActivities, false, true, shareBitmap);
        } else if (WebInterfaceHelper.isDownloadEnabled) {
            if (shareImageData != null) {
                loadBitmapFromData(shareImageData, new Utils.IBitmap() {
                    @Override
                    public void onSuccess2(Bitmap bitmap) {
                        ShareUtil.shareImageToWx(WebActivity.this, null, bitmap);
                    }

                    @Override
                    public void onError2(String errorMsg) {
                    }
                });
            }

        } else {
            ShareUtil.shareActivitiesToWx(WebActivity.this, shareActivities, false, false, null);
        }
    }

    // 微信朋友圈分享
    @Override
    public void onMomentsClick() {
        if (!hasShareInfo()) {
            return;
        }

        // Same order as onWechatClick, using the timeline image call and true in place of false as
        // the third argument of shareActivitiesToWx.
        if (WebInterfaceHelper.isGrayEnv) {
            Bitmap shareBitmap = getWebScreenshot();
            if (null != shareBitmap) {
                ShareUtil.shareImageToWxTimeline(WebActivity.this, null, shareBitmap);
            }
        } else if (WebInterfaceHelper.isTestEnv) {
            Bitmap shareBitmap = (defaultShareBitmap != null) ? defaultShareBitmap : (defaultShareBitmap = captureRootView());
            ShareUtil.shareActivitiesToWx(WebActivity.this, shareActivities, true, true, shareBitmap);
        } else if (WebInterfaceHelper.isDownloadEnabled) {
            if (shareImageData != null) {
                loadBitmapFromData(shareImageData, new Utils.IBitmap() {
                    @Override
                    public void onSuccess2(Bitmap bitmap) {
                        ShareUtil.shareImageToWxTimeline(WebActivity.this, null, bitmap);
                    }

                    @Override
                    public void onError2(String errorMsg) {
                    }
                });
            }

        } else {
            ShareUtil.shareActivitiesToWx(WebActivity.this, shareActivities, true, false, null);
        }
    }

    // qq分享
    @Override
    public void onQqClick() {
        if (!hasShareInfo()) {
            return;
        }

        // onQqClick and onQzoneClick have no isTestEnv branch, so under that flag alone they share
        // the config itself.
        if (WebInterfaceHelper.isGrayEnv) {
            ShareUtil.shareImageToQQ(WebActivity.this, getWebScreenshot());
        } else if (WebInterfaceHelper.isDownloadEnabled) {
            if (shareImageData != null) {
                loadBitmapFromData(shareImageData, new Utils.IBitmap() {
                    @Override
                    public void onSuccess2(Bitmap bitmap) {
                        ShareUtil.shareImageToQQ(WebActivity.this, bitmap);
                    }

                    @Override
                    public void onError2(String errorMsg) {
                    }
                });
            }
        } else {
            ShareUtil.shareActivitiesToQQ(WebActivity.this, shareActivities);
        }
    }

    // qzone分享
    @Override
    public void onQzoneClick() {
        if (!hasShareInfo()) {
            return;
        }

        // Image branches share through shareImageToQQ; only the final branch uses
        // shareActivitiesToQzone.
        if (WebInterfaceHelper.isGrayEnv) {
            Bitmap shareBitmap = getWebScreenshot();
            if (null != shareBitmap) {
                ShareUtil.shareImageToQQ(WebActivity.this, shareBitmap);
            }
        } else if (WebInterfaceHelper.isDownloadEnabled) {
            if (shareImageData != null) {
                loadBitmapFromData(shareImageData, new Utils.IBitmap() {
                    @Override
                    public void onSuccess2(Bitmap bitmap) {
                        ShareUtil.shareImageToQQ(WebActivity.this, bitmap);
                    }

                    @Override
                    public void onError2(String errorMsg) {
                    }
                });
            }

        } else {
            ShareUtil.shareActivitiesToQzone(WebActivity.this, shareActivities);
        }
    }

    // 按照不同的分享源分享
    @Override
    public void onWeiboClick() {
        if (!hasShareInfo()) {
            return;
        }

        // 标题与内容过长时清空内容
        if (StringUtil.getCharCount(shareActivities.content) + StringUtil.getCharCount(shareActivities.title) > 110) {
            // For example, a title counting 30 plus content counting 90 totals 120, over 110, so
            // content is emptied; this edits the shared config, so later shares of this page carry
            // no content either.
            shareActivities.content = "";
        }

        if (WebInterfaceHelper.isGrayEnv) {
            ShareUtil.shareToWeibo(WebActivity.this, getWebScreenshot(), "\u6211\u5206\u4eab\u4e86\u4e00\u5f20\u56fe\u7247\uff0c\u6765\u81ea#\u6f2b\u753b\u5c0f\u5c4b#", false);
        } else if (WebInterfaceHelper.isTestEnv) {
            Bitmap shareBitmap = (defaultShareBitmap != null) ? defaultShareBitmap : (defaultShareBitmap = captureRootView());
            ShareUtil.shareActivitiesToWeibo(WebActivity.this, shareActivities, shareBitmap);
        } else if (WebInterfaceHelper.isDownloadEnabled) {
            if (shareImageData != null) {
                loadBitmapFromData(shareImageData, new Utils.IBitmap() {
                    @Override
                    public void onSuccess2(Bitmap bitmap) {
                        ShareUtil.shareToWeibo(WebActivity.this, bitmap, "\u6211\u5206\u4eab\u4e86\u4e00\u5f20\u56fe\u7247\uff0c\u6765\u81ea#\u6f2b\u753b\u5c0f\u5c4b#", false);
                    }

                    @Override
                    public void onError2(String errorMsg) {
                    }
                });
            }


        } else {
            ShareUtil.shareActivitiesToWeibo(WebActivity.this, shareActivities, null);
        }
    }

    public final void loadBitmapFromData(String data, Utils.IBitmap bitmap) {
        // Three sources: null reports "empty data", a network URL goes to Utils.loadNetBitmap, and
        // anything else is decoded as base64 on a new thread, with the result delivered on the
        // main thread. The decode step reads the shareImageData field rather than data; every
        // caller here passes that field.
        if (null == data) {
            bitmap.onError2("empty data");
        } else if (Utils.isNetUrl(data)) {
            Utils.loadNetBitmap(this, data, bitmap);
        } else {
            Observable
                    .create(e -> emitShareImage(e))
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bm -> {
                        bitmap.onSuccess2((Bitmap) bm);
                    }, e -> {
                        bitmap.onError2(((Throwable) e).getMessage());
                    });
        }
    }

    private void emitShareImage(Subscriber subscriber) {
        // Emits exactly one bitmap, decoded from shareImageData.
        subscriber.onNext(Utils.base64ToBitmap(shareImageData));
    }

    @Override
    public void onDismiss() {
        // Clears the gray and download flags when the share panel closes; isTestEnv stays set.
        WebInterfaceHelper.isGrayEnv = false;
        WebInterfaceHelper.isDownloadEnabled = false;
    }

    public Bitmap captureRootView() {
        // Enables the drawing cache on the whole window root and returns it, so the image includes
        // the action bar and not only the page.
        final View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public void onShareFinished() {
        // Runs the page's callback from the share config when it is non-empty, then clears the
        // share images.
        if (webView != null) {
            if (hasShareInfo()) {
                // 回调JS
                if (shareActivities.callback != null && !shareActivities.callback.equals("")) {
                    webView.loadUrl("javascript:" + shareActivities.callback + "");
                }
            }
        }
        clearShareCache();
    }

    public String extractQueryParam(String url, String key) {
        // Takes everything after the first '?', or the whole string when there is none, splits it
        // on '&' and returns the first piece that contains key, with key= removed. For
        // p?a=1&ac_hideShare=2#x and key ac_hideShare this gives 2#x, which callers cut at '#'.
        // Missing keys and empty URLs give an empty string, never null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String paramsPart = url.substring(url.indexOf("?") + 1);
        String[] params = (null != paramsPart) ? paramsPart.split("&") : null;

        String result = "";
        if (null != params) {
            for (String string : params) {
                if (string.contains(key)) {
                    result = string.replace(key + "=", "");
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public String getReportPageId() {
        // Priority: pageIdOverride, then the page id recorded in pageInfoMap for the WebView's
        // current URL, then WebPage. The lookup needs the current URL to equal the pageUrl string
        // recorded in onPageStarted.
        if (!TextUtils.isEmpty(pageIdOverride)) {
            return pageIdOverride;
        }

        if (null != webView) {
            String currentUrl = webView.getUrl();
            Pair<String, String> pair = pageInfoMap.get(currentUrl);

            String reportPageId = "WebPage";
            if (null != pair) {
                String within_page_id = (String) pair.first;
                if (!TextUtils.isEmpty(within_page_id)) {
                    reportPageId = within_page_id;
                }
            }

            return reportPageId;
        }

        return "WebPage";
    }

    public String getShareUrl(){
        // The config's page URL, or an empty string while no config exists.
        if (null != shareActivities){
            return shareActivities.pageurl;
        }

        return "";
    }

    @Override
    public String getReportPageRefer() {
        // Returns the refer stored with the current URL's entry, or an empty string when there is
        // none; unlike getReportPageId it does not check webView for null.
        String currentUrl = webView.getUrl();
        Pair<String, String> pair = pageInfoMap.get(currentUrl);

        String refer = "";
        if (null != pair) {
            String refer_page_id = (String) pair.second;
            if (!TextUtils.isEmpty(refer_page_id)) {
                refer = refer_page_id;
            }
        }
        return refer;
    }

    @Override
    public org.json.JSONObject getTabTestReport() {

        // Builds a JSON object with report, refer and context_id: each expReport entry becomes a
        // string value under report, which is left out when expReport does not parse to a map.
        // refer prefers the intent's refer extra over pageRefer, and context_id defaults to an
        // empty string. On an exception, whatever was built so far is returned.
        org.json.JSONObject report = new org.json.JSONObject();
        try {
            org.json.JSONObject reportInfo = new org.json.JSONObject();
            HashMap<String, Object> map = GsonUtil.fromJson(expReport, HashMap.class);
            if (map != null) {
                Set<Map.Entry<String, Object>> set = map.entrySet();
                Iterator<Map.Entry<String, Object>> iHashMap = set.iterator();
                String key;
                String value;
                while (iHashMap.hasNext()) {
                    Map.Entry<String, Object> entry = iHashMap.next();
                    key = entry.getKey().toString();
                    value = entry.getValue().toString();
                    reportInfo.put(key, value);
                }
                report.put("report", reportInfo);
            }

            String refer = this.referValue != null ? this.referValue : pageRefer;
            String contextId = this.contextId != null ? this.contextId : "";
            report.put("refer", refer);
            report.put("context_id", contextId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return report;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hybridePage(HybridePageEvent event) {
        // Forwards each HybridePageEvent to the page, tagged with this.hashCode().
        WebInterfaceHelper.companion.dispatchPageEvent(webView, event, this.hashCode());
    }

    public void setActionBarVisible(String visibility) {
        // 1 hides the bar, 2 shows it, and any other value leaves it as it is.
        if ("1".equals(visibility)) {
            actionBar.setVisibility(View.GONE);
        }

        if ("2".equals(visibility)) {
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    public final void handleHybridCall(String url, Uri uri, final String actionClass, boolean fromBrowser) throws JSONException {
        // Splits host plus path into a function group and a method name and stores both in
        // WebInterfaceHelper's static maps under this.hashCode(). Calls from a normal browser must
        // appear in OuterCallConfig's action list, teen mode stops every call with a toast, and
        // WebPermissionController must then permit the page for that group/method. The caller in
        // this class passes false for fromBrowser.
        sourceUrl = url;

        String path = uri.getPath();
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        String actionKey = actionClass + path;

        try {
            // For host Client and path /foo the key is Client/foo, giving Client and foo; a longer
            // path keeps only its first two segments. When the key has no '/', actionArray[1]
            // throws after the first map is updated, and the second keeps its previous value.
            String[] actionArray = actionKey.split("/");
            WebInterfaceHelper.firstArgs.put(this.hashCode(), actionArray[0]);
            WebInterfaceHelper.secondArgs.put(this.hashCode(), actionArray[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // this url link from normal h5 page, check whether it's in white list
        if (fromBrowser && !OuterCallConfig.INSTANCE.getActionPaths().contains(actionKey)) {
            return;
        }

        String hybridFunc = WebInterfaceHelper.firstArgs.get(this.hashCode());
        JSONObject jsonArgs = new JSONObject();
        Iterator<String> queries = queryParameterNames.iterator();
        // Each query value is tried as a fastjson object and kept as the raw string when parsing
        // fails, so JSON-valued parameters reach the interface as objects.
        while (queries != null && queries.hasNext()) {
            String param = queries.next();
            String rawValue = uri.getQueryParameter(param);
            Object value = rawValue;

            try {
                value = JSON.parseObject(rawValue);
            } catch (Exception e) {

            }
            jsonArgs.put(param, value);
        }

        if (TeenManager.INSTANCE.isTeenModeEnabled()) {
            ToastHelper.showCurrentAlertRes(R.string.teen_not_support);
            if (ActivitiesManager.getActivityCount() == 1) {
                UIHelper.openTeenMain(this);
            }
            return;
        }

        if (!WebPermissionController.INSTANCE.checkApiPermitted(url, Uri.parse(url).getHost(), hybridFunc + "/" + WebInterfaceHelper.secondArgs.get(this.hashCode()))) {
            return;
        }

        // Client goes to ClientInterface with the raw Uri and parameter names; Share and any other
        // group are invoked with this activity as an extra argument, while Action omits it.
        switch (hybridFunc){
            case "Action":
                if ("".equals(WebInterfaceHelper.secondArgs.get(this.hashCode()))) {
                    WebInterfaceHelper.thirdArgs.put(this.hashCode(), uri.getQueryParameter("params"));
                }
                HybrideBaseFactory.INSTANCE.getHybrideInterface(hybridFunc, EHybridType.WEB)
                        .invoke(WebInterfaceHelper.secondArgs.get(this.hashCode()), jsonArgs, webView, uri.getPort());
                break;
            case "Client":
                ClientInterface.INSTANCE.dispatch(this, queryParameterNames, WebInterfaceHelper.secondArgs.get(this.hashCode()), uri, webView, fromBrowser);
                break;
            case "Share":
                HybrideBaseFactory.INSTANCE.getHybrideInterface(hybridFunc, EHybridType.WEB)
                        .invoke(WebInterfaceHelper.secondArgs.get(this.hashCode()), jsonArgs, webView, uri.getPort(), this);
                break;
            default:
                HybrideBaseFactory.INSTANCE.getHybrideInterface(hybridFunc, EHybridType.WEB)
                        .invoke(WebInterfaceHelper.secondArgs.get(this.hashCode()), jsonArgs, webView, uri.getPort(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNewUser(HybrideSendMessageChangeNewUser event) {
        // Clears the new-user flag, opens the welfare/index view and finishes this page.
        WelfareManager.INSTANCE.setNewUser(false);
        ViewAction action = new ViewAction("welfare/index", null, null);
        PubJumpType.Companion.startToJump(this, action, null);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hybrideSendMessageCancelAccount(HybrideSendMessageCancelAccount event) {
        // Logs the user out when the page sends the cancel-account message.
        LoginManager.INSTANCE.logout();
    }
}
