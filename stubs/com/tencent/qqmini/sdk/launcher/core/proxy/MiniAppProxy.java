// Stand-in for the mini-program SDK's host proxy, which the host extends; no mini-program runtime calls it here.
package com.tencent.qqmini.sdk.launcher.core.proxy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.ResultReceiver;

import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqmini.sdk.launcher.ui.MoreItem;
import com.tencent.qqmini.sdk.launcher.ui.MoreItemList;
import com.tencent.qqmini.sdk.launcher.ui.OnMoreItemSelectedListener;
import com.tencent.qqmini.sdk.ui.OnAppCloseAction;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MiniAppProxy {
    public interface SenderListener {
        /** The server's answer to sendData: 0 for success, its body and message. */
        void onReply(int retCode, byte[] data, String msg);
    }
    public interface IChoosePhotoListner { }
    public interface IDrawableLoadedCallBack { }

    public abstract boolean isDebugVersion();
    public abstract String getA2();
    public abstract String getAmsAppId();
    public abstract byte[] getLoginSig();
    public abstract String getPlatformQUA();
    public abstract String getPlatformId();
    public abstract int getPayMode();
    public abstract void log(int level, String tag, String msg, Throwable tr);
    public abstract Drawable getDrawable(Context context, String url, int width, int height, Drawable initDrawable);
    public abstract String getAppVersion();
    public abstract int getTbsVersion();
    public abstract String getSoPath();
    public abstract boolean onCapsuleButtonCloseClick(IMiniAppContext context);
    public abstract boolean onCapsuleButtonMoreClick(IMiniAppContext context);
    public abstract OnAppCloseAction onAppClose(MiniAppInfo info, Closeable page);
    public abstract OnMoreItemSelectedListener getMoreItemSelectedListener();
    public abstract ArrayList<MoreItem> getMoreItems(MoreItemList.Builder builder);
    public abstract void muteAudioFocus(Context context, boolean mute);
    public abstract boolean addShortcut(Context context, MiniAppInfo info, AsyncResult result);
    public abstract boolean startBrowserActivity(Context context, Intent intent);
    public abstract boolean openImagePreview(Context context, int position, List<String> urls);
    public abstract boolean needLogin(Context context, MiniAppInfo info, int requestCode, AsyncResult result);
    public abstract boolean downloadApp(Context context, MiniAppInfo info, String appName, String clientKey, String url, String extraData);
    public abstract String getAccount();
    public abstract String getNickName();
    public abstract void notifyMiniAppInfo(int code, MiniAppInfo info);
    public abstract String getAppId();
    public abstract String getAppName();
    public abstract int getLoginType();
    public abstract void sendData(byte[] buf, SenderListener listener);
    public abstract void onAppStateChange(Context context, MiniAppInfo info, int state);
    public abstract String getPayOpenKey();
    public abstract String getPayOpenId();
    public abstract String getPayAccessToken();
    public abstract String getImei();
    public abstract Map<String, String> getGameUserInfo();
    public abstract boolean verifyFile(int fileType, String path);
    public abstract boolean getLocation(Context context, String type, boolean altitude, AsyncResult result);
    public abstract boolean openLocation(Context context, double latitude, double longitude, int scale, String name, String address);
    public abstract boolean chooseLocation(Context context, AsyncResult result);
    public abstract boolean openSchema(Context context, String schema, ResultReceiver receiver);
    public abstract boolean enterQRCode(Context context, boolean onlyScan, AsyncResult result);
    public abstract boolean openChoosePhotoActivity(Context context, int max, IChoosePhotoListner listener);
    public abstract void setDrawableCallback(Drawable drawable, IDrawableLoadedCallBack callback);
}
