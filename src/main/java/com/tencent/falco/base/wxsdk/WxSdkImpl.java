/*
 * Implements WxSdkInterface on top of the opensdk IWXAPI: login through an auth request, sharing
 * of text, links, music, images and mini programs, and delivery of results back to the caller.
 * onCreate must run first, because it creates the api, stores the context and registers the two
 * broadcast receivers that later calls depend on. Each share call stores its listener, type and
 * data in fields, builds a WXMediaMessage (often after an asynchronous image download) and sends
 * it. The outcome arrives later as a broadcast, which the share receiver forwards to whichever
 * listener is current at that moment. The login code arrives the same way through the code
 * receiver and goes to the stored login callback; thumbnails are scaled and JPEG-compressed here
 * to fit fixed pixel or byte limits.
 */
package com.tencent.falco.base.wxsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.falco.base.libapi.wxsdk.WxLoginCallback;
import com.tencent.falco.base.libapi.wxsdk.WxLoginInfo;
import com.tencent.falco.base.libapi.wxsdk.WxMiniProgramData;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.falco.base.libapi.wxsdk.WxShareData;
import com.tencent.falco.base.libapi.wxsdk.WxShareListener;
import com.tencent.falco.base.libapi.wxsdk.WxShareType;
import com.tencent.falco.base.wxsdk.request.BitmapAsyncTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class WxSdkImpl implements WxSdkInterface {

    private static final String TAG = "WxSdkImpl";
    /**
     * Pixel budget for image-share thumbnails: shareImg halves both sides until width times height
     * is at most 250 * 250 = 62500.
     */
    private static final int THUMB_SIZE = 250;
    /**
     * Mini program cover box in dp; dip2px turns it into pixels before getScaledBitmap fits the
     * cover inside it, keeping the aspect ratio.
     */
    private static final int MINI_PROGRAM_COVER_WIDTH = 245;
    private static final int MINI_PROGRAM_COVER_HEIGHT = 200;
    //小程序封面最大值，单位bytes
    private static final long MINI_PROGRAM_COVER_MAX_SIZE = 128 * 1024;
    /**
     * Prefix of every transaction id made by buildTransaction.
     */
    public static final String LIVE_WX_SHARE_TRANSACTION = "ilivesdk_";


    /**
     * Receives share results as broadcasts and passes them to the listener and type stored by the
     * most recent share or shareToMiniProgram call, so a newer call takes over the result of an
     * older one still pending.
     */
    public class WeixinShareReceiver extends BroadcastReceiver {

        private WeixinShareReceiver() {
        }

        /**
         * A null listener, as left by clearEventOutput, silently drops the result.
         */
        private void handleResultCode(WxShareType shareType, WxShareListener listener, int errCode, String errMsg) {
            if (listener != null) {
                listener.callback(shareType, errCode, errMsg);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WEIXIN_CALLBACK.equals(intent.getAction())) {
                if (intent.hasExtra(EXTRA_WEIXIN_RESULT)) {
                    int errCode = intent.getIntExtra(EXTRA_WEIXIN_RESULT, BaseResp.ErrCode.ERR_USER_CANCEL);
                    // The result code travels as an int extra with no message text, so an empty
                    // string is passed on.
                    handleResultCode(currentShareType, currentShareListener, errCode, "");
                }
            } else if (ACTION_QQ_FOR_WEIXIN.equals(intent.getAction())) {
                // Here the intent carries an opensdk response; handleIntent parses it and calls
                // onResp with its code and error text, while incoming requests are ignored.
                api.handleIntent(intent, new IWXAPIEventHandler() {

                    @Override
                    public void onResp(BaseResp resp) {
                        handleResultCode(currentShareType, currentShareListener, resp.errCode, resp.errStr);
                    }

                    @Override
                    public void onReq(BaseReq req) {

                    }
                });
            }
        }
    }

    /**
     * Turns the login code broadcast into a WxLoginInfo for the callback stored by login; only the
     * code field is filled.
     */
    public class WeixinCodeRecevier extends BroadcastReceiver {

        private WeixinCodeRecevier() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "receive code=" + intent.getStringExtra("code"));
            if ("falco.login.wx.code".equals(intent.getAction())) {
                String code = intent.getStringExtra("code");
                WxLoginInfo wxLoginInfo = new WxLoginInfo();
                wxLoginInfo.wxCode = code;

                // If unRegisterCallback ran first, the code is only logged and lost.
                if (mWxCallBack != null) {
                    mWxCallBack.onSucceed(wxLoginInfo);
                } else {
                    Log.e(TAG, "WeixinCodeRecevier onReceive mWxCallBack is null ");
                }
            }
        }
    }

    /**
     * Set in onCreate; used for receiver registration, for resources when decoding default images,
     * and for the screen density.
     */
    private Context context;

    public static final String ACTION_WEIXIN_CALLBACK = "com.tencent.huayang.share.action.WEIXIN_CALLBACK";
    public static final String ACTION_QQ_FOR_WEIXIN = "com.tencent.mobileqq.action.ACTION_WECHAT_RESPONSE";

    public static final String EXTRA_WEIXIN_RESULT = "weixin_result";
    private WeixinShareReceiver receiver;
    private WeixinCodeRecevier mCodeReceiver;

    private IWXAPI api;

    /**
     * Current share state, overwritten by each share call and read later by the receivers and by
     * message building; shareToMiniProgram updates the listener and type but leaves the data from
     * the previous share.
     */
    private WxShareListener currentShareListener;
    private WxShareType currentShareType;
    private WxShareData currentShareData;
    private final WxSdkAdapter adapter;

    /**
     * Login callback, also used by refreshToken and cancel to report failure; cleared by
     * unRegisterCallback.
     */
    private WxLoginCallback mWxCallBack;

    public WxSdkImpl(final WxSdkAdapter adapter) {
        this.adapter = adapter;
        // Publishes the app key to the static WxSdkConfig before onCreate creates the api with the
        // same key.
        WxSdkConfig.wxAppKey = adapter.getWxAppKey();
    }

    /**
     * expiresIn is in seconds and loginTime in milliseconds; 300 seconds are taken off so a token
     * counts as expired slightly early. Example: expiresIn 7200 becomes 6900, so the token is
     * expired once more than 6,900,000 ms have passed since loginTime.
     */
    private boolean tokenExpired(long loginTime, int expiresIn) {
        expiresIn -= 300;
        if (System.currentTimeMillis() - loginTime > expiresIn * 1000) {
            return true;
        }
        return false;
    }

    public static final String kWxRefreshToken = "ilive.uid.account32.auth.WechatRefreshToken";
    public static final String kWxGetToken = "ilive.uid.account32.auth.WechatGetToken";
    /**
     * 27 days in ms is 2,332,800,000; the L suffix makes the last multiply long, since this
     * exceeds the int maximum of 2,147,483,647.
     */
    public final long MAX_REFERSH_TOKEN_INTERVAL = 27 * 24 * 3600 * 1000L;

    /**
     * Handles only the case where at least 27 days have passed since token_get_time, reporting a
     * failure to the login callback; for shorter intervals it does nothing.
     */
    private void refreshToken(String refreshToken, long token_get_time) {
        long now = System.currentTimeMillis();
        if (now - token_get_time >= MAX_REFERSH_TOKEN_INTERVAL) {
            //超过27天，无法再刷新
            if (mWxCallBack != null) {
                mWxCallBack.onFail(-1, "登录失败(1, -2)，请重新登录");
            } else {
                Log.e(TAG, "refreshToken mWxCallBack = null");
            }
        }
    }

    private static String buildTransaction(final String type) {
        // Appends the current time in ms so ids differ between calls: "auth" gives
        // ilivesdk_auth_<millis>, an empty type gives ilivesdk_<millis>.
        return TextUtils.isEmpty(type) ? LIVE_WX_SHARE_TRANSACTION + String.valueOf(System.currentTimeMillis()) : LIVE_WX_SHARE_TRANSACTION + type + "_" + System.currentTimeMillis();
    }

    /**
     * Builds the message from currentShareData, so share must have set it beforehand.
     */
    private WXMediaMessage buildWXMediaMessage(Bitmap shareBitmap) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = currentShareData.title;
        msg.description = currentShareData.content;
        // Media object choice: the mini program type wins; otherwise no url means a plain text
        // message of the content, a url with audioUrl means music, and a url alone means a
        // webpage.
        if (currentShareType == WxShareType.MINI_PROGRAM) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = currentShareData.url; // 兼容低版本的网页链接
            miniProgramObj.userName = currentShareData.miniProgramUserName;     // 小程序原始id
            miniProgramObj.path = currentShareData.miniProgramPath;            //小程序页面路径
            miniProgramObj.miniprogramType = currentShareData.miniProgramType;// 正式版:0，测试版:1，体验版:2
            msg.mediaObject = miniProgramObj;
        } else if (TextUtils.isEmpty(currentShareData.url)) {
            WXTextObject textObj = new WXTextObject(currentShareData.content);
            msg.mediaObject = textObj;
        } else {
            if (!TextUtils.isEmpty(currentShareData.audioUrl)) {
                final WXMusicObject music = new WXMusicObject();
                music.musicDataUrl = currentShareData.audioUrl;
                music.musicUrl = currentShareData.url;
                msg.mediaObject = music;
            } else {
                WXWebpageObject webObj = new WXWebpageObject(currentShareData.url);
                msg.mediaObject = webObj;
            }
        }

        // Mini programs take the 400-pixel JPEG thumbnail; other types get a bitmap bounded at 150
        // pixels, falling back to the default image, and no thumbnail at all if that also fails to
        // decode.
        if (currentShareType == WxShareType.MINI_PROGRAM) {
            msg.thumbData = getMiniProgramShareThumbData(shareBitmap);
        } else {
            if (shareBitmap != null) {
                msg.setThumbImage(getWxShareBitmap(shareBitmap));
            } else {
                shareBitmap = getDefautlBitmap();
                if (shareBitmap != null) {
                    msg.setThumbImage(getWxShareBitmap(shareBitmap));
                }
            }
        }
        return msg;
    }

    public Bitmap getWxShareBitmap(Bitmap bitmap) {
        Bitmap thumbBmp = null;

        // Scales so the longer side becomes 150 pixels, keeping the aspect ratio: 1000x600 gives
        // rate min(0.15, 0.25) = 0.15 and a 150x90 result. Smaller images are enlarged the same
        // way.
        float rate = Math.min(100 * 1.5f / bitmap.getWidth(), 100 * 1.5f / bitmap.getHeight());
        thumbBmp = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * rate), (int) (bitmap.getHeight() * rate), false);
        return thumbBmp;
    }

    @Override
    public boolean isWxInstalled() {
        // Needs onCreate to have created api first.
        return api.isWXAppInstalled();
    }

    @Override
    public void login(WxLoginCallback callback) {
        // Stored before the install check so the code receiver, cancel and refreshToken can reach
        // it; callback must not be null, since the not-installed path calls it directly.
        this.mWxCallBack = callback;
        if (!isWxInstalled()) {
            callback.onFail(-1, "请先安装微信");
            return;
        }

        // The result does not come back here; the auth code arrives later as the
        // falco.login.wx.code broadcast handled by WeixinCodeRecevier.
        api.registerApp(adapter.getWxAppKey());
        SendAuth.Req req = new SendAuth.Req();

        req.scope = "snsapi_userinfo";
        req.state = "none";
        req.transaction = buildTransaction("auth");
        api.sendReq(req);
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), adapter.getWxAppKey());
        api.registerApp(adapter.getWxAppKey());
        // Receivers are registered up front so login codes and share results can be received from
        // the start.
        registerWeixinReceiver();
    }

    @Override
    public void onDestroy() {
        // Any failure while unregistering is ignored, so teardown always completes.
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
            if (mCodeReceiver != null) {
                context.unregisterReceiver(mCodeReceiver);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Sends the regular share built by buildWXMediaMessage; shareBitmap may be null, in which case
     * the default image supplies the thumbnail.
     */
    private void send(final Bitmap shareBitmap) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        if (!TextUtils.isEmpty(currentShareData.audioUrl)) {
            req.transaction = buildTransaction("music");
        } else {
            req.transaction = buildTransaction("");
        }

        req.message = buildWXMediaMessage(shareBitmap);
        // Friend and mini program shares go to a chat session and PYQ goes to the timeline; any
        // other type leaves the request's default scene.
        if (currentShareType == WxShareType.FRIEND || currentShareType == WxShareType.MINI_PROGRAM) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (currentShareType == WxShareType.PYQ) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        boolean rep = api.sendReq(req);
        // Registration is repeated only after a successful send; registerWeixinReceiver skips
        // receivers that already exist, so this never registers twice.
        if (rep) {
            registerWeixinReceiver();
        }
    }

    /**
     * Idempotent: each receiver is created and registered only while its field is still null, and
     * neither field is reset afterwards.
     */
    private void registerWeixinReceiver() {
        if (receiver == null) {
            receiver = new WeixinShareReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_WEIXIN_CALLBACK);
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it; older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        if (mCodeReceiver == null) {
            mCodeReceiver = new WeixinCodeRecevier();
            IntentFilter filter = new IntentFilter();
            filter.addAction("falco.login.wx.code");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mCodeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mCodeReceiver, filter);
            }
        }
    }

    @Override
    public void share(Activity activity, WxShareType type, WxShareData data, WxShareListener listener) {
        // State is stored before the install check, so the fields hold this call's listener even
        // after the early return.
        currentShareListener = listener;
        currentShareType = type;
        currentShareData = data;

        if (!api.isWXAppInstalled()) {
            if (listener != null) {
                listener.callback(type, -1, "未安装微信");
            }
            return;
        }

        Bitmap bitmap;
        // Big image from bytes: a decode that throws or returns null falls back to a regular share
        // using the default thumbnail, while a decoded bitmap goes to shareImg.
        if (data.isShareBigImg && data.imgByteArr != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(data.imgByteArr, 0, data.imgByteArr.length);
            } catch (Exception e) {
                bitmap = null;
                send(bitmap);
                return;
            }

            if (bitmap != null) {
                shareImg(bitmap);
            } else {
                send(null);
            }
        } else if (!TextUtils.isEmpty(data.imgUrl)) {
            final String imgUrl = data.imgUrl;
            // Remote image: downloaded asynchronously, so the send happens later from the task's
            // callbacks; a download error still shares, using the default thumbnail.
            if (imgUrl.startsWith("http") || imgUrl.startsWith("https")) {
                BitmapAsyncTask task = new BitmapAsyncTask(imgUrl, new BitmapAsyncTask.OnBitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (data.isShareBigImg) {
                            shareImg(bitmap);
                        } else {
                            send(bitmap);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        send(null);
                    }
                });
                task.execute();
            } else {
                // Anything else is treated as a file path; getLoacalBitmap returns the default
                // image when the file is missing or too large to decode.
                if (data.isShareBigImg) {
                    shareImg(getLoacalBitmap(data.imgUrl));
                } else {
                    send(getLoacalBitmap(imgUrl));
                }
            }
        } else if (data.drawableId != 0) {
            // The cast sits inside the try, so a drawable that is not a BitmapDrawable, or a bad
            // id, leads to send(null) just as a missing one does.
            BitmapDrawable drawable = null;
            try {
                drawable = (BitmapDrawable) context.getResources().getDrawable(data.drawableId);
            } catch (Exception e) {

            }
            if (drawable != null) {
                send(drawable.getBitmap());
            } else {
                send(null);
            }
        } else {
            // No image source at all: share with the default thumbnail.
            send(null);
        }
    }


    /**
     * Sends a mini program message to a chat session, with its cover compressed to at most
     * MINI_PROGRAM_COVER_MAX_SIZE; miniprogramType is fixed at 0 here, unlike share, which takes
     * it from the data.
     */
    @Override
    public void shareToMiniProgram(Activity activity, WxShareType type, WxMiniProgramData data, WxShareListener wxShareListener) {
        currentShareListener = wxShareListener;
        currentShareType = type;

        if (!api.isWXAppInstalled()) {
            if (wxShareListener != null) {
                wxShareListener.callback(type, -1, "未安装微信");
            }
            return;
        }

        final WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = data.webURL;
        miniProgram.miniprogramType = 0;
        miniProgram.userName = data.originID;
        miniProgram.path = data.path;
        final WXMediaMessage wxMediaMessage = new WXMediaMessage(miniProgram);
        wxMediaMessage.title = data.title;
        wxMediaMessage.description = data.description;

        // No cover means the default image; a cover value that is not http is treated the same way
        // and is not read as a file.
        if (TextUtils.isEmpty(data.coverURL)) {
            wxMediaMessage.thumbData = getBytesFromBitmap(getDefaultBitmap());
            sendMiniProgramReq(wxMediaMessage);
        } else {
            if (data.coverURL.startsWith("http") || data.coverURL.startsWith("https")) {
                BitmapAsyncTask task = new BitmapAsyncTask(data.coverURL, new BitmapAsyncTask.OnBitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Example at density 3.0: the box is dip2px(245) = 735 by dip2px(200) =
                        // 600 pixels; a 1000x1000 cover is fitted to 600x600, then compressed
                        // until it is at most 131072 bytes. getScaledBitmap recycles the
                        // downloaded bitmap.
                        wxMediaMessage.thumbData = getBytesFromBitmap(MINI_PROGRAM_COVER_MAX_SIZE, getScaledBitmap(bitmap, dip2px(MINI_PROGRAM_COVER_WIDTH), dip2px(MINI_PROGRAM_COVER_HEIGHT)));
                        sendMiniProgramReq(wxMediaMessage);
                    }

                    @Override
                    public void onException(Exception e) {
                        wxMediaMessage.thumbData = getBytesFromBitmap(getDefaultBitmap());
                        sendMiniProgramReq(wxMediaMessage);
                    }
                });
                task.execute();
            } else {
                wxMediaMessage.thumbData = getBytesFromBitmap(getDefaultBitmap());
                sendMiniProgramReq(wxMediaMessage);
            }
        }
    }

    @Override
    public void clearEventOutput() {
        // Only the share listener is cleared; later results are dropped by the null check in
        // handleResultCode.
        currentShareListener = null;
    }

    /**
     * Shares a full image rather than a link; a null bitmap reports -2 at once.
     */
    public void shareImg(Bitmap shareBitmap) {
        if (shareBitmap == null) {
            if (currentShareListener != null) {
                currentShareListener.callback(currentShareType, -2, "fail");
            }
            return;
        }
        if (api.isWXAppInstalled()) {
            // App versions reporting a supported API below this value get a -2 failure instead of
            // an image share.
            if (api.getWXAppSupportAPI() >= 0x21020001) {
                WXImageObject imgObj = new WXImageObject(shareBitmap);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                int imageW = shareBitmap.getWidth();
                int imageH = shareBitmap.getHeight();
                // Halves both sides until the area fits the 62500 pixel budget: 1000x800 becomes
                // 500x400, then 250x200 = 50000, and the loop stops.
                while (imageW * imageH > THUMB_SIZE * THUMB_SIZE) {
                    imageW /= 2;
                    imageH /= 2;
                }

                shareBitmap = Bitmap.createScaledBitmap(shareBitmap, imageW, imageH, true);
                // The full bitmap is sent through imgObj, which was created before scaling; only
                // the thumbnail bytes come from the scaled copy. A compression error leaves
                // thumbData unset, and the share still goes out.
                try {
                    ByteArrayOutputStream baos = null;

                    baos = new ByteArrayOutputStream();
                    shareBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    byte[] b = baos.toByteArray();
                    msg.thumbData = b;

                    baos.close();
                } catch (Exception e) { }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("image");
                req.message = msg;
                // Only FRIEND and PYQ set a scene here.
                if (currentShareType == WxShareType.FRIEND) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (currentShareType == WxShareType.PYQ) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                api.sendReq(req);
            } else if (currentShareListener != null) {
                currentShareListener.callback(currentShareType, -2, "fail");
            }
        } else {
            if (currentShareListener != null) {
                currentShareListener.callback(currentShareType, -1, "未安装微信");
            }
        }
    }

    private Bitmap getLoacalBitmap(String url) {
        // A missing file or an OutOfMemoryError falls back to the default image; a file that
        // exists but decodes to null returns null.
        File file = new File(url);
        if (file.exists()) {//判断文件是否存在
            try {
                return BitmapFactory.decodeFile(url);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        //如果没有图片就使用默认图片
        return getDefautlBitmap();
    }

    /**
     * Uses the share data's own defaultImgResId when it is positive, otherwise share_default;
     * getDefaultBitmap below always uses share_default.
     */
    private Bitmap getDefautlBitmap() {
        //如果没有图片就使用默认图片
        Bitmap bitmap = null;
        int resId = R.drawable.share_default;

        if (currentShareData != null && currentShareData.defaultImgResId > 0) {
            resId = currentShareData.defaultImgResId;
        }

        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

        return bitmap;
    }

    public void cancel() {
        // Reports a cancelled login as a failure to the stored callback.
        if (mWxCallBack != null) {
            mWxCallBack.onFail(-1, "已取消登录");
        } else {
            Log.e(TAG, "cancel mWxCallBack = null");
        }
    }

    @Override
    public void unRegisterCallback() {
        mWxCallBack = null;
    }

    /**
     * Rounds to the nearest pixel: 245 dp at density 2.75 is 673.75, plus 0.5, truncated to 674.
     * If the resources cannot be read, density 1 is used.
     */
    private int dip2px(float dpValue) {
        float scale = 1.0f;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将图片缩放到400以内，并压缩成JPEG缩略图数据
     *
     * @return 缩略图数据，失败时返回null
     */
    public byte[] getMiniProgramShareThumbData(Bitmap sourceBitmap) {
        // A null source falls back to the share's default image; null is returned only if that
        // also fails, which leaves the message without thumbData.
        if (sourceBitmap == null) {
            sourceBitmap = getDefautlBitmap();
            if (sourceBitmap == null) {
                return null;
            }
        }
        // Scales so the longer side is exactly 400, also enlarging small images: 800x600 gives
        // rate 0.5 and 400x300, while 200x100 gives rate 2 and 400x200.
        float rate = Math.min(400f / sourceBitmap.getWidth(), 400f / sourceBitmap.getHeight());
        Bitmap temp = Bitmap.createScaledBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * rate), (int) (sourceBitmap.getHeight() * rate), true);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            temp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            byte[] dataThumb = baos.toByteArray();
            Log.i(TAG, "getMiniProgramShareThumbData-> thumbData.length=" + dataThumb.length);
            baos.close();
            return dataThumb;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] getBytesFromBitmap(Bitmap Bmp) {
        // The byte limit defaults to the 128 KB mini program cover maximum.
        return getBytesFromBitmap(MINI_PROGRAM_COVER_MAX_SIZE, Bmp);
    }

    /**
     * Returns an empty array if the stream throws an IOException.
     */
    private byte[] getBytesFromBitmap(long maxSize, Bitmap Bmp) {
        byte[] imgBytes = new byte[0];
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            Bitmap bmp = Bmp;
            // An unusable bitmap is replaced by share_default before compression.
            if (isBitmapIllegal(bmp)) {
                bmp = getDefaultBitmap();
            }
            int options = 100;
            int byteLength = Integer.MAX_VALUE;

            // Lowers JPEG quality from 100 by 5 per pass, down to 5. If even quality 5 is too big,
            // options reaches 0, the bitmap shrinks to 90% per side and quality restarts at 100.
            // Each size gets up to 20 attempts, and baos keeps the last compression, which is
            // returned once it fits.
            while (byteLength > maxSize) {
                if (options > 0) {
                    baos.reset();
                    bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    byteLength = baos.toByteArray().length;
                    options = options - 5;
                } else {
                    // getScaledBitmap recycles the previous bitmap, which on the first shrink may
                    // be the caller's.
                    bmp = getScaledBitmap(bmp, (int) (bmp.getWidth() * 0.9), (int) (bmp.getHeight() * 0.9));
                    //逐步缩小图片为原来的0.9
                    byteLength = Integer.MAX_VALUE;
                    options = 100;
                }
            }
            imgBytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgBytes;
    }

    /**
     * Fits the bitmap inside newWidth x newHeight, keeping its aspect ratio, so one side may end
     * up smaller than asked: 1000x500 into 735x600 uses min(0.735, 1.2) = 0.735 and gives 735x367.
     * The source is recycled unless the size already matches, so callers must not use it
     * afterwards.
     */
    private Bitmap getScaledBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (isBitmapIllegal(bitmap)) {
            return getDefaultBitmap();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width == newWidth && height == newHeight) {
            return bitmap;
        }

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        float scaleMin = Math.min(scaleWidth, scaleHeight);
        int squareWidth = (int) (width * scaleMin);
        int squareHeight = (int) (height * scaleMin);

        // 得到新的图片，并回收原图
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, squareWidth, squareHeight, true);
        bitmap.recycle();
        return scaledBitmap;
    }

    private Bitmap getDefaultBitmap() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default);
    }

    private boolean isBitmapIllegal(Bitmap bmp) {
        // A null bitmap, or one reporting no allocated bytes, counts as unusable.
        return bmp == null || bmp.getAllocationByteCount() <= 0;
    }

    /**
     * Mini program messages always go to a chat session; the share receiver is registered again
     * only when sendReq accepts the request.
     */
    private void sendMiniProgramReq(final WXMediaMessage mini) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("MiniProgram");
        req.message = mini;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
        if (api.sendReq(req)) {
            registerWeixinReceiver();
        }
    }
}
