/*
 * Contract the host app implements for the live module. It covers identity and login state,
 * environment and channel, network setup, navigation to URLs, live rooms, share dialogs and the
 * anchor card, payment, follow, permissions, reporting and toasts. Results of requests come back
 * through Kotlin function callbacks that return Unit rather than through return values. Config
 * handlers get a fastjson JSONObject, while room parameters and report data use Gson's JsonObject.
 */
package com.qq.ac.android.live;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.qq.ac.android.live.anchorrank.IAuthorRankView;
import com.qq.ac.android.live.gift.LiveWebViewAction;
import com.qq.ac.android.live.request.bean.PayConf;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 对外提供的依赖
 */
public interface ILiveDependence {
    /**
     * 初始化网路配置
     */
    void initSdk(Context context);

    /**
     * 是否使用测试环境
     */
    boolean isTestEnv();

    /**
     * 获取渠道
     */
    String getChannelId();


    int getAppId();

    /**
     * 是否处于夜间模式
     */
    boolean isNightMode();

    /**
     * 获取token
     */

    String getToken();

    /**
     * 获取用户ID
     */
    String getUserId();

    /**
     * 获取Uid
     */
    long getUid();

    /**
     * 判断用户是否登录了 ac
     */
    boolean isLogin();

    /**
     * Runtime-retained annotation applied to getLoginType's int result; it declares no constants
     * itself.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface LoginType {

        /**
         * Holds no members; its static initializer creates one instance that is discarded.
         */
        final class Companion{
            static {
                new Companion();
            }

            private Companion() {}
        }
    }

    /**
     * 返回登录类型
     */
    @LoginType  int getLoginType();

    /**
     * 获取昵称
     */
    String getNickname();

    String encodeUrl(String url);

    /**
     * 直播webview
     */
    public LiveWebViewAction createWebViewAction(Context context);

    /**
     * 播放器初始化
     */
    public void initLive(Context context);

    /**
     * 获取服务器时间
     */
    public long getServerTime();

    long getAnchorId();

    /**
     * 展示主播详情
     */
    public void showAnchorCard(Activity activity);

    /**
     * request Config
     */
    void requestConfig(Function1<? super JSONObject, Unit> handler);

    /**
     * 打开url
     */
    void openUrl(Context context, String url);

    /**
     * 刷新用户信息
     */
    void refreshUserInfo();

    /**
     * 登录回调
     */
    void loginWithCallback(Function2<? super Boolean, ? super String, Unit> callback);

    /**
     * 请求支付
     */
    void requestPay(PayConf payConf, Function1<? super Integer, Unit> callback);

    /**
     * 关注主播
     * @param isFollow 表示是否关注
     */
    void requestAnchorFollow(String anchorId, boolean isFollow, Function1<? super Boolean, Unit> callback);

    /**
     * 打开直播间
     */
    void openLiveRoom(Context context, JsonObject params);

    /**
     * 分享dialog
     */
    void openShareDialog(Activity activity,  String channel, String type, String title, String url);

    /**
     * The payload is a Gson JsonObject, unlike the fastjson object passed to requestConfig
     * handlers.
     */
    void reportEvent(String appId, String name, JsonObject data,
                     String reportType);

    /**
     * 提供一个 toast
     */
    void showToast(String msg, String level);

    /**
     * 提供一个登录上才能执行的方法
     */
    void runOnLogin(Function0<Unit> method);

    /**
     * 通用事件上报接口
     */
    void sendMessage(String appid, String lid, String json);

    /**
     * 原生订单上报通用事件
     */
    void sendLiveEvent(String module, String action,
                       JsonObject param, String actionType);

    /**
     * 检查权限
     */
    void checkPermission(Function1<? super Boolean, Unit> stateChecked);

    /**
     * 释放dependence
     */
    void release();

    /**
     * 退出登录
     */
    void logout();

    /**
     * 创建作者等级
     */
    IAuthorRankView createAuthorRankView(Activity activity);

    /**
     * 进入直播间
     */
    void enterLiveRoom(Activity activity);

    /**
     * 提供返回栈的API
     */
    List<WeakReference<Activity>> getActivityStack();

    /**
     * 提供一个判断权限的API
     */
    boolean hasPermission(String name);


    /**
     * Together with getRetrofit, this gives the live module the host's base address and Retrofit
     * instance for its network calls.
     */
    String getBaseUrl();

    public Retrofit getRetrofit();

    String getDeviceId();

    /**
     * Empty nested class carrying Kotlin Metadata; it provides no default method bodies.
     */
    @Metadata
    final class DefaultImpls {}
}
