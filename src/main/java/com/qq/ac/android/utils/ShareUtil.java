/*
 * Builds share requests for comics, novels, promotional activities, single images and log files,
 * and hands them to the WeChat SDK, the QQ SDK or an in-app Weibo compose screen. A static
 * initializer creates the shared WeChat and QQ API handles once, and most share methods first
 * check the network state and whether the target app is available, showing a toast and returning
 * when either check fails. Many methods fetch a cover bitmap through ImageLoaderHelper and finish
 * building the request in the loader callback, so the request leaves after the method has
 * returned. Every QQ and Qzone call reports to one IUiListener, which forwards the result to the
 * newest registered OnSharedCallBackListener and, on completion, deletes the temporary image
 * tracked in sharePicPath.
 */
package com.qq.ac.android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.ShareActivities;
import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.BitmapListener;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.readengine.bean.NovelBook;
import com.qq.ac.android.view.activity.SinaWBAddActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import ni.Jpeg;

/**
 * All members are static, so the SDK handles, the listener list and the temporary image path are
 * shared by the whole process rather than held per instance.
 */
public class ShareUtil {

    /**
     * QQ SDK handle created in the static block. It stays null if Tencent.createInstance throws
     * the ExceptionInInitializerError caught there, and every QQ and Qzone method reads it through
     * isQqSupported.
     */
    public static Tencent tencentApi;
    /**
     * WeChat SDK handle, created and registered once in the static block; all WeChat sends and
     * mini-program launches go through it.
     */
    public static IWXAPI wxApi;
    /**
     * Absolute path of the temporary image written by shareImageToQQ. It stays set from that share
     * until qqListener.onComplete deletes the file and resets it to null; error and cancel
     * callbacks leave it set.
     */
    public static String sharePicPath;
    /**
     * Mini-program user name used by launchMiniProgram and by both mini-program card shares, so
     * changing it redirects all three.
     */
    public static String miniProgramUserName = "YOUR_MINI_PROGRAM_ID";

    /**
     * Registered result listeners in insertion order. qqListener reports only to the last element,
     * so the most recently added listener is the one that hears QQ results.
     */
    public static List<OnSharedCallBackListener> listeners = new ArrayList<>();

    static {
        // Runs once on first use of the class, so both SDK handles exist before any share method
        // runs.
        Application application = ComicApplication.getInstance();
        if (wxApi == null) {
            // The WeChat handle is created with the app id and signature checking off, then
            // registered under the same id so the SDK accepts later sendReq calls from this app.
            wxApi = WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (tencentApi == null) {
            try {
                // The third argument passes the app's FileProvider authority to the QQ SDK. An
                // ExceptionInInitializerError from the SDK is printed and swallowed, so class
                // loading still succeeds and tencentApi stays null.
                tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", application, "com.qq.ac.android.fileprovider");
            }catch (ExceptionInInitializerError error){
                error.printStackTrace();
            }
        }
    }

    /**
     * One callback passed to every shareToQQ and shareToQzone call. Each branch forwards to the
     * newest listener only, and only onComplete cleans up the temporary image.
     */
    public static IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            LogUtil.info("ShareUtil", "ShareUtil onComplete" );
            if (listeners != null && !listeners.isEmpty()){
                // The last-added listener is chosen; earlier listeners stay registered but get no
                // QQ result. A null entry is skipped without notifying anyone.
                OnSharedCallBackListener listener = listeners.get(listeners.size()-1);
                if (listener != null){
                    listener.onSuccess(response.toString());
                }
            }
            // Deletes the image shareImageToQQ wrote and clears the path, so a later completion
            // does not try to delete it again; shares that never set the path skip this block.
            if (getSharePicPath() != null) {
                File file = new File(getSharePicPath());
                if (file.exists()) {
                    file.delete();
                }
                setSharePicPath(null);
            }
        }

        @Override
        public void onError(UiError e) {
            LogUtil.info("ShareUtil", "ShareUtil onError" );
            if (listeners != null && !listeners.isEmpty()){
                OnSharedCallBackListener listener = listeners.get(listeners.size()-1);
                if (listener != null){
                    listener.onError(e.errorMessage );
                }
            }
        }

        @Override
        public void onCancel() {
            LogUtil.info("ShareUtil", "ShareUtil onCancel");
            if (listeners != null && !listeners.isEmpty()){
                OnSharedCallBackListener listener = listeners.get(listeners.size()-1);
                if (listener != null){
                    listener.onCancel();
                }
            }
        }

        // Warnings are not forwarded to any listener.
        @Override
        public void onWarning(int i) {

        }
    };

    public static String getSharePicPath() {
        return sharePicPath;
    }

    /**
     * Returns the value it stored, so a caller can assign the path and use it in one expression.
     */
    public static String setSharePicPath(String sharePicPath) {
        ShareUtil.sharePicPath = sharePicPath;
        return sharePicPath;
    }

    /**
     * Same result as buildTransaction; the prefix is followed directly by the current epoch
     * milliseconds.
     */
    public static String createTransaction(String p) {
        return buildTransaction(p);
    }

    /**
     * Same result as buildNovelShareText, including the random title choice and the 120-character
     * cut.
     */
    public static String getNovelShareContent(NovelBook novelBook, String description) {
        return buildNovelShareText(novelBook, description);
    }

    /**
     * Duplicates are rejected by equals, so registering the same listener twice neither adds a
     * second copy nor moves it to the end, where qqListener looks.
     */
    public static void addCallBackListener(OnSharedCallBackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered, or removing from an empty list, does nothing.
     */
    public static void removeCallBackListener(OnSharedCallBackListener listener) {
        if (listeners.size() > 0 && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Concatenates the prefix and the current epoch milliseconds, e.g. "web" at 12345 ms gives
     * "web12345", and a null type yields just "12345". Two calls with the same prefix in the same
     * millisecond return the same id.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Appends novelId to the fixed novel share path; novelBook must be non-null because its field
     * is read directly.
     */
    public static String getNovelShareUrl(NovelBook novelBook) {
        return "https://m.comic.example/Novel/share/novel_id/" + novelBook.novelId;
    }

    /**
     * nextInt(5) returns 0 to 4 and each value has a case, so one of five fixed Chinese templates
     * wrapping the title in book-title brackets is always chosen and the result is never null.
     * Repeated calls for the same book can return different titles.
     */
    public static String buildNovelTitle(NovelBook book) {
        Random random = new Random();
        String title = book.title;
        String result = null;
        switch (random.nextInt(5)) {
            case 0:
                result = "《" + title + "》这部小说厉害了,追到停不下来!";
                break;
            case 1:
                result = "除了追《" + title + "》这部小说,我什么都不想做!";
                break;
            case 2:
                result = "好喜欢《" + title + "》这部小说,快来跟我一起看吧!";
                break;
            case 3:
                result = "惊了!《" + title + "》这部小说真是太好看啦!";
                break;
            case 4:
                result = "吃我一记安利!《" + title + "》这部小说好看到爆炸!";
                break;
        }
        return result;

    }

    /**
     * Opens the Weibo compose screen with the novel's share text and attaches the cover when it
     * can be loaded. A null book returns without doing anything. When aBoolean is true the calling
     * activity finishes after the launch; because it is unboxed, it must not be null.
     */
    public static void shareNovelToWeibo(final Activity activity, final NovelBook novelBook, final Boolean aBoolean) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        final String imagePath = PathManager.getComicsDir();

        if(novelBook == null){
            return;
        }

        final String description = novelBook.description;

        // With no cover URL there is nothing to load, so the text-only screen launches at once and
        // the method returns.
        if (novelBook.pic == null) {
            intent.putExtra("WEIBO_SHARE_HAS_IMG", false);
            bundle.putString("WEIBO_SHARE_CONTENT", buildNovelShareText(novelBook, description));
            bundle.putBoolean("PAGE_SEND_WEIBO", true);
            intent.putExtras(bundle);
            intent.setClass(activity, SinaWBAddActivity.class);
            UIHelper.startIntent(activity, intent);
            if (aBoolean) {
                activity.finish();
            }
            return;
        }

        // The cover loads asynchronously. Both callbacks build the same intent and differ only in
        // whether an image file was written and the has-image flag set.
        ImageLoaderHelper.getDefault().loadBitmap(activity, novelBook.pic, new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The compressed cover is written under the comics directory with the name
                // "WEIBO_SHARE_IMAGE_PATH" before the screen is started, so the file exists by the
                // time the compose screen opens.
                FileUtil.saveImage(BitmapUtil.compressToBytes(bitmap, 200, 10), imagePath, "WEIBO_SHARE_IMAGE_PATH");
                intent.putExtra("WEIBO_SHARE_HAS_IMG", true);
                bundle.putString("WEIBO_SHARE_CONTENT", buildNovelShareText(novelBook, description));
                bundle.putBoolean("PAGE_SEND_WEIBO", true);
                intent.putExtras(bundle);
                intent.setClass(activity, SinaWBAddActivity.class);
                UIHelper.startIntent(activity, intent);
                if (aBoolean) {
                    activity.finish();
                }
            }

            @Override
            public void onError(String errMsg) {
                // When loading fails, the screen still opens with the same text and the has-image
                // flag set to false.
                intent.putExtra("WEIBO_SHARE_HAS_IMG", false);
                if (novelBook != null) {
                    bundle.putString("WEIBO_SHARE_CONTENT", buildNovelShareText(novelBook, description));
                }
                bundle.putBoolean("PAGE_SEND_WEIBO", true);
                intent.putExtras(bundle);
                intent.setClass(activity, SinaWBAddActivity.class);
                UIHelper.startIntent(activity, intent);
                if (aBoolean) {
                    activity.finish();
                }
            }
        });

    }

    /**
     * Receives QQ share outcomes through qqListener. Register it with addCallBackListener before
     * sharing and remove it afterwards, since only the last registered listener is notified.
     */
    public interface OnSharedCallBackListener {
        void onSuccess(String response);

        void onError(String msg);

        void onCancel();
    }

    @NonNull
    public static String buildNovelShareText(NovelBook book, String description) {
        if (description.length() > 120) {
            description = description.substring(0, 120);
        }
        String url = getNovelShareUrl(book);
        return new StringBuilder().append(buildNovelTitle(book)).append("简介：").append(description).append("...").append(url).toString();
    }

    /**
     * Availability gate for every QQ and Qzone share; it delegates to tencentApi.isSupportSSOLogin
     * for the given activity.
     */
    public static boolean isQqSupported(Activity activity) {
        return tencentApi.isSupportSSOLogin(activity);
    }

    /**
     * Availability gate for every WeChat share and mini-program launch; a false result makes
     * callers show the no-WeChat toast and return.
     */
    public static boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * Opens a mini-program page directly rather than sending a share card. The page path comes
     * from the jump action.
     */
    public static void launchMiniProgram(ViewJumpAction action) {
        if (!isWxInstalled()) {
            ToastHelper.showCurrentAlertRes(R.string.api_no_wx);
            return;
        }
        // miniprogramType is 2 when the test switch in SharedPreferencesUtil is on and 0
        // otherwise; the same rule is used by both mini-program share methods.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramUserName; // 填小程序原始id
        req.path = action.getWeChatMiniPath();                  // 小程序页面路径
        req.miniprogramType = SharedPreferencesUtil.isWechatMiniTestSwitch() ? 2 : 0;// 小程序版本类型
        wxApi.sendReq(req);                           // 发送调用
    }

    /**
     * Sends a comic chapter to a WeChat chat as a mini-program card. Unlike the link shares there
     * is no network check, and the request is built only after the cover loads; the onError
     * callback sends nothing.
     */
    public static void shareChapterMiniProgram(final Context context, final Comic comic, final String chapterId) {
        if (!isWxInstalled()) {
            ToastHelper.showCurrentAlertRes(R.string.api_no_wx);
            return;
        }
        // The extra cover is preferred when it is non-empty, otherwise the regular cover URL is
        // used for the thumbnail.
        final String path = TextUtils.isEmpty(comic.extraCoverUrl) ? comic.coverUrl : comic.extraCoverUrl;
        ImageLoaderHelper.getDefault().loadBitmap(context, path, new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                WXMiniProgramObject miniProgramObj  = new WXMiniProgramObject();
                // The web fallback link and the mini-program path carry the same comic and chapter
                // ids; the path encodes them as a JSON params string with a fixed adtag and
                // trace_id.
                miniProgramObj.webpageUrl = new StringBuilder().append("https://m.comic.example/chapter/index").append("/id/").append(comic.comicId).append("/cid/").append(chapterId).append("?flag=android_share&ADTAG=appshare.android.read").toString();
                miniProgramObj.miniprogramType = SharedPreferencesUtil.isWechatMiniTestSwitch() ? 2 : 0;// 小程序版本类型
                miniProgramObj.userName = miniProgramUserName;             // 小程序原始id
                miniProgramObj.path = new StringBuilder().append("/comic/view/index?params={\"comic_id\":").append(comic.comicId).append(",\"chapter_id\":").append(chapterId).append(",\"adtag\":\"ac.reading.share\",\"trace_id\":\"100.002\"}").toString();

                WXMediaMessage message = new WXMediaMessage(miniProgramObj);
                // Title and description are set to the same text built from the comic title.
                String msg = new StringBuilder().append("和你分享一部我超爱的《").append(comic.title).append("》，快来看Ta！！").toString();
                message.title = msg;
                message.description = msg;
                message.thumbData = BitmapUtil.compressToBytes(bitmap, 100, 10);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransaction("miniProgram"); //transaction字段用于唯一标识一个请求
                req.message = message;
                // The scene is fixed to a chat session, so this card is never posted to Timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                ShareUtil.wxApi.sendReq(req);                         // 发送调用

            }

            @Override
            public void onError(String errMsg) {

            }
        });

    }

    /**
     * Same flow as shareChapterMiniProgram, but the card opens the comic detail page and no
     * network check is made.
     */
    public static void shareComicMiniProgramDetail(final Context context, final Comic comic, final String traceId) {
        if (!isWxInstalled()) {
            ToastHelper.showCurrentAlertRes(R.string.api_no_wx);
            return;
        }
        final String path = TextUtils.isEmpty(comic.extraCoverUrl) ? comic.coverUrl : comic.extraCoverUrl;
        ImageLoaderHelper.getDefault().loadBitmap(context, path, new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                WXMiniProgramObject miniProgramObj  = new WXMiniProgramObject();
                // traceId is appended right after the comic id with no separator, so any "/" or
                // "?" must already be part of traceId.
                miniProgramObj.webpageUrl = new StringBuilder().append("https://m.comic.example/comic/index").append("/id/").append(comic.comicId).append(traceId).toString();
                miniProgramObj.miniprogramType = SharedPreferencesUtil.isWechatMiniTestSwitch() ? 2 : 0;
                miniProgramObj.userName = miniProgramUserName;             // 小程序原始id
                // The trace_id inside the mini-program path is a fixed literal; the traceId
                // argument only affects webpageUrl.
                miniProgramObj.path = new StringBuilder().append("comic/detail/index?params={\"comic_id\":").append(comic.comicId).append(",\"adtag\":\"ac.detail.share\",\"trace_id\":\"100.002\"}").toString();

                WXMediaMessage message = new WXMediaMessage(miniProgramObj);
                String msg = new StringBuilder().append("和你分享一部我超爱的《").append(comic.title).append("》，快来看Ta！！").toString();
                message.title = msg;
                message.description = msg;
                message.thumbData = BitmapUtil.compressToBytes(bitmap, 100, 10);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransaction("miniProgram"); //transaction字段用于唯一标识一个请求
                req.message = message;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                ShareUtil.wxApi.sendReq(req);	                   // 发送调用

            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    /**
     * Sends a local file to a WeChat chat as a file message, titled with the current local time.
     */
    public static void shareFileToWx(Context context, String filePath) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isWxInstalled()) {
            ToastHelper.showCurrentAlertRes(R.string.api_no_wx);
            return;
        }
        // 初始化一个WXFileObject对象
        WXFileObject fileObj = new WXFileObject();
        // 设置文件路径
        fileObj.setFilePath(filePath);

        File file = new File(filePath);
        // Above 10 * 1024 * 1024 = 10,485,760 bytes the content limit is raised to the file size
        // plus 1000, e.g. a 12,000,000-byte file gets a 12,001,000-byte limit; smaller files keep
        // the SDK's default limit.
        if (file.length() > 10 * 1024 * 1024) {
            // 文件超过10M时放宽内容长度限制
            fileObj.setContentLengthLimit((int) file.length() + 1000);
        }

        // The pattern uses dots instead of colons in the time part, so the title reads "comic-"
        // plus the date, a space, the dotted time and ".zip".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);

        // 初始化WXMediaMessage , 设置标题 , 描述信息
        WXMediaMessage msg = new WXMediaMessage(fileObj);
        msg.title = "comic-"+str+".zip";
        msg.description = "上传log.rar";

        // 构造一个请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "log" prefix keeps file-share transaction ids apart from the "web", "img" and
        // "miniProgram" ids.
        req.transaction = buildTransaction("log");  //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Shares a novel as a QQ link card with a random title, the raw description as summary and the
     * novel share URL. req_type 1 is the value every link share in this class uses.
     */
    public static void shareNovelToQQ(Activity activity, NovelBook book) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isQqSupported(activity)) {
            ToastHelper.showAlertRes(activity, R.string.api_no_qq);
            return;
        }

        Bundle bundle = new Bundle();

        bundle.putInt("req_type", 1);
        bundle.putString("title", buildNovelTitle(book));
        // The summary is the full description; unlike the Weibo text it is not cut to 120
        // characters.
        bundle.putString("summary", book.description);
        bundle.putString("targetUrl", getNovelShareUrl(book));
        String imageUrl;
        // If the cover URL contains "sharp" anywhere, its last nine characters are dropped, e.g. a
        // 60-character URL keeps its first 51; otherwise the URL is used unchanged. book.pic must
        // be non-null here.
        if (book.pic.indexOf("sharp") != -1) {
            imageUrl = book.pic.substring(0, book.pic.length() - 9);
        } else {
            imageUrl = book.pic;
        }
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName", activity.getResources().getString(R.string.app_name));

        // The result reaches qqListener, which forwards it to the newest registered listener.
        tencentApi.shareToQQ(activity, bundle, qqListener);
    }

    /**
     * Same checks and text as shareNovelToQQ, but Qzone takes the image as a one-element list
     * under "imageUrl" and no appName is sent.
     */
    public static void shareNovelToQzone(Activity activity, NovelBook book) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isQqSupported(activity)) {
            ToastHelper.showAlertRes(activity, R.string.api_no_qq);
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", buildNovelTitle(book));
        params.putString("summary", book.description);
        params.putString("targetUrl", getNovelShareUrl(book));

        ArrayList<String> imgs = new ArrayList<String>();
        String imageUrl;
        if (book.pic.indexOf("sharp") != -1) {
            imageUrl = book.pic.substring(0, book.pic.length() - 9);
        } else {
            imageUrl = book.pic;
        }
        imgs.add(imageUrl);
        params.putStringArrayList("imageUrl", imgs);
        tencentApi.shareToQzone(activity, params, qqListener);
    }

    /**
     * Sends a novel link card to a WeChat chat when isSession is true, or to Timeline when false.
     * A supplied bitmap is used directly as the thumbnail; otherwise the cover is loaded, with the
     * bundled logo as fallback, and either loader outcome sends the request.
     */
    public static void shareNovelToWx(final Context context, final NovelBook novelBook, Bitmap bitmap, final boolean isSession) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isWxInstalled()) {
            ToastHelper.showCurrentAlertRes(R.string.api_no_wx);
            return;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = getNovelShareUrl(novelBook);
        // msg is final because the loader callbacks capture it; the title is set before the branch
        // so all three send paths share it.
        final WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = buildNovelTitle(novelBook);
        if (bitmap != null) {
            int maxWidth = 200;
            // The thumbnail is 200 wide and its height keeps the aspect ratio: a 300x600 bitmap
            // gives a ratio of 0.5 and a height of 400. The int cast drops any fraction.
            int maxHeight = (int) (maxWidth / ((float) bitmap.getWidth() / bitmap.getHeight()));
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
            msg.setThumbImage(thumbBmp);
            msg.description = novelBook.description;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("web");
            req.message = msg;
            req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } else {
            ImageLoaderHelper.getDefault().loadBitmap(context, novelBook.pic, new BitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    int maxWidth = 200;
                    int maxHeight = (int) (maxWidth / ((float) bitmap.getWidth() / bitmap.getHeight()));
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
                    msg.setThumbImage(thumbBmp);
                    msg.description = novelBook.description;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("web");
                    req.message = msg;
                    req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }

                @Override
                public void onError(String errMsg) {
                    // On load failure the logo drawable is decoded and attached unscaled, so the
                    // request still goes out with a thumbnail.
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.comic_logo);
                    msg.setThumbImage(bmp);
                    msg.description = novelBook.description;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("web");
                    req.message = msg;
                    req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
            });
        }

    }

    /**
     * QQ 分享章节
     */
    public static void shareComicToQQ(Activity activity, Comic comic, String chapterId) {
        // A null chapterId makes this a detail share with the detail ADTAG; otherwise it is a read
        // share for that chapter. Both go through shareComicToQQWithLink.
        if (chapterId == null) {
            shareComicToQQWithLink(activity, comic, null, "?flag=android_share&ADTAG=appshare.android.detail");
        } else {
            shareComicToQQWithLink(activity, comic, chapterId, "?flag=android_share&ADTAG=appshare.android.read");
        }
    }

    /**
     * Builds the QQ link card for a comic. adTag is appended verbatim to the link, so it must
     * begin with its own "?".
     */
    public static void shareComicToQQWithLink(Activity activity, Comic comic, String chapterId, String adTag) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isQqSupported(activity)) {
            ToastHelper.showAlertRes(activity, R.string.api_no_qq);
            return;
        }

        Bundle bundle = new Bundle();

        bundle.putInt("req_type", 1);
        bundle.putString("title", buildComicTitle(comic.getTitle()));
        bundle.putString("summary", comic.getIntroduction());
        // Without a chapter the link uses "/seqno/1"; with one it uses "/cid/" followed by the
        // chapter id.
        if (chapterId == null) {
            bundle.putString("targetUrl", new StringBuilder()
                    .append("https://m.comic.example/chapter/index")
                    .append("/id/")
                    .append(comic.getId())
                    .append("/seqno/1")
                    .append(adTag)
                    .toString());
        } else {
            bundle.putString("targetUrl", new StringBuilder()
                    .append("https://m.comic.example/chapter/index")
                    .append("/id/")
                    .append(comic.getId())
                    .append("/cid/")
                    .append(chapterId)
                    .append(adTag)
                    .toString());
        }

        String imageUrl;
        // Same "sharp" rule as the novel share: a match anywhere drops the last nine characters of
        // the cover URL. getCoverUrl must return non-null.
        if (comic.getCoverUrl().indexOf("sharp") != -1) {
            imageUrl = comic.getCoverUrl().substring(0, comic.getCoverUrl().length() - 9);
        } else {
            imageUrl = comic.getCoverUrl();
        }
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName", activity.getResources().getString(R.string.app_name));
        // Results go through qqListener like every other QQ share.
        tencentApi.shareToQQ(activity, bundle, qqListener);
    }

    /**
     * Chooses the detail or read ADTAG by whether chapterId is null, then delegates to
     * shareComicToQzoneWithLink.
     */
    public static void shareComicToQzone(Activity activity, Comic comic, String chapterId) {
        if (chapterId == null) {
            shareComicToQzoneWithLink(activity, comic, null, "?flag=android_share&ADTAG=appshare.android.detail");
        } else {
            shareComicToQzoneWithLink(activity, comic, chapterId, "?flag=android_share&ADTAG=appshare.android.read");
        }
    }

    /**
     * Builds the same title, summary and link as shareComicToQQWithLink, but sends the image as a
     * one-element list and no appName, as Qzone takes it.
     */
    public static void shareComicToQzoneWithLink(Activity activity, Comic comic, String chapterId, String adTag) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isQqSupported(activity)) {
            ToastHelper.showAlertRes(activity, R.string.api_no_qq);
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", buildComicTitle(comic.getTitle()));
        params.putString("summary", comic.getIntroduction());
        if (chapterId == null) {
            params.putString("targetUrl", new StringBuilder()
                    .append("https://m.comic.example/chapter/index")
                    .append("/id/")
                    .append(comic.getId())
                    .append("/seqno/1")
                    .append(adTag)
                    .toString());
        } else {
            params.putString("targetUrl", new StringBuilder()
                    .append("https://m.comic.example/chapter/index")
                    .append("/id/")
                    .append(comic.getId())
                    .append("/cid/")
                    .append(chapterId)
                    .append(adTag)
                    .toString());
        }

        ArrayList<String> imgs = new ArrayList<String>();
        String imageUrl;
        if (comic.getCoverUrl().indexOf("sharp") != -1) {
            imageUrl = comic.getCoverUrl().substring(0, comic.getCoverUrl().length() - 9);
        } else {
            imageUrl = comic.getCoverUrl();
        }
        imgs.add(imageUrl);
        params.putStringArrayList("imageUrl", imgs);
        tencentApi.shareToQzone(activity, params, qqListener);
    }

    /**
     * Chooses the detail or read ADTAG by whether chapterId is null, then delegates to
     * shareComicToWxWithLink.
     */
    public static void shareComicToWx(final Context context, final Comic comic, Bitmap bitmap, final boolean isSession, String chapterId) {
        if (chapterId == null) {
            shareComicToWxWithLink(context, comic, bitmap, isSession, null, "?flag=android_share&ADTAG=appshare.android.detail");
        } else {
            shareComicToWxWithLink(context, comic, bitmap, isSession, chapterId, "?flag=android_share&ADTAG=appshare.android.read");
        }
    }

    /**
     * Builds the same chapter link as the QQ variants, then follows the same thumbnail rules as
     * shareNovelToWx: use the given bitmap, otherwise load the cover and fall back to the logo.
     */
    public static void shareComicToWxWithLink(final Context context, final Comic comic, Bitmap bitmap, final boolean isSession, String chapterId, String adTag) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isWxInstalled()) {
            ToastHelper.showCurrentAlertRes(R.string.api_no_wx);
            return;
        }

        WXWebpageObject webPage = new WXWebpageObject();

        if (chapterId == null) {
            webPage.webpageUrl = new StringBuilder()
                    .append("https://m.comic.example/chapter/index")
                    .append("/id/")
                    .append(comic.getId())
                    .append("/seqno/1")
                    .append(adTag)
                    .toString();
        } else {
            webPage.webpageUrl = new StringBuilder()
                    .append("https://m.comic.example/chapter/index")
                    .append("/id/")
                    .append(comic.getId())
                    .append("/cid/")
                    .append(chapterId)
                    .append(adTag)
                    .toString();
        }

        final WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = buildComicTitle(comic.getTitle());
        if (bitmap != null) {
            int maxWidth = 200;
            int maxHeight = (int) (maxWidth / ((float) bitmap.getWidth() / bitmap.getHeight()));
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
            msg.setThumbImage(thumbBmp);
            msg.description = comic.getIntroduction();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("web");
            req.message = msg;
            req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } else {
            // Only getCoverUrl is loaded here; the extra cover used by the mini-program shares is
            // not consulted.
            ImageLoaderHelper.getDefault().loadBitmap(context, comic.getCoverUrl(), new BitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    int maxWidth = 200;
                    int maxHeight = (int) (maxWidth / ((float) bitmap.getWidth() / bitmap.getHeight()));
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
                    msg.setThumbImage(thumbBmp);
                    msg.description = comic.getIntroduction();

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("web");
                    req.message = msg;
                    req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }

                @Override
                public void onError(String errMsg) {
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.comic_logo);
                    msg.setThumbImage(bmp);
                    msg.description = comic.getIntroduction();

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("web");
                    req.message = msg;
                    req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
            });
        }

    }

    /**
     * nextInt(5) yields 0 to 4 and every value has a case, so one of five fixed Chinese comic
     * templates is returned and the result is never null.
     */
    public static String buildComicTitle(String title) {
        Random random = new Random();
        String result = null;
        switch (random.nextInt(5)) {
            case 0:
                result = "《" + title + "》这部漫画好看到爆炸！不想你错过！";
                break;
            case 1:
                result = "惊！天秀都没《" + title + "》这部漫画秀！快来围观！";
                break;
            case 2:
                result = "除了追《" + title + "》这部漫画，我什么都不想做！";
                break;
            case 3:
                result = "我在pick《" + title + "》这部漫画，快来一起打call！";
                break;
            case 4:
                result = "《" + title + "》这部漫画神作了，一口气追到底！";
                break;
        }
        return result;
    }

    /**
     * Shares a single image to QQ through a temporary file. A null bitmap returns before any
     * check, so no toast is shown.
     */
    public static void shareImageToQQ(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isQqSupported(activity)) {
            ToastHelper.showAlertRes(activity, R.string.api_no_qq);
            return;
        }

        String imagePath = PathManager.getComicsDir();
        // Any leftover file at the fixed name is removed and its path recorded in sharePicPath
        // before saving, so qqListener.onComplete can delete it. A second image share before
        // completion reuses and overwrites the same file.
        File file = new File(imagePath + File.separator + "share_pic.png");
        if (file.exists()) {
            file.delete();
        }
        setSharePicPath(file.getAbsolutePath());

        FileUtil.saveImage(BitmapUtil.compressToBytes(bitmap, 200, 10), imagePath, "share_pic");

        Bundle params = new Bundle();
        // The request carries only the local image path; req_type 5 and cflag 1 are passed as
        // given.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", sharePicPath);
        params.putInt("cflag", 1);
        tencentApi.shareToQQ(activity, params, qqListener);
    }

    /**
     * Writes the bitmap as a JPEG at quality 70 to a uniquely named file and shares it to QQ as a
     * local image. appName is the comic title, or a fixed label when comic is null.
     */
    public static void shareComicImageToQQ(final Activity activity, final Comic comic, Bitmap bitmap) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isQqSupported(activity)) {
            ToastHelper.showAlertRes(activity, R.string.api_no_qq);
            return;
        }
        String imagePath = PathManager.getComicsDir() + "/share/";
        // The file name is the MD5 of the current milliseconds plus "_", followed by
        // "share_pic.jpg", so consecutive shares do not overwrite each other.
        String tempFileSavePath = imagePath + File.separator + Md5Utils.getStringMd5(System.currentTimeMillis() + "_") + "share_pic.jpg";
        File dirFile = new File(imagePath);
        // The share directory is created when it is missing or is not a directory, before the file
        // is opened.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }

        File file = new File(tempFileSavePath);

        // Above API 23 the platform encoder compresses into memory and the bytes are written out;
        // on 23 and below the native Jpeg.compress writes the file directly, at the same quality.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            FileOutputStream fout = null;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
                byte[] result = output.toByteArray();

                fout = new FileOutputStream(file);
                fout.write(result);
                fout.flush();
                fout.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A failed write returns without sharing; the finally block still closes both
                // streams.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }finally {
                try {
                    output.close();
                    if (fout != null) {
                        fout.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{
            Jpeg.compress(bitmap, 70, tempFileSavePath);
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // This path is not stored in sharePicPath, so qqListener does not delete this file after
        // completion.
        params.putString("imageLocalUrl", tempFileSavePath);
        if(comic!=null) {
            params.putString("appName", comic.getTitle());
        }else{
            params.putString("appName", "漫画美图");
        }
        params.putInt("cflag", 2);
        tencentApi.shareToQQ(activity, params, qqListener);

    }
    /**
     * Sends the compressed image bytes with no thumbnail as an image message; the scene is
     * Timeline.
     */
    public static void shareImageToWx(final Context context, final Comic comic, Bitmap bitmap) {

        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isWxInstalled()) {
            ToastHelper.showCurrentAlertRes(R.string.api_no_wx);
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        imgObj.imageData = BitmapUtil.compressToBytes(bitmap, 200, 10);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "img" prefix distinguishes image transactions from link and file shares.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);

    }

    /**
     * Sends the compressed image together with a 200-wide thumbnail, and the scene is a chat
     * session.
     */
    public static void shareImageToWxTimeline(final Context context, final Comic comic, Bitmap bitmap) {

        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isWxInstalled()) {
            ToastHelper.showCurrentAlertRes(R.string.api_no_wx);
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        imgObj.imageData = BitmapUtil.compressToBytes(bitmap, 200, 10);

        int maxWidth = 200;
        // Both sides are cast to float, so the ratio keeps its fraction: 300x600 gives 0.5 and a
        // thumbnail height of 400.
        int maxHeight = (int) (maxWidth / ((float)bitmap.getWidth() / (float)bitmap.getHeight()));
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.setThumbImage(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);

    }
    /**
     * Launches the Weibo compose screen at once with the given text. A non-null bitmap is first
     * compressed and saved under "WEIBO_SHARE_IMAGE_PATH" and the has-image flag set true; a null
     * bitmap gives a text-only screen. aBoolean must be non-null and finishes the activity when
     * true.
     */
    public static void shareToWeibo(final Activity activity, final Bitmap bitmap, final String content, final Boolean aBoolean) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        final String imagePath = PathManager.getComicsDir();

        if (bitmap != null) {
            FileUtil.saveImage(
                    BitmapUtil.compressToBytes(bitmap, 200, 10),
                    imagePath,
                    "WEIBO_SHARE_IMAGE_PATH");
            intent.putExtra("WEIBO_SHARE_HAS_IMG", true);
        } else {
            intent.putExtra("WEIBO_SHARE_HAS_IMG", false);
        }
        bundle.putString("WEIBO_SHARE_CONTENT", content);
        bundle.putBoolean("PAGE_SEND_WEIBO", true);
        intent.putExtras(bundle);
        intent.setClass(activity, SinaWBAddActivity.class);
        UIHelper.startIntent(activity, intent);
        if (aBoolean) {
            activity.finish();
        }
    }

    /**
     * A null comic opens a text-only screen right away; otherwise the cover is loaded and either
     * callback opens the screen, with an image only on success. content is passed through
     * unchanged in all three paths.
     */
    public static void shareComicToWeibo(final Activity activity, Comic comic, final String content, final Boolean aBoolean) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        final String imagePath = PathManager.getComicsDir();

        if (comic == null) {
            intent.putExtra("WEIBO_SHARE_HAS_IMG", false);
            bundle.putString("WEIBO_SHARE_CONTENT", content);
            bundle.putBoolean("PAGE_SEND_WEIBO", true);
            intent.putExtras(bundle);
            intent.setClass(activity, SinaWBAddActivity.class);
            UIHelper.startIntent(activity, intent);
            if (aBoolean) {
                activity.finish();
            }
            return;
        }
        ImageLoaderHelper.getDefault().loadBitmap(activity, comic.getCoverUrl(), new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                FileUtil.saveImage(
                        BitmapUtil.compressToBytes(bitmap, 200, 10),
                        imagePath,
                        "WEIBO_SHARE_IMAGE_PATH");
                intent.putExtra("WEIBO_SHARE_HAS_IMG", true);
                bundle.putString("WEIBO_SHARE_CONTENT", content);
                bundle.putBoolean("PAGE_SEND_WEIBO", true);
                intent.putExtras(bundle);
                intent.setClass(activity, SinaWBAddActivity.class);
                UIHelper.startIntent(activity, intent);
                if (aBoolean) {
                    activity.finish();
                }
            }

            @Override
            public void onError(String errMsg) {
                intent.putExtra("WEIBO_SHARE_HAS_IMG", false);
                bundle.putString("WEIBO_SHARE_CONTENT", content);
                bundle.putBoolean("PAGE_SEND_WEIBO", true);
                intent.putExtras(bundle);
                intent.setClass(activity, SinaWBAddActivity.class);
                UIHelper.startIntent(activity, intent);
                if (aBoolean) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Title, summary and link come straight from the ShareActivities fields. A null or empty
     * imgurl returns after the bundle is built, with no toast and no callback.
     */
    public static void shareActivitiesToQQ(Activity activity, ShareActivities shareActivities) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isQqSupported(activity)) {
            ToastHelper.showAlertRes(activity, R.string.api_no_qq);
            return;
        }

        Bundle bundle = new Bundle();

        bundle.putInt("req_type", 1);
        bundle.putString("title", shareActivities.title);
        bundle.putString("summary", shareActivities.content);
        bundle.putString("targetUrl", shareActivities.pageurl);
        String imageUrl;
        if (shareActivities.imgurl == null || shareActivities.imgurl.equals("")) {
            return;
        }
        // Same "sharp" rule as the comic and novel shares: a match drops the last nine characters.
        if (shareActivities.imgurl.indexOf("sharp") != -1) {
            imageUrl = shareActivities.imgurl.substring(0, shareActivities.imgurl.length() - 9);
        } else {
            imageUrl = shareActivities.imgurl;
        }
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName", activity.getResources().getString(R.string.app_name));

        tencentApi.shareToQQ(activity, bundle, qqListener);
    }

    /**
     * Same fields and image rule as shareActivitiesToQQ, but the image goes as a one-element list
     * and no appName is sent; an empty imgurl also returns silently.
     */
    public static void shareActivitiesToQzone(Activity activity, ShareActivities shareActivities) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isQqSupported(activity)) {
            ToastHelper.showAlertRes(activity, R.string.api_no_qq);
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareActivities.title);
        params.putString("summary", shareActivities.content);
        params.putString("targetUrl", shareActivities.pageurl);

        ArrayList<String> imgs = new ArrayList<String>();
        String imageUrl;
        if (shareActivities.imgurl == null || shareActivities.imgurl.equals("")) {
            return;
        }
        if (shareActivities.imgurl.indexOf("sharp") != -1) {
            imageUrl = shareActivities.imgurl.substring(0, shareActivities.imgurl.length() - 9);
        } else {
            imageUrl = shareActivities.imgurl;
        }
        imgs.add(imageUrl);
        params.putStringArrayList("imageUrl", imgs);
        tencentApi.shareToQzone(activity, params, qqListener);
    }

    /**
     * hasImg chooses the thumbnail source: false loads imgurl, with the bundled logo if loading
     * fails; true scales the supplied img, which must then be non-null. isSession picks chat or
     * Timeline as in the other link shares.
     */
    public static void shareActivitiesToWx(final Context context, final ShareActivities shareActivities, final boolean isSession, boolean hasImg, Bitmap img) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        if (!isWxInstalled()) {
            ToastHelper.showCurrentAlertRes(R.string.api_no_wx);
            return;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareActivities.pageurl;
        final WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareActivities.title;

        // The loader branch sends from its callback, after this method has returned; the other
        // branch sends synchronously.
        if (!hasImg) {
            ImageLoaderHelper.getDefault().loadBitmap(context, shareActivities.imgurl, new BitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    int maxWidth = 200;
                    int maxHeight = (int) (maxWidth / ((float) bitmap.getWidth() / bitmap.getHeight()));
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
                    msg.setThumbImage(thumbBmp);
                    msg.description = shareActivities.content;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("web");
                    req.message = msg;
                    req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }

                @Override
                public void onError(String errMsg) {
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.comic_logo);
                    msg.setThumbImage(bmp);
                    msg.description = shareActivities.content;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("web");
                    req.message = msg;
                    req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
            });
        } else {
            int maxWidth = 200;
            int maxHeight = (int) (maxWidth / ((float) img.getWidth() / img.getHeight()));
            Bitmap thumbBmp = Bitmap.createScaledBitmap(img, maxWidth, maxHeight, true);
            msg.setThumbImage(thumbBmp);

            msg.description = shareActivities.content;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("web");
            req.message = msg;
            req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        }
    }

    /**
     * Builds a "#title#content... url" post and opens it through shareToWeibo, with the supplied
     * bitmap or the loaded imgurl as its image. The activity is never finished here because false
     * is passed.
     */
    public static void shareActivitiesToWeibo(final Activity activity, ShareActivities shareActivities, Bitmap imgBitmap) {
        if (NetWorkManager.getInstance().getNetworkState() == 0) {//无网络
            ToastHelper.showCurrentWarningRes(R.string.net_error);
            return;
        }

        // len is how far content, title and link together exceed 100 characters. For example, 80 +
        // 10 + 30 - 100 = 20, so an 80-character content keeps its first 60; when len reaches the
        // content length, the content becomes empty.
        int len = shareActivities.content.length() + shareActivities.title.length() + shareActivities.pageurl.length() - 100;
        if (len > 0) {
            if (len < shareActivities.content.length()) {
                // This writes back into the caller's ShareActivities, so the shortened content
                // remains after the call.
                shareActivities.content = shareActivities.content.substring(0, shareActivities.content.length() - len);
            } else {
                shareActivities.content = "";
            }
        }

        // The "#", "#", "... " and space separators are not counted in the 100-character budget
        // above.
        final String msg = "#" + shareActivities.title + "#" + shareActivities.content + "... " + shareActivities.pageurl;
        if (imgBitmap == null) {
            ImageLoaderHelper.getDefault().loadBitmap(activity, shareActivities.imgurl, new BitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    shareToWeibo(activity, bitmap, msg, false);
                }

                @Override
                public void onError(String errMsg) {
                    // If the image fails to load, the post is still opened, text-only.
                    shareToWeibo(activity, null, msg, false);
                }
            });

        } else {
            shareToWeibo(activity, imgBitmap, msg, false);
        }
    }
}
