/*
 * Implements the live module's host-dependency interface by delegating to the app's managers:
 * login, shared preferences, relationships, Beacon reporting, Midas payment, sharing and the
 * activity stack. The live side registers callbacks through setter-style methods, which store them
 * in public fields. EventBus subscribers on the main thread later fire those callbacks, and a
 * subscriber skips any callback that is still null. The report methods all build a ReportBean
 * around one shared LiveReport, setting its context id first. Several public methods only forward
 * to another method under the interface's name.
 */
package com.qq.ac.android.app;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qq.ac.android.bean.MidasPayResponse;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.ShareActivities;
import com.qq.ac.android.community.live.ui.AnchorRankView;
import com.qq.ac.android.core.callback.IPayCallback;
import com.qq.ac.android.eventbus.event.FollowRefreshEvent;
import com.qq.ac.android.eventbus.event.HybrideSendMessageILiveGift;
import com.qq.ac.android.eventbus.event.HybrideWebBack;
import com.qq.ac.android.eventbus.event.LoginEvent;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.live.ILiveDependence;
import com.qq.ac.android.live.anchorrank.IAuthorRankView;
import com.qq.ac.android.live.gift.LiveWebViewAction;
import com.qq.ac.android.live.request.bean.PayConf;
import com.qq.ac.android.midas.MidasPresenter;
import com.qq.ac.android.presenter.RelationshipPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.retrofit.RetrofitManager;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.LiveWebView;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IRelationship;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;

public final class LiveDependenceImpl implements ILiveDependence {
    /**
     * Set by loginWithCallback and cleared by removeFollowStateCallback or logout.
     * refreshFollowState calls it with the follow flag and the XOR-encoded uin of each
     * FollowRefreshEvent.
     */
    public Function2<? super Boolean, ? super String, Unit> followStateCallback;
    /**
     * Set by checkPermission; loginStateChange passes false to it on each LoginEvent.
     */
    public Function1<? super Boolean, Unit> loginStateCallback;
    /**
     * Set by runOnLogin; onCloseWebDialogEvent runs it with no arguments on each HybrideWebBack
     * event.
     */
    public Function0<Unit> closeWebDialogCallback;
    /**
     * Set by setGiftCallback or requestConfig; onGiftEvent hands it the event's params object.
     */
    public Function1<? super JSONObject, Unit> giftCallback;
    /**
     * One reporter shared by every report method below; each of them overwrites its context id
     * before building a ReportBean.
     */
    public LiveReport liveReport = new LiveReport();

    public LiveDependenceImpl() {
        // Registering here routes LoginEvent, FollowRefreshEvent, HybrideSendMessageILiveGift and
        // HybrideWebBack to the @Subscribe methods, which run on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * IReport adapter for the live room. The page id is fixed, and only the context id varies, set
     * by the outer class's report methods.
     */
    public static final class LiveReport implements IReport {
        public String reportContextId;

        @Override
        public void setReportContextId(String pageId) {
            this.reportContextId = pageId;
        }

        @Override
        public String getReportContextId() {
            return reportContextId;
        }

        @Override
        public void setReportOnPauseMsg() {

        }

        @Override
        public String getReportPageId() {
            return "ILivePage";
        }

        @Override
        public String getReportPageRefer() {
            return "";
        }

        @Override
        public String getFromId(String modId) {
            // Prefixes the fixed page id, so modId "gift" yields "ILivePage_gift". reportEvent and
            // sendLiveEvent use the result as the bean tag.
            return getReportPageId() + "_" + modId;
        }

        @Override
        public String getUrlParams() {
            return IReport.DefaultImpls.getUrlParams(this);
        }

        @Override
        public String getUrlParams(String modId) {
            Intrinsics.checkNotNullParameter(modId, "modId");
            return IReport.DefaultImpls.getUrlParams(this, modId);
        }

        @Override
        public void removeFloatingLayout() {
            IReport.DefaultImpls.removeFloatingLayout(this);
        }

        @Override
        public void setFloatingLayer(IReport floatingLayer) {
            Intrinsics.checkNotNullParameter(floatingLayer, "floatingLayer");
            IReport.DefaultImpls.setFloatingLayer(this, floatingLayer);
        }

        @Override
        public void addAlreadyReportId(String... values) {
            // Keeps no record of the ids, and checkIsNeedReport below answers true for every call.
            Intrinsics.checkNotNullParameter(values, "values");
        }

        @Override
        public boolean checkIsNeedReport(String... values) {
            Intrinsics.checkNotNullParameter(values, "values");
            return true;
        }
    }

    public static final class Companion {
        private Companion() {

        }
    }

    /**
     * uin 与固定值异或后得到对外使用的 uin
     */
    @Override
    public String encodeUrl(String uin) {
        Intrinsics.checkNotNullParameter(uin, "uin");
        // The long that DataTypeCastUtil.Companion.toLong gives for uin is XORed with 1314520. XOR is
        // its own inverse, so the same constant maps the result back. A value of 0 would give
        // "1314520".
        String encodeUin = String.valueOf(DataTypeCastUtil.Companion.toLong(uin) ^ 1314520L);
        return encodeUin;
    }

    /**
     * 按 actionData 中的 ViewAction 跳转
     */
    @Override
    public void openLiveRoom(Context context, JsonObject actionData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(actionData, "actionData");
        try {
            // Gson maps the JSON fields onto ViewAction. A parse failure, or a context that is not
            // an Activity, ends in the catch and is only logged, so no jump happens.
            ViewAction action = new Gson().fromJson(actionData, ViewAction.class);
            PubJumpType.Companion.startToJump((Activity) context, action, "");
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("LiveDependenceImpl", e.getMessage(), e);
        }
    }

    @Override
    public boolean hasPermission(String uin) {
        Intrinsics.checkNotNullParameter(uin, "uin");
        // The raw uin is XOR-encoded first, so RelationshipUtil is queried with the same id form
        // that requestAnchorFollow sends.
        return RelationshipUtil.isFollowed(encodeUrl(uin));
    }

    @Override
    public boolean isTestEnv() {
        return SharedPreferencesUtil.isLiveDebugEnvSet();
    }

    @Override
    public String getToken() {
        // Returns the faked uin held by LoginManager.
        return LoginManager.INSTANCE.getFakedUin();
    }

    @Override
    public String getUserId() {
        // Returns LoginManager's access token.
        return LoginManager.INSTANCE.getAccessToken();
    }

    @Override
    public long getServerTime() {
        // Reads the stored live fan-club prompt duration from SharedPreferences; no clock is
        // consulted.
        return SharedPreferencesUtil.getLivePromptFanClubDuration();
    }

    @Override
    public long getUid() {
        // Reads the stored stone reward interval from SharedPreferences.
        return SharedPreferencesUtil.getLiveStoneRewardInterval();
    }

    public boolean isLiveSwitchOn() {
        return SharedPreferencesUtil.isLiveSwitchOn();
    }

    /** ILiveDependence's name for isLiveSwitchOn. */
    public boolean isNightMode() {
        return isLiveSwitchOn();
    }

    public LiveWebViewAction createLiveWebView(Context context) {
        return new LiveWebView(context);
    }

    /** ILiveDependence's name for createLiveWebView. */
    public LiveWebViewAction createWebViewAction(Context context) {
        return createLiveWebView(context);
    }

    /**
     * 直播间上报，数据以 onClick 方式上报
     *
     * @param moduleId 模块id
     * @param ver      上报的 contextId
     * @param resId    ViewAction 数据，可为空
     * @param eventid  itemId
     */
    @Override
    public void reportEvent(String moduleId, String ver, JsonObject resId, String eventid) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        // The bean's scene is the module id, its tag is "ILivePage_" plus the module id, and its
        // item id is eventid. For example, moduleId "gift" gives the tag "ILivePage_gift".
        ReportBean bean = new ReportBean();
        // The bean holds the shared liveReport object itself, so the context id for this event is
        // set on it here.
        liveReport.setReportContextId(ver);
        bean.setScene(moduleId);
        bean.setReporter(liveReport);
        bean.setTag(liveReport.getFromId(moduleId));
        bean.setItemId(eventid);
        // If resId is null, or Gson cannot parse it, the bean has no report info, but the click
        // report is still sent.
        if(resId != null) {
            try {
                ViewAction action = new Gson().fromJson(resId, ViewAction.class);
                DyReportInfo reportInfo = new DyReportInfo(action);
                bean.setReportInfo(reportInfo);
            } catch (Exception e) {
                LogUtil.errorWithTagAndThrowable("LiveDependenceImpl", e.getMessage(), e);
            }
        }
        bean.setStatus(1);
        BeaconReportUtil.INSTANCE.reportOnClick(bean);
    }

    /**
     * 直播间上报，数据以 onView 方式上报
     *
     * @param moduleId 模块id
     * @param ver      上报的 contextId
     * @param resId    ViewAction 数据，可为空
     * @param eventid  itemId
     */
    @Override
    public void sendLiveEvent(String moduleId, String ver, JsonObject resId, String eventid) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        // Builds the same bean as reportEvent; the only difference is that it is sent through
        // reportOnView.
        ReportBean bean = new ReportBean();
        liveReport.setReportContextId(ver);
        bean.setScene(moduleId);
        bean.setReporter(liveReport);
        bean.setTag(liveReport.getFromId(moduleId));
        bean.setItemId(eventid);
        if(resId != null) {
            try {
                ViewAction action = new Gson().fromJson(resId, ViewAction.class);
                DyReportInfo reportInfo = new DyReportInfo(action);
                bean.setReportInfo(reportInfo);
            } catch (Exception e) {
                LogUtil.errorWithTagAndThrowable("LiveDependenceImpl", e.getMessage(), e);
            }
        }
        bean.setStatus(1);
        BeaconReportUtil.INSTANCE.reportOnView(bean);
    }

    public void reportAction(String moduleId, String subModuleId, String contextId) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        Intrinsics.checkNotNullParameter(contextId, "contextId");
        // Unlike reportEvent, it sets a module instead of a tag and item id, and adds no report
        // info or status.
        ReportBean bean = new ReportBean();
        liveReport.setReportContextId(contextId);
        bean.setScene(moduleId);
        bean.setReporter(liveReport);
        bean.setModule(subModuleId);
        BeaconReportUtil.INSTANCE.reportOnClick(bean);
    }

    /** ILiveDependence's name for reportAction. */
    public void sendMessage(String moduleId, String subModuleId, String contextId) {
        reportAction(moduleId, subModuleId, contextId);
    }

    /**
     * 登陆跳转
     */
    @Override
    public void refreshUserInfo() {
        // Opens the login page on the top activity from ActivitiesManager; no user data is fetched
        // here.
        UIHelper.openLogin(ActivitiesManager.getTopActivity());
    }

    /**
     * 登录状态改变时回调此函数
     */
    @Override
    public void checkPermission(Function1<? super Boolean, Unit> method) {
        Intrinsics.checkNotNullParameter(method, "method");
        // Only one login callback is kept; a later call replaces the earlier one.
        loginStateCallback = method;
    }

    /**
     * 收到礼物消息时回调此函数
     */
    public void setGiftCallback(Function1<? super JSONObject, Unit> method) {
        Intrinsics.checkNotNullParameter(method, "method");
        giftCallback = method;
    }

    /** ILiveDependence's name for setGiftCallback. */
    public void requestConfig(Function1<? super JSONObject, Unit> method) {
        setGiftCallback(method);
    }

    /**
     * 检查是否登录
     *
     * @return 登录状态
     */
    @Override
    public boolean isLogin() {
        return LoginManager.INSTANCE.isLoggedIn();
    }

    /**
     * 关注状态刷新时回调此函数，param1: 是否关注  param2: uin
     */
    @Override
    public void loginWithCallback(Function2<? super Boolean, ? super String, Unit> method) {
        Intrinsics.checkNotNullParameter(method, "method");
        // Replaces any earlier follow callback; refreshFollowState reads this field on each
        // FollowRefreshEvent.
        followStateCallback = method;
    }

    public void removeFollowStateCallback() {
        followStateCallback = null;
    }

    /** ILiveDependence's name for removeFollowStateCallback. */
    public void logout() {
        removeFollowStateCallback();
    }

    @Override
    public String getDeviceId() {
        // Returns the Beacon stored config as the device id.
        return BeaconUtil.instance.getStoredConfig();
    }

    public String getWxAppId() {
        return "YOUR_WX_APP_ID";
    }

    /** ILiveDependence's name for getWxAppId. */
    public String getChannelId() {
        return getWxAppId();
    }

    @Override
    public int getAppId() {
        // The app id comes from the stored live fan-club gift id setting.
        return SharedPreferencesUtil.getLiveFanClubGiftId();
    }

    public String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    /** ILiveDependence's name for getQqAppId. */
    public String getNickname() {
        return getQqAppId();
    }

    /**
     * 获取openid
     * @return 用户openid
     */
    public String getOpenId() {
        return LoginManager.INSTANCE.getOpenId();
    }

    /** ILiveDependence's name for getOpenId. */
    public String getBaseUrl() {
        return getOpenId();
    }

    /**
     * 获取Retrofit client
     * @return Retrofit client
     */
    @Override
    public Retrofit getRetrofit() {
        return RetrofitManager.INSTANCE.getRetrofit();
    }

    /**
     * 获取登录类型，qq登录或微信登陆
     * @return LoginType
     */
    @ILiveDependence.LoginType
    @Override
    public int getLoginType() {
        LoginManager manager = LoginManager.INSTANCE;
        // QQ is checked first: QQ login gives 1, otherwise WeChat login gives 2, otherwise 0.
        return manager.isQqLogin() ? 1 : manager.isWxLogin() ? 2 : 0;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void loginStateChange(LoginEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Fires on any LoginEvent and always passes false, whatever the event contains.
        Function1 loginCallback = this.loginStateCallback;
        if (this.loginStateCallback != null) {
            loginCallback.invoke(false);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void refreshFollowState(FollowRefreshEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Function2 loginCallback = this.followStateCallback;
        if (this.followStateCallback != null) {
            // The event's uin is XOR-encoded before it is handed on, the same transform
            // hasPermission and requestAnchorFollow apply.
            loginCallback.invoke(event.getFollow(), encodeUrl(event.getUin()));
        }
    }

    @Override
    public void requestAnchorFollow(String uin, boolean follow, Function1<? super Boolean, Unit> followCallback) {
        Intrinsics.checkNotNullParameter(uin, "uin");
        Intrinsics.checkNotNullParameter(followCallback, "followCallback");
        // The anchor id is XOR-encoded once and used for either the follow or the unfollow
        // request.
        String encodedAnchorId = encodeUrl(uin);
        // Each presenter outcome becomes one followCallback result. The status and update paths
        // also post a FollowRefreshEvent, which this instance's refreshFollowState then receives.
        RelationshipPresenter presenter = new RelationshipPresenter(new IRelationship() {

            @Override
            public void showRelationshipStatus(String uin) {
                Intrinsics.checkNotNullParameter(uin, "uin");
                // Posts a not-followed event with type 0 to subscribers, then reports true to the
                // caller.
                EventBus.getDefault().post(new FollowRefreshEvent(false, uin, 0));
                followCallback.invoke(true);
            }

            @Override
            public void showRelationshipError(String uin) {
                Intrinsics.checkNotNullParameter(uin, "uin");
                followCallback.invoke(false);
            }

            @Override
            public void updateRelationship(String uin, Integer type) {
                Intrinsics.checkNotNullParameter(uin, "uin");
                // The order is the reverse of showRelationshipStatus: the caller hears true before
                // the followed event with the returned type is posted.
                followCallback.invoke(true);
                EventBus.getDefault().post(new FollowRefreshEvent(true, uin, type));
            }

            @Override
            public void showRelationshipLoading(String uin) {
                Intrinsics.checkNotNullParameter(uin, "uin");
                // A loading state reaches the caller as false, the same value as an error.
                followCallback.invoke(false);
            }
        });
        if (follow) {
            presenter.followUser(encodedAnchorId, 0, 2);
        } else {
            presenter.unfollowUser(encodedAnchorId);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onGiftEvent(HybrideSendMessageILiveGift event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Function1 callback = this.giftCallback;
        if (this.giftCallback != null) {
            // Passes the event's params object on unchanged.
            callback.invoke(event.getParams());
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onCloseWebDialogEvent(HybrideWebBack event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Function0 callback = this.closeWebDialogCallback;
        if (this.closeWebDialogCallback != null) {
            // Runs the stored close-web-dialog callback with no arguments.
            callback.invoke();
        }
    }

    /**
     * 关闭 web 弹窗时回调此函数
     */
    @Override
    public void runOnLogin(Function0<Unit> method) {
        Intrinsics.checkNotNullParameter(method, "method");
        // Stores the one callback that onCloseWebDialogEvent runs on each HybrideWebBack event; a
        // later call replaces it.
        closeWebDialogCallback = method;
    }

    /**
     * 创建直播详情页左上角排行榜
     * @param activity activity
     * @return IAuthorRankView的实例
     */
    @Override
    public IAuthorRankView createAuthorRankView(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return new AnchorRankView(activity);
    }

    /**
     * 拉起充值，取消时跳转登陆界面
     */
    @Override
    public void requestPay(final PayConf payConf, final Function1<? super Integer, Unit> rechargeCallback) {
        Intrinsics.checkNotNullParameter(payConf, "payConf");
        Intrinsics.checkNotNullParameter(rechargeCallback, "rechargeCallback");
        // Both the presenter and the recharge call use whichever activity is on top of
        // ActivitiesManager's stack at call time.
        MidasPresenter pay = MidasPresenter.getInstance(ActivitiesManager.getTopActivity());
        // The recharge parameters are offerId, count converted to a string, and pf; for example,
        // count 60 is sent as "60".
        pay.recharge(ActivitiesManager.getTopActivity(), MapsKt.mutableMapOf(TuplesKt.to("offerId", payConf.getOfferId()), TuplesKt.to("count", String.valueOf(payConf.getCount())), TuplesKt.to("pf", payConf.getPf())), new IPayCallback() {
            @Override
            public void onPaySuccess(MidasPayResponse payResponse) {
                // A null response gives the callback code 2; otherwise the response's resultCode
                // is passed.
                rechargeCallback.invoke(payResponse != null ? payResponse.resultCode : 2);
            }

            @Override
            public void onPayCancel() {
                // Cancelling opens the login page and does not invoke rechargeCallback.
                UIHelper.openLogin(ActivitiesManager.getTopActivity());
            }
        });
    }

    /**
     * 打开用户卡片
     * @param context Context
     * @param hostQQ 用户id，与当前登录用户相同时打开自己的卡片
     */
    @Override
    public void openUrl(Context context, String hostQQ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(hostQQ, "hostQQ");
        // The second argument is true only when hostQQ equals the logged-in user's encoded uin, so
        // hostQQ must be in encoded form to match.
        UIHelper.openUserCardDefault(context, hostQQ.equals(LoginManager.INSTANCE.getEncodedUin()), hostQQ);
    }

    /**
     * 接入方开启分享
     *
     * @param activity  activity
     * @param title     直播间分享标题
     * @param content   内容
     * @param coverUrl  封面url
     * @param targetUrl 分享页面url
     */
    @Override
    public void openShareDialog(Activity activity, String title, String content, String coverUrl, String targetUrl) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(coverUrl, "coverUrl");
        Intrinsics.checkNotNullParameter(targetUrl, "targetUrl");
        // Copies the four strings into a ShareActivities entry and shares it through the Weibo
        // path, with null as the third argument.
        ShareActivities sharePfEntry = new ShareActivities();
        sharePfEntry.title = title;
        sharePfEntry.content = content;
        sharePfEntry.imgurl = coverUrl;
        sharePfEntry.pageurl = targetUrl;
        ShareUtil.shareActivitiesToWeibo(activity, sharePfEntry, null);
    }

    @Override
    public void initLive(Context context) {
        // Opens the user agreement page.
        UIHelper.openUserAgreement(context);
    }

    @Override
    public void initSdk(Context context) {
        // Navigates to the main live page.
        UIHelper.goToMainLive(context);
    }

    @Override
    public void enterLiveRoom(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Pushes the activity onto ActivitiesManager's stack; exitLiveRoom and showAnchorCard
        // remove it again.
        ActivitiesManager.pushActivity(activity);
    }

    public void exitLiveRoom(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ActivitiesManager.removeActivity(activity);
    }

    /** ILiveDependence's name for exitLiveRoom. */
    public void showAnchorCard(Activity activity) {
        exitLiveRoom(activity);
    }

    @Override
    public List<WeakReference<Activity>> getActivityStack() {
        return ActivitiesManager.getActivityReferences();
    }

    /**
     * 记录当前时间
     */
    @Override
    public void release() {
        // Stores the current wall-clock time in milliseconds as the last live-room entry time;
        // nothing else is released.
        SharedPreferencesUtil.setLastEnterLiveRoomTime(System.currentTimeMillis());
    }

    public long getAnchorId() {
        // Reads the stored follow-anchor prompt value from SharedPreferences.
        return SharedPreferencesUtil.getLivePromptFollowAnchor();
    }

    /** ILiveDependence's name for getAnchorId. */
    public long getLongValue() {
        return getAnchorId();
    }

    /**
     * 以 pageMod 方式上报
     * @param moduleId  模块id
     * @param contextId 上报的 contextId
     */
    @Override
    public void showToast(String moduleId, String contextId) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        Intrinsics.checkNotNullParameter(contextId, "contextId");
        // Page-module report: only the scene and reporter are set before it is sent through
        // reportOnPageMod.
        ReportBean bean = new ReportBean();
        liveReport.setReportContextId(contextId);
        bean.setScene(moduleId);
        bean.setReporter(liveReport);
        BeaconReportUtil.INSTANCE.reportOnPageMod(bean);
    }
}
