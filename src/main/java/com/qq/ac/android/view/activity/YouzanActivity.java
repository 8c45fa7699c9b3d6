/*
 * Hosts a mall web page in a YouzanBrowser and connects the Youzan SDK's share, login and
 * file-chooser events to the app. onNewCreate starts the SDK if it is not ready, binds the
 * action-bar views, subscribes the SDK events, installs the WebViewClient wrapper, registers the
 * login receiver and then loads pageUrl. Login runs from the auth event or a login broadcast into
 * syncLoginInfo, which fetches a token on an io thread and stores youzanToken, then syncs it to
 * the SDK and the browser on the main thread. For sharing, the share button asks the page for
 * share data, the share event fills shareActivities, and the platform click handlers read it.
 * onDestroy tears down the browser and unregisters the receiver and the share listener.
 */
package com.qq.ac.android.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.ShareActivities;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.bean.httpresponse.YouzanLoginInfoResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TraceUtil;
import com.qq.ac.android.view.ShareBtnView;
import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;
import com.youzan.androidsdkx5.YouzanBrowser;
import com.youzan.androidsdkx5.plugin.WebClientWrapper;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Receives clicks from the share panel through ShareBtnClickListener, and share results through
 * OnSharedCallBackListener, which shows a toast for each.
 */
public class YouzanActivity extends BaseActionBarActivity implements ShareBtnView.ShareBtnClickListener, ShareUtil.OnSharedCallBackListener {

    /**
     * Null until the success callback of syncLoginInfo sets it; the auth event reuses it, when
     * present, instead of fetching it again.
     */
    public YouzanToken youzanToken;
    /**
     * Static, so every instance shares it; the chooser event overwrites it with the code the SDK
     * passes, and onActivityResult matches results against it, so 18 only applies before any
     * chooser has opened.
     */
    public static int requestCode = 18;

    // Youzan page prefixes on which the share button is shown
    public String showcaseUrl = "https://h5.youzan.com/v2/showcase/";
    public String homeUrl = "https://h5.youzan.com/v2/home/";
    public String goodsUrl = "https://h5.youzan.com/v2/goods/";
    public String featureUrl = "https://h5.youzan.com/v2/feature/";
    public String wscFeatureUrl = "https://h5.youzan.com/wscshop/feature/";
    public String wscHomeUrl = "https://h5.youzan.com/wscshop/home/";
    /**
     * Compared with contains on the URL host rather than for equality, so any host holding one of
     * these strings also matches and is sent to the app's own web page.
     */
    public String acHost = "m.comic.example";
    public String vipHost = "games.member.example";

    /**
     * Filled only by the share event and null before the first one; each share handler does
     * nothing unless it is set and both pageurl and imgurl are non-empty.
     */
    public ShareActivities shareActivities;

    @Override
    public String getReportPageId() {
        return "YouzanPage";
    }

    /**
     * Its constructor is private, so the only instance is the one registerChooseEvent creates.
     */
    public class YouZanChooseEvent extends AbsChooserEvent {
        private YouZanChooseEvent() {
        }

        @Override
        public void call(Context context, Intent chooserIntent, int resultCode)
                throws ActivityNotFoundException {
            // 开启系统的选择对话框
            // 获取到有赞sdk传递的resultCode
            // 保存到全局变量中
            YouzanActivity.requestCode = resultCode;
            // The result returns through onActivityResult, which passes the chosen file back to
            // the browser when its request code equals the stored requestCode.
            YouzanActivity.this.startActivityForResult(chooserIntent, resultCode);
        }
    }

    @Override
    public void onWechatClick() {
        if (shareActivities != null && !StringUtil.isNullOrEmpty(shareActivities.pageurl) && !StringUtil.isNullOrEmpty(shareActivities.imgurl)) {
            ShareUtil.shareActivitiesToWx(YouzanActivity.this, shareActivities, false, false, null);
        }
    }

    @Override
    public void onMomentsClick() {
        if (shareActivities != null && !StringUtil.isNullOrEmpty(shareActivities.pageurl) && !StringUtil.isNullOrEmpty(shareActivities.imgurl)) {
            // It differs from onWechatClick only in its third argument, which is true here and
            // false there.
            ShareUtil.shareActivitiesToWx(YouzanActivity.this, shareActivities, true, false, null);
        }
    }

    @Override
    public void onQzoneClick() {
        if (shareActivities != null && !StringUtil.isNullOrEmpty(shareActivities.pageurl) && !StringUtil.isNullOrEmpty(shareActivities.imgurl)) {
            ShareUtil.shareActivitiesToQzone(YouzanActivity.this, shareActivities);
        }
    }

    @Override
    public void onWeiboClick() {
        if (shareActivities != null && !StringUtil.isNullOrEmpty(shareActivities.pageurl) && !StringUtil.isNullOrEmpty(shareActivities.imgurl)) {
            ShareUtil.shareActivitiesToWeibo(YouzanActivity.this, shareActivities, null);
        }
    }

    /**
     * No action is taken here, or in onCancelClick and onDismiss below.
     */
    @Override
    public void onExtClick() {

    }

    @Override
    public void onQqClick() {
        if (shareActivities != null && !StringUtil.isNullOrEmpty(shareActivities.pageurl) && !StringUtil.isNullOrEmpty(shareActivities.imgurl)) {
            ShareUtil.shareActivitiesToQQ(YouzanActivity.this, shareActivities);
        }
    }

    @Override
    public void onCancelClick() {

    }

    @Override
    public void onDismiss() {

    }

    public class WebViewClientWrapperYouZan extends WebClientWrapper {
        public WebViewClientWrapperYouZan(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The catch covers a malformed URL, or any other exception; in that case button
            // visibility is left as it was and the URL still goes to the super handler.
            try {
                URL urlInfo = new URL(url);
                String hostInfo = urlInfo.getHost();
                if (hostInfo.contains(acHost) || hostInfo.contains(vipHost)) {
                    UIHelper.openWebPage(getActivity(), url, null);
                    // Returning true stops this browser from loading the link, because the app's
                    // web page opens it instead.
                    return true;
                }

                // Shows the share button only on pages whose URL starts with one of the prefixes;
                // for example a URL under goodsUrl shows it, and any other URL hides it.
                if (url.startsWith(showcaseUrl) || url.startsWith(homeUrl) || url.startsWith(goodsUrl)
                        || url.startsWith(featureUrl) ||url.startsWith(wscFeatureUrl) || url.startsWith(wscHomeUrl) ) {
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each URL that is not handed off above still reaches the wrapper's own handling, so
            // the SDK's processing keeps running.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The same prefix test is repeated after each load finishes, so the button also
            // follows the final URL of loads that never pass through shouldOverrideUrlLoading.
            if (url.startsWith(showcaseUrl) || url.startsWith(homeUrl) || url.startsWith(goodsUrl)
                    || url.startsWith(featureUrl) ||url.startsWith(wscFeatureUrl) || url.startsWith(wscHomeUrl) ) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Registered in onNewCreate and unregistered in onDestroy; it ignores other actions and any
     * broadcast that carries no state extra.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                LoginBroadcastState state = (LoginBroadcastState) intent.getSerializableExtra("state");
                if (state == null) {
                    return;
                }
                switch (state) {
                    case LOGIN_SUCCESS:
                        syncLoginInfo();
                        break;
                    case LOGIN_FAIL:
                        browser.syncNot();
                        break;
                    case LOGOUT:
                        if(getActivity()!=null){
                            // The Activity reference is checked because the broadcast may arrive
                            // when no activity is available.
                            YouzanSDK.userLogout(getActivity());
                        }
                        break;
                }
            }
        }
    };

    public final void syncLoginInfo() {
        // Emits at most one response; a null or unsuccessful response completes without emitting,
        // so nothing changes, and an IOException reaches the error action, which only prints it.
        Observable.create(new Observable.OnSubscribe<YouzanLoginInfoResponse>() {
            @Override
            public void call(Subscriber<? super YouzanLoginInfoResponse> subscriber) {
                String getLoginInfoUrl = RequestHelper.buildUrlWithParams("YzMall/getYzLoginInfo", new HashMap<String, String>());
                try {
                    YouzanLoginInfoResponse response = RequestHelper.getObject(getLoginInfoUrl, YouzanLoginInfoResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onCompleted();
                    }
                } catch (IOException ex) {
                    subscriber.onError(ex);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<YouzanLoginInfoResponse>() {
            @Override
            public void call(YouzanLoginInfoResponse result) {
                // Builds a new token on each success, but it is synced to the SDK and the browser
                // only when the response carries data.
                youzanToken = new YouzanToken();
                YouzanLoginInfoResponse.YZLoginInfo info = result.getData();
                if(info != null) {
                    youzanToken.setAccessToken(info.getAccessToken());
                    youzanToken.setCookieKey(info.getCookieKey());
                    youzanToken.setCookieValue(info.getCookieValue());
                    YouzanSDK.sync(YouzanActivity.this.getApplicationContext(), youzanToken);
                    // The browser may already be nulled by onDestroy when this asynchronous result
                    // arrives.
                    if(browser != null){
                        browser.sync(youzanToken);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Lets the SDK open a file picker through YouZanChooseEvent.
     */
    public final void registerChooseEvent() {
        browser.subscribe(new YouZanChooseEvent());
    }

    public YouzanBrowser browser;
    public WebViewClientWrapperYouZan webViewClientWrapper;
    public String pageTitle;
    public String pageUrl;

    public LinearLayout backButton;
    public LinearLayout closeButton;
    public LinearLayout shareButton;
    public TextView titleView;

    public RelativeLayout errorPlaceholder;
    public View retryButton;
    public ShareBtnView shareBtnView;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // The isReady guard means init runs only when the SDK has not been started yet; the call
        // is wrapped in a trace named after the SDK.
        if (!YouzanSDK.isReady()){
            TraceUtil.INSTANCE.runTraced("YouzanSDK", new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    YouzanSDK.init(ComicApplication.getInstance(), "YOUR_YOUZAN_CLIENT_ID", new YouZanSDKX5Adapter());
                    return null;
                }
            });
        }

        this.setContentView(R.layout.activity_youzan);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        backButton = (LinearLayout)findViewById(R.id.btn_actionbar_back);
        closeButton = (LinearLayout)findViewById(R.id.btn_actionbar_close);
        shareButton = (LinearLayout) findViewById(R.id.btn_actionbar_share);
        titleView = (TextView)findViewById(R.id.tv_actionbar_title);
        browser = (YouzanBrowser) findViewById(R.id.view);
        // A text zoom of 100 keeps page text at its default size whatever the system font scale
        // is.
        browser.getSettings().setTextZoom(100);
        shareBtnView = (ShareBtnView) findViewById(R.id.view_share);

        errorPlaceholder = (RelativeLayout) findViewById(R.id.placeholder_error);
        retryButton = findViewById(R.id.retry_button);

        // Falls back to a default title and a default URL when the intent omits them or leaves
        // them empty.
        if(getIntent() != null)
        {
            pageUrl = getIntent().getStringExtra("YOUZAN_PAGE_URL");
            pageTitle = getIntent().getStringExtra("YOUZAN_PAGE_TITLE");
            if (StringUtil.isNullOrEmpty(pageTitle)) {
                pageTitle = "周边商城";
            }
            titleView.setText(pageTitle);
            if (StringUtil.isNullOrEmpty(pageUrl)) {
                pageUrl = "https://shop.example/home";
            }
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                browser.sharePage();
                // The panel opens right away, and its buttons use whatever shareActivities holds
                // at the moment they are clicked, because the share event that fills it arrives
                // separately.
                shareBtnView.setShareBtnClickListener(YouzanActivity.this, browser.getUrl());
                shareBtnView.setVisibility(View.VISIBLE);
            }
        });

        browser.subscribe(new AbsShareEvent() {

            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                shareActivities = new ShareActivities();
                shareActivities.title = goodsShareModel.getTitle();
                shareActivities.content = goodsShareModel.getDesc();
                shareActivities.pageurl = goodsShareModel.getLink();
                shareActivities.imgurl = goodsShareModel.getImgUrl();
            }
        });

        // 开启自定义授权登陆
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isAutoLogin) {
                if (youzanToken != null) {
                    browser.sync(youzanToken);
                }else {
                    if (isAutoLogin) {
                        if (LoginManager.INSTANCE.isLoggedIn()) {
                            YouzanActivity.this.syncLoginInfo();
                        } else {
                            UIHelper.openLogin(getActivity());
                        }
                    }
                }
            }
        });

        // Every subscription and the client wrapper are in place before loadPage, so the first
        // page already has them.
        registerChooseEvent();

        webViewClientWrapper = new WebViewClientWrapperYouZan(this);
        browser.setWebViewClient(webViewClientWrapper);

        // From here on, login, failure and logout broadcasts reach loginReceiver until onDestroy.
        BroadcastManager.registerUserLogin(this, loginReceiver);

        loadPage();

        // Registers this activity for share results, which produce the toasts at the end;
        // onDestroy removes it.
        ShareUtil.addCallBackListener(this);

    }

    /**
     * With no network it shows the error placeholder and loads nothing, and the retry button calls
     * this again; otherwise it loads pageUrl and hides the placeholder.
     */
    public final void loadPage() {
        if(!NetWorkManager.getInstance().isNetworkAvailable()) {
            errorPlaceholder.setVisibility(View.VISIBLE);
        }else{
            browser.loadUrl(pageUrl);
            errorPlaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The browser is detached from its parent, its clients are cleared and it is destroyed;
        // setting it to null makes the later null checks skip it.
        if (browser != null && browser.getParent() != null) {
            ((ViewGroup) browser.getParent()).removeView(browser);
            browser.setWebViewClient(null);
            browser.setWebChromeClient(null);
            browser.clearHistory();
            browser.destroy();
            browser = null;
        }
        // This undoes the registrations made in onNewCreate.
        BroadcastManager.unregisterReceiver(getActivity(), loginReceiver);
        ShareUtil.removeCallBackListener(YouzanActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the stored chooser code are handled; a result other than RESULT_OK
        // passes null, so the page's pending file request is answered with no file.
        if (requestCode == YouzanActivity.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                browser.receiveFile(requestCode, data);
            } else {
                browser.receiveFile(requestCode, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history and leaves the activity only when there is no earlier
        // page.
        if(browser.canGoBack()){
            browser.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onSuccess(String url) {
        ToastHelper.showToast(YouzanActivity.this, "分享成功");
    }

    @Override
    public void onCancel() {
        ToastHelper.showAlertToast(YouzanActivity.this, "分享取消");
    }

    @Override
    public void onError(String url) {
        ToastHelper.showAlertToast(YouzanActivity.this, "分享失败");
    }
}
