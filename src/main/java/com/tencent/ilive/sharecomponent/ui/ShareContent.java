/*
 * Builds a row of share-channel buttons inside a container and shows only the channels whose bits
 * are set in a flag mask. On a click it reports the tap, then either holds the share until a guest
 * logs in or runs it at once. init stores the adapter, the owning dialog and the mask; add and
 * showAnim read the mask, so init should come first or every icon stays hidden. A click maps the
 * button id to a ShareChannel, and doShare fetches ShareData from the adapter and checks
 * preconditions in isCanShare. It then hands off to one of the share2* methods, whose SDK
 * callbacks route back to onShareSucceed or onShareFail.
 */
package com.tencent.ilive.sharecomponent.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.base.libapi.qqsdk.QQBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QQShareListener;
import com.tencent.falco.base.libapi.qqsdk.QZoneBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QZoneShareListener;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareData;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareListener;
import com.tencent.falco.base.libapi.wxsdk.WxMiniProgramData;
import com.tencent.falco.base.libapi.wxsdk.WxShareData;
import com.tencent.falco.base.libapi.wxsdk.WxShareListener;
import com.tencent.falco.base.libapi.wxsdk.WxShareType;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.sharecomponent_interface.model.ShareData;
import com.tencent.ilive.uicomponent.sharecomponent.R;

import java.util.ArrayList;

public class ShareContent implements View.OnClickListener {
    private static final String TAG = "ShareContent";

    /**
     * Supplies the activity and context used for sharing and the network check, and is what
     * dismiss() closes, so init must have set it before any click.
     */
    public DialogFragment mShareDialog;
    private ShareAdapter adapter;
    /**
     * share to qq
     */
    private View mQQLayout;
    /**
     * share to qzone
     */
    private View mQQZoneLayout;
    /**
     * share to WEIBO
     */
    private View mSinaLayout;
    /**
     * share to wx
     */
    private View mWXLayout;
    /**
     * share to wx moments
     */
    private View mWXMomentsLayout;
    /**
     * Channel picked by a guest; stored in onClick and shared by loginObserver once login
     * succeeds.
     */
    private ShareChannel tmpShareChannel;
    /**
     * Bit mask tested with & against each ShareChannel's getValue(), so several channels can be
     * enabled at once; for example QQ.getValue() | WX.getValue() shows only those two icons.
     */
    private int channelFlags;

    /**
     * Registered in init; on login success it shares the pending channel, if any, and then closes
     * the dialog, while a failed login does nothing and leaves the dialog open.
     */
    private LoginObserver loginObserver = new LoginObserver() {
        @Override
        public void onLoginSuccess() {
            if (tmpShareChannel != null) {
                doShare(tmpShareChannel);
            }
            dismiss();
        }

        @Override
        public void onLoginFail() {

        }
    };

    /**
     * Does nothing when no dialog was set; dismissAllowingStateLoss lets the close go through even
     * after the host activity has saved its state.
     */
    private void dismiss() {
        if (mShareDialog != null) {
            mShareDialog.dismissAllowingStateLoss();
        }
    }

    private void initReLoginObserver() {
        adapter.getLoginService().addRoomReLoginObserver(loginObserver);
    }


    /**
     * Only turns icons on: add() first hides all five, so channels whose bit is clear stay GONE,
     * and the checks are independent of each other.
     */
    private void setShareIconVisibility() {
        if ((channelFlags & ShareChannel.WX_FRIENDS.getValue()) != 0) {
            mWXMomentsLayout.setVisibility(View.VISIBLE);
        }
        if ((channelFlags & ShareChannel.QQ.getValue()) != 0) {
            mQQLayout.setVisibility(View.VISIBLE);
        }

        if ((channelFlags & ShareChannel.WX.getValue()) != 0) {

            mWXLayout.setVisibility(View.VISIBLE);
        }
        if ((channelFlags & ShareChannel.QZONE.getValue()) != 0) {
            mQQZoneLayout.setVisibility(View.VISIBLE);
        }
        if ((channelFlags & ShareChannel.SINA.getValue()) != 0) {
            mSinaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the icon views once per call; with a null container it returns before any layout
     * field is set, and showAnim relies on those fields.
     */
    public void add(ViewGroup container) {
        if (container == null) {
            return;
        }
        ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.share_icon_list_layout, null, false);
        container.addView(view);
        mWXLayout = view.findViewById(R.id.share_wx_layout);
        mWXMomentsLayout = view.findViewById(R.id.share_wx_moments_layout);
        mQQLayout = view.findViewById(R.id.share_qq_layout);
        mQQZoneLayout = view.findViewById(R.id.share_qq_zone_layout);
        mSinaLayout = view.findViewById(R.id.share_sina_layout);

        // Visible icons start fully transparent so they don't show before showAnim raises alpha to
        // 1, either directly or when their slide-in starts.
        mWXMomentsLayout.setAlpha(0);
        mQQLayout.setAlpha(0);
        mWXLayout.setAlpha(0);
        mQQZoneLayout.setAlpha(0);
        mSinaLayout.setAlpha(0);

        mWXMomentsLayout.setVisibility(View.GONE);
        mQQLayout.setVisibility(View.GONE);
        mWXLayout.setVisibility(View.GONE);
        mQQZoneLayout.setVisibility(View.GONE);
        mSinaLayout.setVisibility(View.GONE);
        setShareIconVisibility();

        // Click listeners go on the inner button images, not the layouts, because onClickShareIcon
        // matches these button ids.
        ImageView shareWXIcon = view.findViewById(R.id.share_wx_btn);
        ImageView shareWXMomentsIcon = view.findViewById(R.id.share_wx_moments_btn);
        ImageView shareQQIcon = view.findViewById(R.id.share_qq_btn);
        ImageView shareQzoneIcon = view.findViewById(R.id.share_qq_zone_btn);
        ImageView shareSinaIcon = view.findViewById(R.id.share_sina_btn);

        shareWXMomentsIcon.setOnClickListener(this);
        shareWXIcon.setOnClickListener(this);
        shareQQIcon.setOnClickListener(this);
        shareQzoneIcon.setOnClickListener(this);
        shareSinaIcon.setOnClickListener(this);
    }

    /**
     * Returns false when the adapter has no data, a precondition fails or the channel has no
     * branch (such as UNKNOWN). Otherwise it returns the share2* result, which is true once the
     * SDK call is issued; the share's outcome arrives later through the callbacks.
     */
    public boolean doShare(final ShareChannel which) {
        ShareData shareData = adapter.getShareData(which);
        if (shareData == null) {
            adapter.getLogger().e(TAG, "ShareData is null");
            return false;
        }

        // getActivity() is null when the dialog is not attached; isCanShare then shows a failure
        // toast and returns false.
        FragmentActivity activity = mShareDialog.getActivity();
        if (!isCanShare(which, activity)) {
            return false;
        }
        // Changes the ShareData object in place, appending the device id as another query
        // parameter; a URL ending in ?a=1 becomes ?a=1&device=<id>. Because it runs before the
        // branches, every channel's payload carries it.
        shareData.mTargetUrl += "&device=" + adapter.getAppInfo().getDeviceID();
        if (which == ShareChannel.QQ) {
            return share2QQ(shareData, activity);
        }

        if (which == ShareChannel.QZONE) {
            return share2QZone(shareData, activity);
        }

        // WX maps to WxShareType.FRIEND and WX_FRIENDS to WxShareType.PYQ; share2WXImpl maps them
        // back the same way when reporting a failure.
        if (which == ShareChannel.WX) {
            return share2WXImpl(shareData, activity, WxShareType.FRIEND);
        }

        if (which == ShareChannel.WX_FRIENDS) {
            return share2WXImpl(shareData, activity, WxShareType.PYQ);
        }

        if (which == ShareChannel.SINA) {
            return share2Weibo(shareData, activity);

        }
        return false;
    }

    /**
     * final, so subclasses cannot change how the dialog, adapter and mask are wired; it also
     * registers the login observer that onDestroy removes.
     */
    public final void init(DialogFragment dialog, ShareAdapter adapter, int channelFlags) {
        this.mShareDialog = dialog;
        this.adapter = adapter;
        this.channelFlags = channelFlags;
        initReLoginObserver();
    }

    /**
     * Checks run in order: activity and adapter, network, then the installed app for the channel.
     * The first failed network, QQ or WX check shows a toast with duration argument 1 and returns
     * false.
     */
    public boolean isCanShare(ShareChannel channel, Activity activity) {
        if (activity == null || adapter == null) {
            adapter.getToast().showToast("分享失败", 1);
            adapter.getLogger().e(TAG, "activity || adapter || dataProvider is null");
            return false;
        }
        // Uses the dialog's context, so the dialog must still be attached when a share is
        // attempted.
        if (!NetworkUtil.isNetworkAvailable(mShareDialog.getContext())) {
            adapter.getToast().showToast("网络异常, 请重试", 1);
            adapter.getLogger().e(TAG, "network is not available");
            return false;
        }
        //检查qq
        if (channel == ShareChannel.QQ || channel == ShareChannel.QZONE) {
            if (!adapter.getQQSdk().isQQInstalled()) {
                adapter.getToast().showToast("你未安装QQ或QQ版本过低", 1);
                return false;
            }
        }

        if (channel == ShareChannel.WX || channel == ShareChannel.WX_FRIENDS) {
            if (!adapter.getWXSdk().isWxInstalled()) {
                adapter.getToast().showToast(R.string.live_share_no_wx, 1);
                return false;
            }
        }
        if (channel == ShareChannel.SINA) {
            if (!adapter.getWeiboSdk().isWeiboInstalled()) {
                adapter.getToast().showToast("你未安装新浪微博或者新浪微博版本过低", 1);
            }
        }
        return true;
    }


    /**
     * final, so the click flow can't be overridden; subclasses hook in through onClickShareIcon
     * and onOtherViewClick. A non-share view goes to onOtherViewClick and then closes the dialog.
     * A logged-in user shares at once, and the dialog closes whether doShare succeeded or not.
     */
    @Override
    public final void onClick(View v) {
        ShareChannel shareChannel = onClickShareIcon(v);
        if (shareChannel == ShareChannel.UNKNOWN) {
            onOtherViewClick(v);
            dismiss();
            return;
        }
        //用来为上报提供platform字段
        int platform = -1;
        // Numeric code sent as the report's zt_str1 value: SINA 0, WX 1, QZONE 2, QQ 3, WX_FRIENDS
        // 4. -1 stays only for a channel outside these five.
        if (shareChannel == ShareChannel.QQ) {
            platform = 3;
        } else if (shareChannel == ShareChannel.QZONE) {
            platform = 2;
        } else if (shareChannel == ShareChannel.WX) {
            platform = 1;
        } else if (shareChannel == ShareChannel.WX_FRIENDS) {
            platform = 4;
        } else if (shareChannel == ShareChannel.SINA) {
            platform = 0;
        }

        // Sent before the guest check, so taps by guests are reported too.
        adapter.getReporter().newTask()
                .setPage("room_page").setPageDesc("直播间")
                .setModule("share_platform").setModuleDesc("分享面板")
                .setActType("click").setActTypeDesc("点击分享面板")
                .addKeyValue("zt_str1", platform)
                .setRealTimeUpload(true)
                .send();

        // Returns without dismissing: the dialog stays open so loginObserver.onLoginSuccess can
        // share the remembered channel and then close it.
        if (adapter.getLoginService().isGuest()) {
            adapter.getLoginService().notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
            tmpShareChannel = shareChannel;
            return;
        }

        doShare(shareChannel);
        dismiss();
    }

    /**
     * Any id other than the five button ids yields UNKNOWN, which onClick treats as a non-share
     * view.
     */
    public ShareChannel onClickShareIcon(View v) {
        int id = v.getId();
        ShareChannel channel = ShareChannel.UNKNOWN;
        if (id == R.id.share_wx_btn) {
            channel = ShareChannel.WX;
        } else if (id == R.id.share_wx_moments_btn) {
            channel = ShareChannel.WX_FRIENDS;
        } else if (id == R.id.share_qq_btn) {
            channel = ShareChannel.QQ;
        } else if (id == R.id.share_qq_zone_btn) {
            channel = ShareChannel.QZONE;
        } else if (id == R.id.share_sina_btn) {
            channel = ShareChannel.SINA;
        }
        return channel;
    }

    /**
     * 分享弹窗关闭时会回调到这个
     **/
    @CallSuper
    public void onDismiss() {

    }

    /**
     * Called from ShareFragment.onDestroy; pairs with the registration made in init.
     */
    public void onDestroy() {
        adapter.getLoginService().removeRoomReLoginObserver(loginObserver);
    }

    /**
     * Runs for clicks that are not share buttons; onClick dismisses the dialog right after it
     * returns.
     */
    public void onOtherViewClick(View v) {

    }

    /**
     * Used by the QQ, QZone and WX callbacks; shows the SDK's message as a toast and logs the
     * channel value, code and message.
     */
    public void onShareFail(ShareChannel channel, int errCode, String errMsg) {
        adapter.getToast().showToast(errMsg, 1);
        adapter.getLogger().e(TAG, "share failed, channel=" + channel.getValue() + ", errCode=" + errCode + ", errMsg=" + errMsg);
    }

    /**
     * Shared by every channel's success path; logs and shows the success string resource with
     * duration argument 2.
     */
    public void onShareSucceed() {
        adapter.getLogger().i(TAG, "onShareSucceed");
        adapter.getToast().showToast(R.string.start_live_share_suc, 2);
    }

    /**
     * The bundle is built in getBundle, so it reads shareData when the SDK asks for it, including
     * the device suffix doShare appended. Returns true as soon as the request is handed over.
     */
    public boolean share2QQ(ShareData shareData, Activity activity) {
        adapter.getQQSdk().shareToQQ(
                activity,
                new QQBaseShareData() {
                    @Override
                    public Bundle getBundle() {
                        Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        params.putString("title", shareData.mTitle);
                        params.putString("summary", shareData.mDesc);
                        params.putString("targetUrl", shareData.mTargetUrl);
                        params.putString("imageUrl", shareData.mCoverUrl);
                        return params;
                    }
                },
                new QQShareListener() {
                    @Override
                    public void onFail(int errCode, String msg) {
                        onShareFail(ShareChannel.QQ, errCode, msg);
                    }

                    @Override
                    public void onSucceed() {
                        onShareSucceed();
                    }
                });
        return true;
    }

    /**
     * Same payload as QQ, plus a cflag entry, and the cover URL goes into a one-element string
     * list under imageUrl.
     */
    public boolean share2QZone(ShareData shareData, Activity activity) {
        adapter.getQQSdk().shareToQzone(
                activity,
                new QZoneBaseShareData() {
                    @Override
                    public Bundle getBundle() {
                        Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        params.putString("title", shareData.mTitle);
                        params.putString("summary", shareData.mDesc);
                        params.putString("targetUrl", shareData.mTargetUrl);
                        params.putInt("cflag", 1);
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        imgUrlList.add(shareData.mCoverUrl);
                        params.putStringArrayList("imageUrl", imgUrlList);
                        return params;
                    }
                },
                new QZoneShareListener() {
                    @Override
                    public void onFail(int errCode, String msg) {
                        onShareFail(ShareChannel.QZONE, errCode, msg);
                    }

                    @Override
                    public void onSucceed() {
                        onShareSucceed();
                    }
                });
        return true;
    }

    /**
     * One listener serves both payload forms: errCode 0 counts as success, and on failure the
     * captured type, not callbackType, picks the channel reported (PYQ gives WX_FRIENDS, anything
     * else WX).
     */
    public boolean share2WXImpl(final ShareData shareData, final Activity activity, final WxShareType type) {
        WxShareListener wxShareListener = new WxShareListener() {
            @Override
            public void callback(WxShareType callbackType, int errCode, String errMsg) {
                if (errCode == 0) {
                    onShareSucceed();
                } else {
                    onShareFail(type == WxShareType.PYQ ? ShareChannel.WX_FRIENDS : ShareChannel.WX, errCode, errMsg);
                }
            }
        };

        // A mini-program share also sends the origin ID and path, with the target URL passed as
        // webURL.
        if (shareData.isMiniProgram) {
            WxMiniProgramData data = new WxMiniProgramData();
            data.title = shareData.mTitle;
            data.description = shareData.mDesc;
            data.webURL = shareData.mTargetUrl;
            data.coverURL = shareData.mCoverUrl;
            data.originID = shareData.miniProgramOriginID;
            data.path = shareData.miniProgramPath;
            adapter.getWXSdk().shareToMiniProgram(activity, type, data, wxShareListener);
        } else {
            WxShareData wxShareData = new WxShareData();
            wxShareData.title = shareData.mTitle;
            wxShareData.content = shareData.mDesc;
            wxShareData.url = shareData.mTargetUrl;
            wxShareData.imgUrl = shareData.mCoverUrl;
            adapter.getWXSdk().share(activity, type, wxShareData, wxShareListener);
        }
        return true;
    }

    /**
     * Success goes through onShareSucceed; a non-zero errCode only shows msg as a toast, without
     * onShareFail or a log entry.
     */
    public boolean share2Weibo(final ShareData shareData, final Activity activity) {
        WeiboShareData data = new WeiboShareData();
        data.mTitle = shareData.mTitle;
        data.mContent = shareData.mDesc;
        data.mCoverUrl = shareData.mCoverUrl;
        data.mTargetUrl = shareData.mTargetUrl;
        adapter.getWeiboSdk().share(activity, data, new WeiboShareListener() {
            @Override
            public void callback(int errCode, String msg) {
                if (errCode == 0) {
                    onShareSucceed();
                } else {
                    adapter.getToast().showToast(msg, 1);
                }
            }
        });
        return true;
    }

    /**
     * Without animation it sets enabled icons to full alpha at once. With animation each enabled,
     * visible icon slides up over 400 ms, delayed 40 ms per array slot. Disabled slots still
     * count, so with only WX and QQ enabled, WX starts at 0 ms and QQ at 80 ms. Alpha becomes 1
     * only when its animation starts, so an icon stays invisible during its delay.
     */
    public void showAnim(boolean showAnim) {
        if (!showAnim) {
            if ((channelFlags & ShareChannel.WX_FRIENDS.getValue()) != 0) {
                mWXMomentsLayout.setAlpha(1.0f);
            }
            if ((channelFlags & ShareChannel.QQ.getValue()) != 0) {
                mQQLayout.setAlpha(1.0f);
            }
            if ((channelFlags & ShareChannel.WX.getValue()) != 0) {

                mWXLayout.setAlpha(1.0f);
            }
            if ((channelFlags & ShareChannel.QZONE.getValue()) != 0) {
                mQQZoneLayout.setAlpha(1.0f);
            }
            if ((channelFlags & ShareChannel.SINA.getValue()) != 0) {
                mSinaLayout.setAlpha(1.0f);
            }
            return;
        }

        // Starting translationY in pixels, taken from the dialog-height dimension, so icons begin
        // one dialog height below their place; needs the dialog attached to an activity.
        final int top = mShareDialog.getActivity().getResources().getDimensionPixelSize(R.dimen.live_share_dialog_height);
        //图标从下方移入的动画

        View[] views = new View[5];
        //顺序有影响
        views[0] = ((channelFlags & ShareChannel.WX.getValue()) != 0 ? mWXLayout : null);
        views[1] = ((channelFlags & ShareChannel.WX_FRIENDS.getValue()) != 0 ? mWXMomentsLayout : null);
        views[2] = ((channelFlags & ShareChannel.QQ.getValue()) != 0 ? mQQLayout : null);
        views[3] = ((channelFlags & ShareChannel.QZONE.getValue()) != 0 ? mQQZoneLayout : null);
        views[4] = ((channelFlags & ShareChannel.SINA.getValue()) != 0 ? mSinaLayout : null);

        // The loop index, not a count of shown icons, sets the start delay.
        for (int index = 0; index < views.length; index++) {
            final View view = views[index];
            if (view == null) {
                continue;
            }
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", top, 0);
            animator.setDuration(400L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setStartDelay(index * 40);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

}
