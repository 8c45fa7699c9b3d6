/*
 * Shows one of several overlay panels over a video player: a mobile-data prompt, a network-error
 * panel, a generic playback-error panel, or a card-permission intercept. Network changes and
 * player events decide which panel is shown. Each show method hides the other panels, fills in its
 * own, and then posts numbered empty messages to the Handler given by setHandler; without a
 * Handler those messages are dropped. Button clicks go back through the VodController from
 * setVodController to pause, retry, continue on mobile data or go back. Three flags track whether
 * the prompt is shown, whether the user accepted mobile playback, and whether a return to Wi-Fi
 * should retry.
 */
package com.tencent.liteav.play.superplayer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeButton2;
import com.tencent.liteav.play.superplayer.bean.TCVideoQuality;
import com.tencent.liteav.play.superplayer.controller.TCVodControllerBase;
import com.tencent.liteav.play.superplayer.playerview.SuperPlayerView;
import com.tencent.liteav.play.utils.SuperPlayerUtil;

public class VideoPageStateView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "VideoPageStateView";
    /**
     * Starts from the default config; setUIConfig may replace it with null, which the show methods
     * treat as showing the back button.
     */
    private SuperPlayerView.UIConfig mConfig = SuperPlayerView.UIConfig.defaultConfig();

    private Handler mHandler;
    /**
     * Network type recorded at the last netWorkChange call and first read from NetWorkManager in
     * initView; compared with 5, 0 and 6 to decide whether a switch to mobile data needs the
     * prompt.
     */
    private int mNetType;
    //播放模式
    private int playMode;
    //返回按钮
    private View mBack;
    //是否在不是wifi环境下已弹窗播放过
    private boolean mHavePlayWithUnWifi = false;
    //是否载在播放中由于网络变化暂停
    private boolean isAutoPause = false;
    //是否已显示非wifi环境下播放提示
    private boolean mShowPlayWithUnWifi = false;

    public TCVodControllerBase.VodController mVodController;
    /**
     * Last code passed to showNetError, reused when a retry finds no network so the same code is
     * shown again.
     */
    private int mErrorCode;

    //video播放容器
    private View container;
    //video标题
    private TextView title;
    //unwifi播放按钮
    private ThemeButton2 mWifiToOtherBtn;
    //unwifi view
    private ViewGroup mWifiToOtherLayout;
    //netError 按钮
    private ThemeButton2 mNetErrorBtn;
    //netError view
    private ViewGroup mNetErrorLayout;
    //netError 标题
    private TextView mNetErrorTitle;
    //netError 错误码
    private TextView mNetErrorCode;
    //其他类错误
    private ViewGroup mCommonErrorLayout;
    //其他类错误按钮
    private ThemeButton2 mCommonErrorBtn;
    //其他类错误标题
    private TextView mCommonErrorTitle;
    //其他类错误码
    private TextView mCommonErrorCode;
    //rp卡无权播放
    private RelativeLayout rpCarInterceptLayout;
    //rp卡购买
    private View buyRp;
    //rp卡提示
    private View rpTip;
    //rp登录布局
    private View rpLoginContainer;
    //rp登录按钮
    private TextView rpLogin;
    private String mVideoSizeStr;

    /**
     * Estimated remaining bytes set by setVideo270PQuality; it is only logged, while the button
     * text uses mVideoSizeStr.
     */
    private long videoSize;

    public VideoPageStateView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPageStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached to this view itself, so the lookups below find its children, and
        // every later method relies on them being present.
        LayoutInflater.from(context).inflate(R.layout.video_page_state_layout, this);
        container = findViewById(R.id.container);
        title = (TextView) findViewById(R.id.page_state_tv_title);
        mWifiToOtherBtn = (ThemeButton2) findViewById(R.id.wifi_to_other_btn);
        mNetErrorBtn = (ThemeButton2) findViewById(R.id.network_error_btn);
        mBack = findViewById(R.id.page_state_layout_top);
        mWifiToOtherLayout = (ViewGroup) findViewById(R.id.wifi_to_other);
        mNetErrorLayout = (ViewGroup) findViewById(R.id.network_error);
        mNetErrorTitle = (TextView) findViewById(R.id.network_error_title);
        mNetErrorCode = (TextView) findViewById(R.id.network_error_code);
        mCommonErrorLayout = (ViewGroup) findViewById(R.id.common_error);
        mCommonErrorBtn = (ThemeButton2) findViewById(R.id.common_error_btn);
        mCommonErrorTitle = (TextView) findViewById(R.id.common_error_title);
        mCommonErrorCode = (TextView) findViewById(R.id.common_error_code);
        rpCarInterceptLayout = (RelativeLayout) findViewById(R.id.rp_card_intercept);
        buyRp = findViewById(R.id.buy_rp);
        rpTip = findViewById(R.id.rp_tip);
        rpLoginContainer = findViewById(R.id.rp_login_container);
        rpLogin = (TextView) findViewById(R.id.rp_login);

        mBack.setOnClickListener(this);
        mWifiToOtherBtn.setOnClickListener(this);
        mNetErrorBtn.setOnClickListener(this);
        mCommonErrorBtn.setOnClickListener(this);
        // Seeds the last-known type, so the first netWorkChange compares against the type at
        // creation.
        mNetType = NetWorkManager.getInstance().getNetType();

        // Starts hidden; nothing in this class sets its own visibility back to VISIBLE, so it
        // stays GONE unless the view's owner changes it.
        setVisibility(GONE);
    }

    /**
     * True from showUnWifiView until the user taps the continue button.
     */
    public boolean getShowPlayWithUnWifi() {
        return mShowPlayWithUnWifi;
    }

    public void setVodController(TCVodControllerBase.VodController vodController) {
        mVodController = vodController;
    }

    /**
     * 设置播放模式
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setHandler(Handler hander) {
        mHandler = hander;
    }

    /**
     * 是否在非wifi环境下已播放过
     */
    private boolean getHavePlayWithUnWifi() {
        return mHavePlayWithUnWifi;
    }

    public void setUIConfig(SuperPlayerView.UIConfig config) {
        mConfig = config;
        // Only hides the back button; a later showCommonError or showRpInterceptView reads
        // showBack again and may make it visible.
        if (mConfig != null && !mConfig.showBack) {
            mBack.setVisibility(GONE);
        }
    }

    /**
     * 设置270P质量
     */
    public void setVideo270PQuality(TCVideoQuality videoQualities, float percentage) {
        if (videoQualities != null) {
            // Size left to download after the fraction already played: for size 100 MB and
            // percentage 0.25 the estimate is 75 MB; the cast drops any fractional byte.
            videoSize = (long) (videoQualities.size * (1.0 - percentage));
            mVideoSizeStr = SuperPlayerUtil.calcVideoByteCount(videoSize);
            LogUtil.infoWithTag(TAG, "setVideo270PQuality videoQuality.size = " + videoQualities.size + " percentage = " + percentage + " mVideoSizeStr = " + mVideoSizeStr);
        }
    }

    /**
     * 网络变化状态
     */
    public void netWorkChange(int type) {
        LogUtil.infoWithTag(TAG, "netWorkChange type = " + type + " mNetType = " + mNetType + " isAutoPause = " + isAutoPause);
        // Acts only when the device is now on mobile data and the previous type was 5, 0 or 6; the
        // prompt is skipped once the user has accepted mobile playback or the config allows it.
        if (NetWorkManager.getInstance().isMobileNetwork()) {
            if (mNetType == 5 || mNetType == 0 || mNetType == 6) {
                LogUtil.infoWithTag(TAG, "netWorkChangeshowWifiToOther ");
                if (!getHavePlayWithUnWifi() && !mConfig.playWithUnWifi) {
                    showUnWifiView();
                    pausePlay();
                }
            }
        } else if (NetWorkManager.getInstance().isWifi()) {
            //如果由于网络切换暂停
            if (isAutoPause) {
                // Retries only if the pause came from the prompt or a network error; the flag is
                // cleared afterwards, so a second Wi-Fi event does not retry again.
                playRetry();
                isAutoPause = false;
            }
        }
        // Recorded last, so the checks above compare against the type before this change.
        mNetType = type;
    }

    /**
     * 暂停播放
     */
    private void pausePlay() {
        if (mVodController != null) {
            mVodController.pause();
        }
    }


    /**
     * 显示非wifi环境下的流量提示布局
     */
    public void showUnWifiView() {
        LogUtil.infoWithTag(TAG, "showWifiToOther videoSize = " + videoSize);

        // Hides the title, container and the other three panels so only the mobile-data panel
        // remains.
        title.setVisibility(GONE);
        container.setVisibility(GONE);
        mNetErrorLayout.setVisibility(GONE);
        mCommonErrorLayout.setVisibility(GONE);
        rpCarInterceptLayout.setVisibility(GONE);
        mWifiToOtherLayout.setVisibility(VISIBLE);
        // Shows the estimated remaining size from setVideo270PQuality next to the traffic label.
        mWifiToOtherBtn.setText(mVideoSizeStr + "流量");
        mWifiToOtherBtn.setIconDrawable(getContext().getResources().getDrawable(R.drawable.ic_vod_play_normal));
        mWifiToOtherBtn.refresh();

        showView();
        hideControl();
        hidePlayerState();
        // Marks the prompt as shown and the playback as paused by the network, so a later switch
        // to Wi-Fi retries through netWorkChange.
        mShowPlayWithUnWifi = true;
        isAutoPause = true;

    }

    /**
     * 显示网络错误布局
     */
    private void showNetError(int code) {
        title.setVisibility(GONE);
        container.setVisibility(GONE);
        rpCarInterceptLayout.setVisibility(GONE);
        mWifiToOtherLayout.setVisibility(GONE);
        mCommonErrorLayout.setVisibility(GONE);
        mNetErrorLayout.setVisibility(VISIBLE);
        mNetErrorTitle.setText("通往二次元网络故障了，请检查您的网络哦");
        // Non-negative codes hide the code line; only negative codes, such as the player's error
        // events, are printed.
        if (code >= 0) {
            mNetErrorCode.setVisibility(GONE);
        } else {
            mNetErrorCode.setText(code + "");
            mNetErrorCode.setVisibility(VISIBLE);
        }
        // Keeps the code for playRetry and flags the pause, so regaining Wi-Fi triggers a retry.
        mErrorCode = code;
        isAutoPause = true;
        LogUtil.infoWithTag(TAG, "showNetError code = " + code + " hashcode = " + getClass().hashCode() + " visible = " + getVisibility() +" mNetErrorLayout visible = "+mNetErrorLayout.getVisibility());
        showView();
        hideControl();
        hidePlayerState();
    }

    public void onPlayEvent(int event) {
        // Non-negative events are ignored. For -2301 the panel depends on connectivity: with a
        // network it is the generic error, without one the network error; every other negative
        // event goes straight to the generic panel.
        if (event < 0) {
            if (event == -2301) {
                if (NetWorkManager.getInstance().isNetworkAvailable()) {
                    showCommonError(event);
                } else {
                    showNetError(event);
                }
            } else {
                //非网络问题提示
                showCommonError(event);
            }
        }
    }


    /**
     * 显示视频错误布局
     */
    public void showCommonError(int code) {
        LogUtil.infoWithTag(TAG, "showCommonError code = " + code);
        // A null config shows the back button, whereas setUIConfig only ever hides it.
        if (mConfig == null || mConfig.showBack) {
            mBack.setVisibility(VISIBLE);
        } else {
            mBack.setVisibility(GONE);
        }
        title.setVisibility(GONE);
        container.setVisibility(GONE);
        rpCarInterceptLayout.setVisibility(GONE);
        mWifiToOtherLayout.setVisibility(GONE);
        mNetErrorLayout.setVisibility(GONE);
        mCommonErrorLayout.setVisibility(VISIBLE);
        mCommonErrorTitle.setText("视频播放失败");
        // Zero hides the code line; any other code, positive or negative, is printed. Unlike
        // showNetError, this path sends no hide-control or hide-state messages and leaves
        // isAutoPause unchanged, so returning to Wi-Fi does not retry.
        if (code != 0) {
            mCommonErrorCode.setText(code + "");
            mCommonErrorCode.setVisibility(VISIBLE);
        } else {
            mCommonErrorCode.setVisibility(GONE);
        }
        showView();
    }

    /**
     * rp卡权限显示
     * @param name 视频标题
     * @param isWideScreen 是否全屏显示
     */
    public void showRpInterceptView(String name, boolean isWideScreen) {
        if (mConfig == null || mConfig.showBack) {
            mBack.setVisibility(VISIBLE);
        } else {
            mBack.setVisibility(GONE);
        }
        ViewGroup.LayoutParams rpTipLayoutParams = rpTip.getLayoutParams();
        ViewGroup.LayoutParams buyRpLayoutParams = buyRp.getLayoutParams();
        // Wide screen shows the title and uses larger sizes for the tip and buy button; otherwise
        // the title is hidden and both shrink, e.g. the buy button is 225x45 dp versus 110x30 dp.
        if (isWideScreen) {
            title.setVisibility(VISIBLE);
            rpTipLayoutParams.width = ScreenUtils.dpToPx(139);
            rpTipLayoutParams.height = ScreenUtils.dpToPx(20);

            buyRpLayoutParams.width = ScreenUtils.dpToPx(225);
            buyRpLayoutParams.height = ScreenUtils.dpToPx(45);
        } else {
            title.setVisibility(GONE);
            rpTipLayoutParams.width = ScreenUtils.dpToPx(125.5f);
            rpTipLayoutParams.height = ScreenUtils.dpToPx(18);

            buyRpLayoutParams.width = ScreenUtils.dpToPx(110);
            buyRpLayoutParams.height = ScreenUtils.dpToPx(30);
        }
        // The params are edited in place but set again so the new sizes are laid out.
        rpTip.setLayoutParams(rpTipLayoutParams);
        buyRp.setLayoutParams(buyRpLayoutParams);
        title.setText(name);
        // Unlike the other panels, this one keeps the container visible.
        container.setVisibility(VISIBLE);
        mWifiToOtherLayout.setVisibility(GONE);
        mNetErrorLayout.setVisibility(GONE);
        mCommonErrorLayout.setVisibility(GONE);
        rpCarInterceptLayout.setVisibility(VISIBLE);
        // The login link appears only to logged-out users; it starts login for a result with
        // request code 10004, and the cast requires the context to be an Activity.
        if (LoginManager.INSTANCE.isLoggedIn()) {
            rpLoginContainer.setVisibility(GONE);
        } else {
            rpLoginContainer.setVisibility(VISIBLE);
            rpLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            rpLogin.getPaint().setAntiAlias(true);
            rpLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.openLoginForResult((Activity) getContext(),
                            10004);
                }
            });
        }
        // The listener is reassigned on every call, replacing the previous one.
        buyRp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openWebPage(getContext(),
                        "https://comic.example/event/rp-card.shtml?source=animation_watch_intercept&ac_hideShare=2",
                        "漫画平台");
            }
        });
        showView();
    }


    /**
     * 播放器错误布局按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Continuing on mobile data also records the acceptance, so netWorkChange stops prompting.
        if (v.getId() == R.id.wifi_to_other_btn) {//非WIFI环境下继续播放点击事件
            playWithUnWifi();
            setHavePlayWithUnWifi();
        } else if (v.getId() == R.id.network_error_btn) {//网络错误重试事件
            playRetry();
        } else if (v.getId() == R.id.common_error_btn) {
            playRetry();
        } else if (v.getId() == R.id.page_state_layout_top) { //返回按钮点击事件
            if (mVodController != null) {
                mVodController.onBackPress(playMode);
            }
        }
        // Every click, including back, ends by sending the hide-control and hide-state messages.
        hideControl();
        hidePlayerState();
    }

    /**
     * 当出现网络错误时，播放重试事件
     */
    private void playRetry() {
        LogUtil.infoWithTag(TAG, "playRetry");
        // Hides first; if there is still no network, showNetError brings the panel back with the
        // stored code.
        hideView();
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            if (mVodController != null) {
                mVodController.playRetry();
            }
        } else {
            showNetError(mErrorCode);
        }
    }

    /**
     * 没有wifi环境下，点击继续播放
     */
    private void playWithUnWifi() {
        if (mVodController != null) {
            // Without a controller nothing happens, neither hiding nor playing.
            hideView();
            mVodController.playWithUnWifi();
        }
    }



    /**
     * This and the other message helpers only post a numbered empty message; what each number does
     * is up to the Handler's owner.
     */
    private void showView() {
        LogUtil.infoWithTag(TAG, "showView");
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1005);
        }
    }

    private void hideView() {
        LogUtil.infoWithTag(TAG, "hideView");
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1004);
        }
    }

    /**
     * Clears isAutoPause and the shown flag, so a later Wi-Fi switch does not retry and
     * getShowPlayWithUnWifi returns false.
     */
    private void setHavePlayWithUnWifi() {
        mHavePlayWithUnWifi = true;
        isAutoPause = false;
        mShowPlayWithUnWifi = false;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1006);
        }
    }

    /**
     * 隐藏状态布局并恢复播放
     */
    private void vodResume() {
        LogUtil.infoWithTag(TAG, "vodResume");
        if (mVodController != null) {
            hideView();
            mVodController.resume();
        }
    }

    private void hideControl() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1001);
        }
    }

    private void showControl() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1002);
        }
    }

    private void hidePlayerState() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1003);
        }
    }
}
