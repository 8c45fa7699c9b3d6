/*
 * Sends ShareData to WeChat through one static IWXAPI that is created and registered when the
 * class loads. shareToSession and shareToTimeline check that WeChat is installed and then call
 * shareMessage with the matching scene value. That scene decides whether the message goes to a
 * chat or to the timeline. When a picture path is present, Glide loads the bitmap and a webpage
 * message with a 150×150 thumbnail is sent. Otherwise a plain text message carrying the title is
 * sent. If the bitmap fails to load, the share is dropped and no result is reported.
 */
package com.qq.ac.android.qqmini.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmini.sdk.launcher.AppLoaderFactory;
import com.tencent.qqmini.sdk.launcher.model.ShareData;

public class ShareWX {
    /**
     * Set up once in the static initializer with the mini-app environment's context. registerApp
     * runs there, before any sendReq in this class.
     */
    public static IWXAPI wxApi = null;

    static {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(AppLoaderFactory.g().getMiniAppEnv().getContext(), "YOUR_WX_APP_ID", false);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
    }

    public interface BitmapListener {
        void onSuccess(@NonNull Bitmap bitmap);

        void onError();
    }

    public static void sendWebpageWithThumb(Context context, final ShareData shareData, Bitmap thumb, int wxScene) {
        sendWebpageMessage(context, shareData, thumb, wxScene);
    }

    /**
     * Builds the type prefix followed by the current time in milliseconds, for example "text" plus
     * the millisecond digits. A null type gives the digits alone, and two calls in the same
     * millisecond produce the same id.
     */
    public static String makeTransactionId(final String type) {
        return (type == null ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis()));
    }

    /**
     * A missing API object counts as installed, so the share goes ahead.
     */
    public static boolean isWxInstalled() {
        if (wxApi != null) {
            return wxApi.isWXAppInstalled();
        }
        return true;
    }

    public static void loadBitmap(final Context context, String bitmapUrl,
                                  BitmapListener bitmapListener) {
        // Glide is bound to the application context, so the request is not tied to the calling
        // activity's lifecycle. Both a failed load and a cleared load go to onError.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(bitmapUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (bitmapListener != null) {
                            bitmapListener.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (bitmapListener != null) {
                            bitmapListener.onError();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (bitmapListener != null) {
                            bitmapListener.onError();
                        }
                    }
                });
    }

    /**
     * 文字分享
     */
    public static void sendTextMessage(Context context, ShareData shareData, final int wxScene) {
        WXTextObject textObject = new WXTextObject();
        // Title fills both the text and the description; summary, targetUrl and the picture are
        // not sent.
        textObject.text = shareData.title;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = shareData.title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("text");
        req.message = msg;
        req.scene = wxScene;
        wxApi.sendReq(req);
    }

    public static void shareMessage(final Context context, final ShareData shareData, final int wxScene) {
        // A null or empty picture path leads to a text message. A picture that fails to load sends
        // nothing, because onError below is empty.
        if (!TextUtils.isEmpty(shareData.sharePicPath)) {
            loadBitmap(context, shareData.sharePicPath, new BitmapListener() {
                @Override
                public void onSuccess(@NonNull Bitmap bitmap) {
                    sendWebpageWithThumb(context, shareData, bitmap, wxScene);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            sendTextMessage(context, shareData, wxScene);
        }
    }

    /**
     * 分享微信朋友圈
     */
    public static void shareToTimeline(Activity context, ShareData shareData) {
        if (!isWxInstalled()) {
            Toast.makeText(context, "您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
            // Finishes the calling activity, which ends the share flow without sending anything.
            context.finish();
        } else {
            shareMessage(context, shareData, SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    public static void shareToSession(Activity context, ShareData shareData) {
        if (!isWxInstalled()) {
            Toast.makeText(context, "您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
            context.finish();
        } else {
            shareMessage(context, shareData, SendMessageToWX.Req.WXSceneSession);
        }
    }

    public static void sendWebpageMessage(Context context, final ShareData shareData, Bitmap thumb, final int wxScene) {
        // A recycled thumbnail cannot be scaled, so the share is abandoned without sending.
        if (thumb.isRecycled()) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareData.targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // 注意压缩
        Bitmap bmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        // When no scaling is needed, the same instance comes back, so only a newly made copy is
        // recycled, once its bytes are taken. The source stays with its owner.
        msg.setThumbImage(bmp);
        if (bmp != thumb) {
            bmp.recycle();
        }
        // The target URL becomes the webpage link, while title and summary become the card text
        // shown beside the thumbnail.
        msg.title = shareData.title;
        msg.description = shareData.summary;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "web" prefix tells these transactions apart from text shares, which use "text".
        req.transaction = makeTransactionId("web");
        req.message = msg;
        req.scene = wxScene;
        wxApi.sendReq(req);
    }

}
