/*
 * Routes a mini-app share request to QQ, QZone, WeChat chat, WeChat timeline or an extended "more"
 * item, based on the numeric shareTarget. QQ and QZone shares put the ShareData fields into a
 * Bundle and pass it to one static Tencent object, which is built once when the class loads. Each
 * of those shares stores a new QQShareListener in mQQShareUiListener. A later
 * onShareActivityResult hands the returned intent to that listener, which reports the result
 * through ShareData.notifyShareResult. Because of this, a share must come before its activity
 * result. WeChat targets are passed on to ShareWX.
 */
package com.qq.ac.android.qqmini.proxyimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.qq.ac.android.qqmini.util.ShareWX;
import com.tencent.qqmini.sdk.annotation.ProxyService;
import com.tencent.qqmini.sdk.launcher.AppLoaderFactory;
import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.core.proxy.ShareProxy;
import com.tencent.qqmini.sdk.launcher.model.ShareData;
import com.tencent.qqmini.sdk.launcher.ui.MoreItem;
import com.tencent.qqmini.sdk.ui.MorePanel;
import com.tencent.qqmini.sdk.widget.MiniToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

@ProxyService(proxy = ShareProxy.class)
public class ShareProxyImpl implements ShareProxy {
    private static final String TAG = "ShareProxyImpl";
    public static final int OTHER_MORE_ITEM_INVALID = 201;
    /**
     * The only extended item id that shareToOther acts on; getDefaultShareTarget also returns it
     * (101).
     */
    public static final int OTHER_MORE_ITEM_1 = 101;
    public static final int OTHER_MORE_ITEM_2 = 102;
    /**
     * Shared by every instance. It stays null if creation throws. In that case QQ and QZone shares
     * build their Bundle and then send nothing, while isInstalledQQ still reports true.
     */
    private static Tencent tencent = null;
    /**
     * Replaced on every QQ or QZone share, so only the most recent share receives the forwarded
     * activity result.
     */
    private IUiListener mQQShareUiListener;
    private static final String OPEN_APP_ID = "YOUR_QQ_APP_ID";

    static {
        if (tencent == null) {
            try {
                // Built with the mini-app environment's context. Any exception is printed and
                // swallowed, leaving tencent null.
                tencent = Tencent.createInstance(OPEN_APP_ID,
                        AppLoaderFactory.g().getMiniAppEnv().getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses SSO login support as the test for a usable QQ client. With no Tencent object it answers
     * true, so callers carry on to the share step.
     */
    public static boolean isInstalledQQ(Activity activity) {
        if (tencent != null) {
            return tencent.isSupportSSOLogin(activity);
        }
        return true;
    }

    @Override
    public void showSharePanel(IMiniAppContext miniAppContext) {
        MorePanel.show(miniAppContext);
    }

    @Override
    public void onShareActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends the result to whichever listener the last shareToQQ, shareToQZone or
        // shareToOtherItem1 call stored.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQShareUiListener);
    }

    @Override
    public void share(Activity activity, ShareData shareData) {
        // Targets 0, 2, 5 and 6 go to QQ, 1 to QZone, 3 to WeChat chat and 4 to WeChat timeline.
        // Any other value does nothing here.
        switch (shareData.shareTarget) {
            case 0:
            case 2:
            case 5:
            case 6:
                shareToQQ(activity, shareData);
                break;
            case 3:
                shareToWxSession(activity, shareData);
                break;
            case 4:
                shareToWxTimeline(activity, shareData);
                break;
            case 1:
                shareToQZone(activity, shareData);
                break;
            default:
                break;
        }

        // This check runs after the switch whatever the switch did, so any id that MoreItem
        // accepts as an extended item also goes to shareToOther.
        if (MoreItem.isValidExtendedItemId(shareData.shareTarget)) {
            shareToOther(activity, shareData);
        }
    }

    @Override
    public boolean isShareTargetAvailable(Context context, int shareTarget) {
        // Every target is reported as available, whatever the context or id.
        return true;
    }

    @Override
    public int getDefaultShareTarget() {
        return OTHER_MORE_ITEM_1;
    }

    @Override
    public void onJsShareAppMessage(Object shareModel) {
    }

    @Override
    public void onJsShareAppPictureMessage(Object shareModel) {

    }

    /**
     * 调用第三方扩展项分享
     */
    public void shareToOther(Activity activity, ShareData shareData) {
        // Any item other than OTHER_MORE_ITEM_1 only gets a toast. Item 1 acts only when
        // shareInMiniProcess is set; otherwise nothing happens. The toast is posted to the UI
        // thread, but shareToOtherItem1 runs on the calling thread.
        if (shareData.shareItemId != OTHER_MORE_ITEM_1) {
            MiniToast.makeText(activity, "待第三方实现", Toast.LENGTH_LONG).show();
        } else {
            if (shareData.shareInMiniProcess) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MiniToast.makeText(activity, "模拟第三方实现", Toast.LENGTH_LONG).show();
                    }
                });
                shareToOtherItem1(activity, shareData);
            }
        }
    }

    /**
     * QQ分享
     */
    public void shareToQQ(Activity activity, ShareData shareData) {
        // Without QQ the user gets a toast and the hosting activity is finished, so the share flow
        // ends there.
        if (!isInstalledQQ(activity)) {
            Toast.makeText(activity, "您尚未安装QQ客户端", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareData.title);
        params.putString("summary", shareData.summary);
        params.putString("targetUrl", shareData.targetUrl);
        // For QQ, the image is passed as a single string under "imageUrl".
        params.putString("imageUrl", shareData.sharePicPath);
        params.putString("appName", "示例应用");
        // Stored before the SDK call so that onShareActivityResult can find this share's listener.
        mQQShareUiListener = new QQShareListener(activity, shareData);
        if (tencent != null) {
            tencent.shareToQQ(activity, params, mQQShareUiListener);
        }
    }

    public void shareToQZone(Activity activity, ShareData shareData) {
        if (!isInstalledQQ(activity)) {
            Toast.makeText(activity, "您尚未安装QQ客户端", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareData.title);
        params.putString("summary", shareData.summary);
        params.putString("targetUrl", shareData.targetUrl);
        // QZone takes the image as a list. It is a one-item list holding sharePicPath as it is,
        // even when that is null.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareData.sharePicPath);
        params.putStringArrayList("imageUrl", imageUrls);
        mQQShareUiListener = new QQShareListener(activity, shareData);
        if (tencent != null) {
            tencent.shareToQzone(activity, params, mQQShareUiListener);
        }
    }

    /**
     * 第三方扩展项分享到QQ空间
     */
    private void shareToOtherItem1(Activity activity, ShareData shareData) {
        // Builds the same Bundle as shareToQZone, but skips the QQ install check.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareData.title);
        params.putString("summary", shareData.summary);
        params.putString("targetUrl", shareData.targetUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareData.sharePicPath);
        params.putStringArrayList("imageUrl", imageUrls);
        mQQShareUiListener = new QQShareListener(activity, shareData);
        if (tencent != null) {
            tencent.shareToQzone(activity, params, mQQShareUiListener);
        }
    }

    /**
     * Turns QQ SDK callbacks into ShareData result codes: 0 for complete, 1 for error, 2 for
     * cancel. Warnings report nothing.
     */
    public static class QQShareListener implements IUiListener {
        private Context mContext;
        private ShareData mShareData;

        public QQShareListener(Context context, ShareData shareData) {
            mContext = context;
            mShareData = shareData;
        }

        @Override
        public void onComplete(Object o) {
            mShareData.notifyShareResult(mContext, 0);
        }

        @Override
        public void onError(UiError uiError) {
            mShareData.notifyShareResult(mContext, 1);
        }

        @Override
        public void onCancel() {
            mShareData.notifyShareResult(mContext, 2);
        }

        @Override
        public void onWarning(int i) {

        }
    }

    /**
     * 微信好友
     */
    public void shareToWxSession(Activity context, ShareData shareData) {
        // ShareWX does its own WeChat install check and may finish this activity.
        ShareWX.shareToSession(context, shareData);
    }

    /**
     * 微信朋友圈
     */
    public void shareToWxTimeline(Activity context, ShareData shareData) {
        ShareWX.shareToTimeline(context, shareData);
    }

    @Override
    public void sharePic(Activity activity, ShareData shareData) {

    }


}
