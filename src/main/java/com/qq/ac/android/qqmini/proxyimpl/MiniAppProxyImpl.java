/*
 * Host-side implementation of the mini-app SDK's MiniAppProxy, registered through @ProxyService so
 * the SDK calls it for host identity, logging, images, menu entries, state changes and user or
 * payment credentials. The credential getters read from MMKVUtils and return empty strings unless
 * isLogin holds. isLogin depends on getLoginType, which maps the stored LoginType ordinal to SDK
 * codes 2, 1 or 0. Many capability hooks return false or null without doing anything. Two static
 * bitmap helpers sit alongside the proxy methods.
 */
package com.qq.ac.android.qqmini.proxyimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.qq.ac.android.qqmini.network.ComicHttpServer;
import com.qq.ac.android.bean.enumstate.LoginType;
import com.qq.ac.android.qqmini.util.MiniLog;
import com.qq.ac.android.qqmini.util.MiniUtils;
import com.qq.ac.android.qqmini.util.UniversalDrawable;
import com.tencent.qqmini.minigame.utils.PathUtil;
import com.tencent.qqmini.sdk.R;
import com.tencent.qqmini.sdk.annotation.ProxyService;
import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.qqmini.sdk.launcher.core.utils.AppBrandTask;
import com.tencent.qqmini.sdk.launcher.log.QMLog;
import com.tencent.qqmini.sdk.launcher.model.AppState;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqmini.sdk.launcher.ui.MoreItem;
import com.tencent.qqmini.sdk.launcher.ui.MoreItemList;
import com.tencent.qqmini.sdk.launcher.ui.OnMoreItemSelectedListener;
import com.tencent.qqmini.sdk.launcher.utils.StorageUtil;
import com.tencent.qqmini.sdk.ui.OnAppCloseAction;
import com.utils.MMKVUtils;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ProxyService(proxy = MiniAppProxy.class)
public class MiniAppProxyImpl extends MiniAppProxy {

    private static final String TAG = "MiniAppProxyImpl";
    /**
     * Returned by getAppName as the host package name.
     */
    private static final String APP_NAME = "com.qq.ac.android";
    /**
     * Returned by getPlatformQUA.
     */
    private static final String QUA = "QQ_AC_Android";
    /**
     * Returned by getPlatformId.
     */
    private static final String PLATFORM_ID = "1004";
    /**
     * Returned by getAmsAppId.
     */
    private static final String GDT_APP_ID = "YOUR_GDT_APP_ID";

    /**
     * Builds a mask the size of the source and paints the source through it. The round rect rounds
     * all four corners, then the two half-width rectangles refill the bottom half so only the top
     * corners stay rounded. For a 100x80 bitmap with radius 10, the rectangles cover
     * (0,40)-(50,80) and (50,40)-(100,80).
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPixels) {
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        Bitmap roundCornerBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        Paint paint = new Paint();

        Rect mainRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF roundRect = new RectF(mainRect);

        paint.setAntiAlias(true);
        // Starts fully transparent so pixels outside the mask stay transparent in the result.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the opaque alpha of this colour matters. Under SRC_IN the final pixels take the
        // source bitmap's colours wherever the mask was drawn.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(roundRect, roundPixels, roundPixels, paint);

        canvas.drawRect(0, height / 2, width / 2, height, paint);
        canvas.drawRect(width / 2, height / 2, width, height, paint);

        // SRC_IN keeps the source only where the destination mask is non-transparent, which clips
        // the bitmap to the shape drawn above.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, mainRect, mainRect, paint);
        return roundCornerBitmap;
    }

    /**
     * Keeps the aspect ratio while forcing the given width. A 200x100 bitmap has a ratio of 2, so
     * width 300 gives height round(300 / 2) = 150. Filtering is off for the scale.
     */
    public static Bitmap getBitmapFitWidth(Bitmap bitmap, int width) {
        float widthHeightRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, width, Math.round(width / widthHeightRatio), false);
    }

    @Override
    public boolean isDebugVersion() {
        return false;
    }

    @Override
    public String getA2() {
        return "";
    }

    @Override
    public String getAmsAppId() {
        return GDT_APP_ID;
    }

    @Override
    public byte[] getLoginSig() {
        return new byte[]{0x01, 0x01};
    }

    @Override
    public String getPlatformQUA() {
        return QUA;
    }

    @Override
    public String getPlatformId() {
        return PLATFORM_ID;
    }

    @Override
    public int getPayMode() {
        return 1;
    }

    /**
     * Maps SDK level codes to android.util.Log: 2 is debug, 3 info, 4 warn and 5 error, and every
     * other value logs as verbose. The throwable overload is used only when tr is non-null.
     */
    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        switch (level) {
            case 2:
                if(tr == null) {
                    Log.d(tag, msg);
                } else {
                    Log.d(tag, msg, tr);
                }
                break;
            case 3:
                if(tr == null) {
                    Log.i(tag, msg);
                } else {
                    Log.i(tag, msg, tr);
                }
                break;
            case 4:
                if(tr == null) {
                    Log.w(tag, msg);
                } else {
                    Log.w(tag, msg, tr);
                }
                break;
            case 5:
                if(tr == null) {
                    Log.e(tag, msg);
                } else {
                    Log.e(tag, msg, tr);
                }
                break;
            default:
                if(tr == null) {
                    Log.v(tag, msg);
                } else {
                    Log.v(tag, msg, tr);
                }
        }
    }

    @Override
    public Drawable getDrawable(Context context, String urlString, int width, int height, Drawable initDrawable) {
        if (urlString == null) {
            return null;
        }
        UniversalDrawable universalDrawable = new UniversalDrawable();
        universalDrawable.loadUrl(context, (!PathUtil.isNetworkUrl(urlString)) ? Uri.fromFile(new File(urlString)).toString() : urlString);
        return universalDrawable;
    }

    @Override
    public String getAppVersion() {
        return MiniUtils.getVersionName();
    }

    @Override
    public int getTbsVersion() {
        return 1;
    }

    @Override
    public String getSoPath() {
        return null;
    }

    @Override
    public boolean onCapsuleButtonCloseClick(IMiniAppContext context) {
        return false;
    }

    @Override
    public boolean onCapsuleButtonMoreClick(IMiniAppContext context) {
        return false;
    }

    @Override
    public OnAppCloseAction onAppClose(MiniAppInfo miniAppInfo, Closeable page) {
        return null;
    }

    @Override
    public OnMoreItemSelectedListener getMoreItemSelectedListener() {
        return new DemoMoreItemSelectedListener();
    }

    /**
     * With a builder, the returned list is whatever builder.build() produces from the share
     * channels plus the about, complaint, debug and monitor entries. A null builder yields an
     * empty list.
     */
    @Override
    public ArrayList<MoreItem> getMoreItems(MoreItemList.Builder builder) {
        final MoreItem item1 = new MoreItem();
        item1.id = 101;
        item1.text = "其他1";
        item1.shareInMiniProcess = true;
        item1.drawable = R.drawable.mini_sdk_about;

        final MoreItem item2 = new MoreItem();
        item2.id = 102;
        item2.text = "其他2";
        item2.drawable = R.drawable.mini_sdk_about;

        final MoreItem item3 = new MoreItem();
        item3.id = 150;
        item3.text = "浮窗";
        item3.drawable = R.drawable.mini_sdk_about;

        final MoreItem item4 = new MoreItem();
        item4.id = 201;
        item4.text = "无效，id不属于区间[100,200]，不会显示在面板上";
        item4.drawable = R.drawable.mini_sdk_about;

        if (builder != null) {
            builder.addShareQQ("QQ", R.drawable.mini_sdk_channel_qq)
                    .addShareQzone("QQ空间", R.drawable.mini_sdk_channel_qzone)
                    .addShareWxFriends("微信好友", R.drawable.mini_sdk_channel_wx_friend)
                    .addShareWxMoments("微信朋友圈", R.drawable.mini_sdk_channel_wx_moment)
                    .addAbout("关于", R.drawable.mini_sdk_about)
                    .addComplaint("举报", R.drawable.mini_sdk_browser_report)
                    .addDebug("调试", R.drawable.mini_sdk_about)
                    .addMonitor("性能", R.drawable.mini_sdk_about);
            return builder.build();
        } else {
            return new ArrayList<>();
        }
    }


    @Override
    public void muteAudioFocus(Context context, boolean bMute) {
    }

    @Override
    public boolean addShortcut(Context activity, MiniAppInfo appInfo, AsyncResult asyncResult) {
        return false;
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     * Returning true tells the SDK the request was taken over.
     */
    @Override
    public boolean startBrowserActivity(Context activity, Intent intent) {
        BrowserFragment.launch((Activity) activity, intent);
        return true;
    }

    @Override
    public boolean openImagePreview(Context activity, int currentPosition, List<String> urls) {
        return false;
    }

    @Override
    public boolean needLogin(Context activity, MiniAppInfo appInfo, int requestCode, AsyncResult callback) {
        return false;
    }

    @Override
    public boolean downloadApp(Context activity, MiniAppInfo appInfo, String appName, String clientKey, String downloadUrl, String extraData) {
        return false;
    }

    /**
     * Returns the stored account only while logged in, otherwise an empty string. The value is
     * logged either way.
     */
    @Override
    public String getAccount() {
        String account = "";
        if (isLogin()) {
            account = MMKVUtils.getAccount();
        }
        MiniLog.info(TAG, "getAccount: " + account);
        return account;
    }

    @Override
    public String getNickName() {
        String nickName = "";
        if (isLogin()) {
            nickName = MMKVUtils.getNickName();
        }
        MiniLog.info(TAG, "getNickName: " + nickName);
        return nickName;
    }

    @Override
    public void notifyMiniAppInfo(int code, MiniAppInfo miniAppInfo) {
        MiniLog.info(TAG, "notifyMiniAppInfo: " + miniAppInfo);
    }

    /**
     * Both login codes read the same stored open id, and code 0 leaves it empty. getLoginType is
     * called once per branch check, so each call re-reads storage and logs.
     */
    @Override
    public String getAppId() {
        String appId = "";
        if (getLoginType() == 2) {
            appId = MMKVUtils.getOpenId();
        } else if (getLoginType() == 1) {
            appId = MMKVUtils.getOpenId();
        }
        MiniLog.info(TAG, "getAppId: " + appId);

        return appId;
    }


    @Override
    public String getAppName() {
        return APP_NAME;
    }

    /**
     * Compares the stored integer against LoginType ordinals: QQ maps to 2, WX to 1 and anything
     * else to 0. Reordering the LoginType enum therefore changes this mapping for values already
     * stored.
     */
    @Override
    public int getLoginType() {
        int loginType;
        int login = MMKVUtils.getLoginType();
        if (login == LoginType.QQ.ordinal()) {
            loginType = 2;
        } else if (login == LoginType.WX.ordinal()) {
            loginType = 1;
        } else {
            loginType = 0;
        }
        MiniLog.info(TAG, "getLoginType: " + loginType);
        return loginType;
    }

    /**
     * True only for codes 1 and 2, which is the gate every credential getter here uses.
     */
    private boolean isLogin() {
        int loginType = getLoginType();
        MiniLog.debug(TAG, "isLogin: loginType=" + loginType);
        if (loginType == 2 || loginType == 1) {
            return true;
        }
        return false;
    }
    @Override
    public void sendData(byte[] buf, SenderListener listener) {
        // Passes the raw request bytes and the SDK's listener straight to ComicHttpServer, which
        // is responsible for calling the listener back.
        ComicHttpServer.sendData(buf, listener);
    }

    /**
     * appInfo is dereferenced in every branch, so it must be non-null. Codes 1 to 5 log at debug
     * level. State 0 first reads qq_openid from the SDK preferences and then logs at error level
     * like an unknown state, as does any other code.
     */
    @Override
    public void onAppStateChange(final Context context, final MiniAppInfo appInfo, @AppState int state) {
        switch (state) {
            case 0:
                SharedPreferences preferences = StorageUtil.getPreference();
                String qOpenId = preferences.getString("qq_openid", "");
                if (TextUtils.isEmpty(qOpenId)) {
                    AppBrandTask.runTaskOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                QMLog.e(TAG, appInfo.name + "," + appInfo.appId + ",unknown AppState " + state);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                QMLog.d(TAG, appInfo.name + "," + appInfo.appId + ",onAppStateChange " + state);
                break;
            default:
                QMLog.e(TAG, appInfo.name + "," + appInfo.appId + ",unknown AppState " + state);
                break;
        }
    }

    /**
     * Returns the same stored access token as getPayAccessToken. Only whether it is empty is
     * logged, not its value.
     */
    @Override
    public String getPayOpenKey() {
        String appId = "";
        if (isLogin()) {
            appId = MMKVUtils.getAccessToken();
        }
        MiniLog.info(TAG, "getPayOpenKey: isEmpty=" + TextUtils.isEmpty(appId));
        return appId;
    }

    /**
     * Returns the stored open id only while logged in, otherwise an empty string.
     */
    @Override
    public String getPayOpenId() {
        String openId = "";
        if (isLogin() ) {
            openId = MMKVUtils.getOpenId();
        }
        MiniLog.info(TAG, "getPayOpenId: " + openId);

        return openId;
    }

    @Override
    public String getPayAccessToken() {
        String accessToken = "";
        if (isLogin()) {
            accessToken = MMKVUtils.getAccessToken();
        }
        MiniLog.info(TAG, "getPayAccessToken: isEmpty=" + TextUtils.isEmpty(accessToken));

        return accessToken;
    }

    @Override
    public String getImei() {
        return MMKVUtils.getImei();
    }

    /**
     * Unlike getNickName, this reads the nickname and avatar URL without checking login, so the
     * map is filled even when logged out.
     */
    @Override
    public Map<String, String> getGameUserInfo() {
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("nickName", MMKVUtils.getNickName());
        userInfo.put("avatarUrl", MMKVUtils.getAvatarUrl());
        return userInfo;
    }

    /**
     * Accepts every file type and path; the error-level log only records the call.
     */
    @Override
    public boolean verifyFile(int fileType, String filePath) {
        QMLog.e(TAG, "verifyFile fileType = " + fileType + ",filePath = " + filePath);
        return true;
    }

    /**
     * Returns false without a callback and true whenever one is given. The callback always
     * receives fixed values (latitude and longitude 60, speed and accuracy 5), and altitude 10 is
     * added only when requested. Both coordinate-type branches put the same numbers.
     */
    @Override
    public boolean getLocation(Context activity, String type, boolean altitude, AsyncResult callback) {
        if(callback == null){
            return false;
        }

        JSONObject data = new JSONObject();

        boolean ret = false;
        boolean isWgs84 = TextUtils.isEmpty(type) || type.equals("wgs84");
        try {
            if (isWgs84) {
                data.put("latitude", 60);
                data.put("longitude", 60);
            } else {
                data.put("latitude", 60);
                data.put("longitude", 60);
            }
            data.put("speed", 5);
            data.put("accuracy", 5);
            if (altitude) {
                data.put("altitude", 10);
            }
            data.put("verticalAccuracy", 0.00);
            data.put("horizontalAccuracy", 0.00);
            ret = true;
        } catch (JSONException e) {
            // If any put fails, the callback gets false with an empty object, while the method
            // still returns true.
            data = new JSONObject();
        }

        callback.onReceiveResult(ret, data);
        return true;
    }

    @Override
    public boolean openLocation(Context activity, double latitude, double longitude, int scale, String name, String address) {
        return false;
    }

    @Override
    public boolean chooseLocation(Context activity, AsyncResult callback) {
        return false;
    }

    @Override
    public boolean openSchema(Context activity, String schema, ResultReceiver resultReceiver) {
        return false;
    }

    @Override
    public boolean enterQRCode(Context activity, boolean onlyScanQRCode, AsyncResult callback) {
        return false;
    }

    @Override
    public boolean openChoosePhotoActivity(Context activity, int max, IChoosePhotoListner choosePhotoListner) {
        return false;
    }

    @Override
    public void setDrawableCallback(Drawable drawable, IDrawableLoadedCallBack callBack) {
    }
}
