package com.tencent.livetobsdk.module.apprecommend.jsbbrowser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.livetobsdk.log.L;
import com.tencent.livetobsdk.module.apprecommend.ModuleAppRecommendAPI;
import com.tencent.livetobsdk.module.apprecommend.downloadsdk.DownloadStateToYYB;
import com.tencent.livetobsdk.module.apprecommend.jsbbrowser.proxy.JsBridgeDownloadSDKController;
import com.tencent.livetobsdk.module.apprecommend.recommend_api.APPRecommendAPIManager;
import com.tencent.livetobsdk.module.apprecommend.user.SDKUserInfo;
import com.tencent.livetobsdk.utils.APKListUtils;
import com.tencent.livetobsdk.utils.APN;
import com.tencent.livetobsdk.utils.ApkUtils;
import com.tencent.livetobsdk.utils.ExternalStorage;
import com.tencent.livetobsdk.utils.FileUtil;
import com.tencent.livetobsdk.utils.HandlerUtils;
import com.tencent.livetobsdk.utils.HttpAsyncTask;
import com.tencent.livetobsdk.utils.HttpUtils;
import com.tencent.livetobsdk.utils.NetInfo;
import com.tencent.livetobsdk.utils.NetworkUtil;
import com.tencent.livetobsdk.utils.TextUtil;
import com.tencent.livetobsdk.utils.YYBCommonUtil;
import com.tencent.livetobsdk.utils.YYBDeviceUtils;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmdownloader.internal.downloadservice.DownloadInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description Js调用桥，H5通过访问jsb://开头的URL来调用这个类的方法，同时有一些Event能够却反向调用H5的方法。
 */
public class JsBridge implements HttpRequestCallback {

    public static final String TAG = "JsBridge";
    
    /**
     * Version string that getVersion returns to the page as its data.
     */
    public static final String JSBRIDGE_VERSION = "1.0.9";

    /**
     * Prefix that batch calls use to rebuild each sub-request as a standalone URL before
     * dispatching it.
     */
    public static final String JS_BRIDGE_SCHEME = "jsb://";

    /**
     * Name of the private SharedPreferences file that getData and saveData read and write.
     */
    public static final String JS_CONFIG = "js_config";

    /**
     * store drops any value whose encoded byte length is above this, so the limit is 1024 bytes,
     * not 1024 characters.
     */
    public static final long STORE_DATA_MAX_LENGTH = 1024L;

    public static final int ST_PAGE_ORIGINAL = 2000;

    public final String STATUS_OK = "1";
    public final String STATUS_NO = "0";

    /**
     * Used for cookie sync and closing the page. destory sets it to null.
     */
    private Browser mBrowser;

    /**
     * Holds the application context, not the one passed to the constructor, so long-lived handlers
     * and the download controller do not keep the hosting screen's context.
     */
    public Context mContext;

    /**
     * Target of every callback. callbackUiThread skips loadUrl when this is null, for example
     * after destory.
     */
    public WebView mWebView;

    /**
     * Not set by the constructor. requestUserInfo does nothing and sends no reply while this is
     * null.
     */
    public APPRecommendAPIManager recommendAPIManager;

    /**
     * Pending sendHttpRequest calls keyed by seqid, each holding the method and callbackFun needed
     * for the reply. A second request with the same seqid replaces the first one's entry.
     */
    public SparseArray<Bundle> mHttpReqMap = new SparseArray<Bundle>();

    /**
     * In-memory key/value pairs written by store. Created on first use and lost with this
     * instance.
     */
    public HashMap<String, String> mStoreData;

    private JsBridgeDownloadSDKController jsBridgeDownloadSDKController;

    // 批量调用的标识
    public static final String CALL_BATCH_NAME = "callBatch";

    // Webview中打开H5本地文件的回调
    public static final String FILE_CHOOSER_CALLBACK_FUNCTION_NAME = "fileChooserCallback";

    /**
     * Epoch milliseconds when the bridge was built. getStatTime reports it together with the two
     * load times below.
     */
    public long createTime;

    /**
     * Set by updateStartLoadTime. Stays 0 until that is called, and getStatTime reports the 0 as
     * it is.
     */
    public long startLoadTime;

    /**
     * Set by updateLoadedTime. Stays 0 until that is called.
     */
    public long loadedTime;

    /**
     * Every call returns the same private preferences file named by JS_CONFIG, so getData sees
     * what saveData committed earlier.
     */
    public static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences(JS_CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * Registers the context globally, keeps the application context, builds the download
     * controller bound to this bridge so it can reply through response, and stamps createTime.
     */
    public JsBridge(Browser browser, WebView webView, Context context) {
        GlobalUtil.getInstance().setContext(context);
        mWebView = webView;
        mContext = context.getApplicationContext();
        mBrowser = browser;
        jsBridgeDownloadSDKController = new JsBridgeDownloadSDKController(JsBridge.this,
                mContext);

        createTime = System.currentTimeMillis();
    }

    /**
     * 销毁方法，释放对WebView、Browser等的引用
     */
    public void destory() {
        // Only the references are cleared. The download controller and any pending HTTP entries
        // remain, and their later replies are dropped because mWebView is null.
        this.mWebView = null;
        this.mBrowser = null;
        this.recommendAPIManager = null;
    }

    /**
     * 反响调用H5的方法或者是事件的返回
     * 
     * @param function 回调函数名称（调用的方法或者事件的名称）
     * @param msg 返回的信息
     * @param type 调用的类型
     */
    public void callback(final String function, final String msg, final ResponseType type) {
        // WebView.loadUrl must run on the UI thread. Calls made from handler or HTTP threads are
        // therefore posted to the main handler, and main-thread calls run directly.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            HandlerUtils.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    callbackUiThread(function, msg, type);
                }
            });
        } else {
            callbackUiThread(function, msg, type);
        }
    }

    public void callbackUiThread(String function, String msg, ResponseType type) {
        // Builds the script as text. For function "cb" and msg {"result":0}, the Method case gives
        // javascript:if(!!window.cb){cb({"result":0})}. msg is inserted raw as a JavaScript
        // expression, so it must be valid JS; response and responseFail pass JSON object text.
        StringBuffer js = new StringBuffer("javascript:");

        switch (type) {
            case Method:
                // The window guard means a callback name the page never defined does nothing,
                // instead of throwing a ReferenceError inside the page.
                js.append("if(!!");
                js.append("window." + function);
                js.append("){");
                js.append(function);
                js.append("(");
                js.append(msg);
                js.append(")}");
                break;
            case Event:
                // In the Event case the function name becomes the DOM event type, and the parsed
                // msg is attached as event.data before it is dispatched on window.
                js.append("var event = document.createEvent('Events');");
                js.append("event.initEvent('" + function + "');");
                js.append("event.data = " + msg + ";");
                js.append("window.dispatchEvent(event);");
                break;
        }

        // A failure inside loadUrl is printed and swallowed, so a broken page cannot throw back
        // into the handler that produced the reply.
        try {
            if (mWebView != null) {
                mWebView.loadUrl(js.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 以下是H5可调用的方法
     */
    
    public void invoke(final String url) {
        // Parsing and the target method run on the handler returned by getHandler(""), not on the
        // thread that received the URL.
        HandlerUtils.getHandler("").post(new Runnable() {

            @Override
            public void run() {
                invokeAsync(url);
            }
        });
    }

    public void invokeAsync(String url) {
        L.i(TAG, "invokeAsync url = " + url);

        Uri uri = Uri.parse(url);

        String method = uri.getHost();

        // An empty host means no method can be chosen. No callback has been parsed yet either, so
        // nothing is reported.
        if (TextUtils.isEmpty(method)) {
            return;
        }

        L.d("JSBridge_Uri", url);

        String callbackFun = null;
        int seqid = 0;
        List<String> path = uri.getPathSegments();
        if (path != null && path.size() > 0) {
            seqid = TextUtil.parseIntValue(path.get(0));
            if (path.size() > 1) {
                callbackFun = path.get(1);
            }
        }

        // For callBatch, the param query value is a JSON array of {method, seqid, callback, args}.
        // Each entry is run in order on this thread, and each one replies to its own callback with
        // its own seqid.
        if (method.equals(CALL_BATCH_NAME)) {
            try {
                String batchParam = uri.getQueryParameter("param");

                JSONArray batchArray = new JSONArray(batchParam);

                for (int i = 0, len = batchArray.length(); i < len; i++) {
                    String reqUrl;

                    JSONObject subReq = batchArray.getJSONObject(i);

                    String subMethod = subReq.getString("method");
                    int subSeqid = subReq.getInt("seqid");
                    String subCallback = subReq.optString("callback");

                    JSONObject subArgs = subReq.getJSONObject("args");

                    StringBuilder sb = new StringBuilder();
                    sb.append(JS_BRIDGE_SCHEME);
                    sb.append(subMethod);
                    sb.append("/");
                    sb.append(subSeqid);
                    sb.append("/");
                    sb.append(!TextUtils.isEmpty(subCallback) ? subCallback : "");
                    sb.append("?");

                    if (subArgs != null) {
                        Iterator<String> iterator = subArgs.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            // Each value is decoded and then re-encoded, so a value already
                            // percent-encoded is not encoded twice. When the handler calls
                            // getQueryParameter on the rebuilt Uri, it gets the plain text back;
                            // for example, a%20b becomes a b, then a%20b in the URL, then a b
                            // again.
                            String value = Uri.decode(subArgs.getString(key));
                            sb.append(key);
                            sb.append("=");
                            sb.append(Uri.encode(value));
                            sb.append("&");
                        }
                    }

                    reqUrl = sb.toString();

                    Uri reqUri = Uri.parse(reqUrl);
                    // The callback is passed directly rather than parsed back from the rebuilt
                    // URL. That keeps an empty callback as empty text instead of relying on how
                    // empty path segments parse.
                    callAMethod(reqUri, subMethod, subSeqid, subCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseFail(callbackFun, seqid, method, -3);
            }
        } else {
            callAMethod(uri, method, seqid, callbackFun);
        }
    }

    /**
     * Reflection through getDeclaredMethod matches any method declared in this class whose
     * parameters are exactly (Uri, int, String, String). Every such public method can therefore be
     * called by name from the page, including the UiThread variants. A name with no such method
     * throws NoSuchMethodException.
     */
    public void callAMethod(Uri uri, String method, int seqid, String callback) {
        try {
            if (!TextUtils.isEmpty(method)) {
                // 按方法名反射调用对应的接口方法
                Method m = JsBridge.class.getDeclaredMethod(method, new Class[] {
                        Uri.class, int.class, String.class, String.class
                });
                // Exceptions thrown inside the target method come back wrapped in
                // InvocationTargetException and end in the catch below, so the page gets code -3
                // instead of a crash.
                m.invoke(this, new Object[] {
                        uri, seqid, method, callback
                });
            } else if (!TextUtils.isEmpty(callback)) {
                // Code -2 is also used by handlers when a service is missing or an app could not
                // be launched. Code -3 means a parse or runtime failure.
                responseFail(callback, seqid, method, -2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(callback)) {
                responseFail(callback, seqid, method, -3);
            }
        }
    }

    /**
     * 获取App信息接口
     */
    public void getAppInfo(Uri uri, final int seqid, final String method,
            final String callbackFun) {

        // Returns one JSON object keyed by trimmed package name. For packagenames "a, b" with only
        // a installed, the result is
        // {"a":{"install":1,"appName":...,"verCode":...,"verName":...,"manifestMd5":...},"b":{"install":0}}.
        long startTime = System.currentTimeMillis();

        String packagenames = uri.getQueryParameter("packagenames");
        // With no package list or no callback, the method returns without any reply, because
        // nothing could receive it.
        if (TextUtils.isEmpty(packagenames) || TextUtils.isEmpty(callbackFun)) {
            return;
        }

        String noUpdateInfoStr = uri.getQueryParameter("noupdateinfo");

        String[] packagenameArray = packagenames.split(",");
        if (packagenameArray.length == 0) {
            return;
        }

        JSONObject data = new JSONObject();

        // One APKListUtils is built for the whole loop and reused for each package lookup.
        APKListUtils apkListUtil = new APKListUtils(mContext);

        for (String packagename : packagenameArray) {
            packagename = packagename.trim();
            LocalApkInfo apkInfo = apkListUtil.getLocalApkInfo(packagename);
            try {
                JSONObject specificData = new JSONObject();
                if (apkInfo != null) {
                    specificData.put("install", 1);
                    specificData.put("appName", apkInfo.mAppName);
                    specificData.put("verCode", apkInfo.mVersionCode);
                    specificData.put("verName", apkInfo.mVersionName);
                    specificData.put("manifestMd5", apkInfo.manifestMd5);
                } else {
                    specificData.put("install", 0);
                }
                data.put(packagename, specificData);
            } catch (Exception e) {
                responseFail(callbackFun, seqid, method, -3);
            }
        }

        response(callbackFun, seqid, method, data.toString());

        // Logs how many milliseconds the lookups and the reply took.
        L.i("usedTime", (System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 获取手机设备信息
     */
    public void getMobileInfo(Uri uri, int seqid, String method, String callbackFun) {
        JSONObject data = new JSONObject();
        // Each section below is filled only when the queryfields parameter is absent or names that
        // section, so a page can ask for just the parts it needs.
        QueryController controller = new QueryController(uri);
        try {
            if (controller.canQuery("osVer")) {
                data.put("osVer", android.os.Build.VERSION.SDK_INT);
            }

            if (controller.canQuery("resolution")) {
                JSONObject resolution = new JSONObject();
                resolution.put("width", YYBDeviceUtils.currentDeviceWidth);
                resolution.put("height", YYBDeviceUtils.currentDeviceHeight);
                data.put("resolution", resolution);
            }

            if (controller.canQuery("network")) {
                JSONObject network = new JSONObject();
                NetInfo netInfo = NetworkUtil.getNetInfo(mContext);
                // When the APN has not been detected yet, a network refresh is requested. The
                // fields written below are still read from the netInfo fetched above.
                if (netInfo.apn == APN.UN_DETECT) {
                    NetworkUtil.refreshNetwork(mContext);
                }

                network.put("apn", netInfo.apn);
                network.put("isWap", netInfo.isWap ? 1 : 0);
                network.put("networkOperator", netInfo.networkOperator);
                network.put("networkType", netInfo.networkType);
                network.put("wifiBssid", netInfo.bssid);
                data.put("network", network);
            }

            if (controller.canQuery("memory")) {
                JSONObject memory = new JSONObject();
                memory.put("freeMemory", YYBDeviceUtils.getFreeMemory());
                memory.put("totalMemory", YYBDeviceUtils.getTotalMemory());
                data.put("memory", memory);
            }

            if (controller.canQuery("storage")) {
                JSONObject storage = new JSONObject();
                long availableInternalStorage = YYBDeviceUtils.getAvailableInternalMemorySize();
                long totalInternalStorage = YYBDeviceUtils.getTotalInternalMemorySize();

                // There are two separate checks. The first covers primary external storage:
                // writable and not emulated, or larger in total than internal storage. The second
                // counts removable SD card paths.
                boolean isSDCardAvailable = (FileUtil.isSDCardExistAndCanWrite() && !YYBDeviceUtils.isSdCardEmulated())
                        || YYBDeviceUtils.getTotalExternalMemorySize() > totalInternalStorage;
                boolean isSdCardAvailable = ExternalStorage.getExternalSDCardPaths().size() > 0;

                storage.put("availableInternalStorage", availableInternalStorage);
                storage.put("totalInternalStorage", totalInternalStorage);

                if (!isSDCardAvailable && !isSdCardAvailable) {
                    storage.put("availableExternalStorage", 0);
                    storage.put("totalExternalStorage", 0);
                } else {
                    long availableExternalStorage = 0;
                    long totalExternalStorage = 0;
                    // When both are present, their sizes are added. For example, 10 GB free on
                    // primary external storage and 5 GB free on a removable card gives
                    // availableExternalStorage of 15 GB, in the units the helpers return.
                    if (isSDCardAvailable) {
                        availableExternalStorage += YYBDeviceUtils.getAvailableExternalMemorySize();
                        totalExternalStorage += YYBDeviceUtils.getTotalExternalMemorySize();
                    }
                    if (isSdCardAvailable) {
                        availableExternalStorage += ExternalStorage
                                .getAvailableExternalSdCardSize();
                        totalExternalStorage += ExternalStorage.getTotalExternalSdCardSize();
                    }

                    storage.put("availableExternalStorage", availableExternalStorage);
                    storage.put("totalExternalStorage", totalExternalStorage);
                }
                data.put("storage", storage);
            }

            // The installed-app list needs both the apkList field allowed and needLocalApkList=1.
            // The key is left out entirely when the list is empty or null.
            if (controller.canQuery("apkList")
                    && "1".equals(uri.getQueryParameter("needLocalApkList"))) {
                JSONArray jsonArray = new JSONArray();
                List<LocalApkInfo> localApkInfoList = new APKListUtils(mContext)
                        .getLocalApkInfos(mContext);
                if (localApkInfoList != null && localApkInfoList.size() > 0) {
                    for (LocalApkInfo localApkInfo : localApkInfoList) {
                        JSONObject localApkData = new JSONObject();
                        localApkData.put("packageName", localApkInfo.mPackageName);
                        localApkData.put("versionCode", localApkInfo.mVersionCode);
                        localApkData.put("versionName", localApkInfo.mVersionName);
                        jsonArray.put(localApkData);
                    }
                    data.put("apkList", jsonArray);
                }
            }
            
            if (controller.canQuery("extSDAvailable")) {
                data.put("extSDAvailable", ExternalStorage.isAvailable() ? 1 : 0);
            }

            // The reply is sent only after every requested section is built. Any exception leads
            // to the single -3 failure below, and no partial data is sent.
            response(callbackFun, seqid, method, data.toString());
        } catch (Exception e) {
            responseFail(callbackFun, seqid, method, -3);
        }
    }

    /**
     * 获取设备隐私信息（androidId、imei、imsi、mac地址等）
     */
    public void getPrivateMobileInfo(Uri uri, int seqid, String method, String callbackFun) {
        L.d("imei", "调用了getPrivateMobileInfo==========");
        JSONObject data = new JSONObject();
        try {
            // Unlike getMobileInfo, no QueryController is used, so every identifier is collected
            // on each call.
            JSONObject terminal = new JSONObject();
            terminal.put("androidId", YYBDeviceUtils.getAndroidIdInPhone(mContext));
            terminal.put("androidIdSdCard", YYBDeviceUtils.getAndroidIdInSdCard(mContext));
            terminal.put("imei", YYBDeviceUtils.getImei(mContext));
            terminal.put("imsi", YYBDeviceUtils.getImsi(mContext));
            terminal.put("macAdress", YYBDeviceUtils.getMacAddress(mContext));
            data.put("terminal", terminal);
            data.put("mark", android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);
            L.d("imei",
                    "imei:" + YYBDeviceUtils.getImei(mContext) + ", imsi:"
                            + YYBDeviceUtils.getImsi(mContext));
            // The APN check is repeated so an undetected network can trigger a refresh. Only the
            // BSSID from netInfo is reported.
            NetInfo netInfo = NetworkUtil.getNetInfo(mContext);
            if (netInfo.apn == APN.UN_DETECT) {
                NetworkUtil.refreshNetwork(mContext);
            }
            data.put("wifiBssid", netInfo.bssid);
            response(callbackFun, seqid, method, data.toString());
        } catch (Exception e) {
            responseFail(callbackFun, seqid, method, -3);
        }
    }

    /**
     * 获取Clipboard里面的东西
     */
    public void getClipboard(final Uri uri, final int seqid, final String method,
            final String callbackFun) {
        // The clipboard is read on the main thread. Calls from the dispatch handler are posted
        // there, so the reply is sent later from the UI thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            HandlerUtils.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    getClipboardUiThread(uri, seqid, method, callbackFun);
                }
            });
        } else {
            getClipboardUiThread(uri, seqid, method, callbackFun);
        }
    }

    public void getClipboardUiThread(Uri uri, int seqid, String method, String callbackFun) {
        // Above API level 10 the android.content clipboard API is used, and older releases fall
        // back to the android.text one. Both give the page the same {"content": text} shape.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            ClipboardManager clip = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null) {
                String clipData = "";
                if (clip.hasPrimaryClip()) {
                    // Only the first clip item is read. A clip whose first item has no text gives
                    // an empty content string rather than a failure.
                    CharSequence clipText = clip.getPrimaryClip().getItemAt(0).getText();
                    if (clipText != null) {
                        clipData = clipText.toString();
                    }
                }

                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("content", clipData);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFail(callbackFun, seqid, method, -3);
                }
                response(callbackFun, seqid, method, jsonData.toString());
            } else {
                // A missing clipboard service is reported as -2.
                responseFail(callbackFun, seqid, method, -2);
            }
        } else {
            android.text.ClipboardManager clip;
            try {
                clip = (android.text.ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);

                if (clip != null) {
                    String clipData = "";
                    if (clip.hasText() && clip.getText() != null) {
                        clipData = clip.getText().toString();
                    }
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("content", clipData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        responseFail(callbackFun, seqid, method, -3);
                    }
                    response(callbackFun, seqid, method, jsonData.toString());
                } else {
                    responseFail(callbackFun, seqid, method, -2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 设置Clipboard中的东西
     */
    public void setClipboard(final Uri uri, final int seqid, final String method,
            final String callbackFun) {
        // Writing to the clipboard is likewise moved to the main thread before
        // setClipboardUiThread runs.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            HandlerUtils.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    setClipboardUiThread(uri, seqid, method, callbackFun);
                }
            });
        } else {
            setClipboardUiThread(uri, seqid, method, callbackFun);
        }
    }

    public void setClipboardUiThread(Uri uri, int seqid, String method, String callbackFun) {
        // A missing or empty content parameter clears the clipboard to empty text instead of
        // leaving the old content. Both cases reply with empty data.
        String content = uri.getQueryParameter("content");

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            ClipboardManager clip = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null) {
                if (TextUtils.isEmpty(content)) {
                    clip.setPrimaryClip(ClipData.newPlainText(null, ""));
                } else {
                    clip.setPrimaryClip(ClipData.newPlainText(null, content));
                }
                response(callbackFun, seqid, method, "");
            } else {
                responseFail(callbackFun, seqid, method, -2);
            }
        } else {
            android.text.ClipboardManager clip;
            clip = (android.text.ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            if (clip != null) {
                if (TextUtils.isEmpty(content)) {
                    clip.setText("");
                } else {
                    clip.setText(content);
                }
                response(callbackFun, seqid, method, "");
            } else {
                responseFail(callbackFun, seqid, method, -2);
            }
        }
    }

    /**
     * 请求刷新用户信息，成功后同步Cookie
     */
    public void requestUserInfo(Uri uri, final int seqid, final String method,
            final String callbackFun) {
        // Asks the manager to refresh the user info. The reply comes later from the callback, not
        // from this method.
        if (null != recommendAPIManager) {
            try {
                recommendAPIManager
                        .notifyUserInfoTimeOut(new ModuleAppRecommendAPI.UserInfoInvalidateCallBack() {

                            @Override
                            public void responseUserInfo(final SDKUserInfo userInfo) {

                                // A non-null user is applied on the main thread: it is stored in
                                // the manager, cookies are synced so the page sees the new login,
                                // and then the reply is sent. JSONObject.put with a null value
                                // drops the key, so the success envelope has no data field.
                                if (userInfo != null) {
                                    HandlerUtils.getMainHandler().post(new Runnable() {

                                        @Override
                                        public void run() {

                                            if (null != recommendAPIManager) {
                                                recommendAPIManager.setmUserInfo(userInfo);
                                            }

                                            if (mBrowser != null) {
                                                mBrowser.synCookies(mContext);
                                            }

                                            response(callbackFun, seqid, method, null);
                                        }
                                    });
                                } else {
                                    // A null user, or an exception while starting the request,
                                    // reaches the page as code -1.
                                    responseFail(callbackFun, seqid, method, -1);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                responseFail(callbackFun, seqid, method, -1);
            }
        }
    }

    /**
     * Returns {key: value} from the js_config preferences. A key never saved gives an empty
     * string, not a failure.
     */
    public void getData(Uri uri, int seqid, String method, String callbackFun) {
        String key = uri.getQueryParameter("key");
        // No reply is sent when the key or the callback is missing.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(callbackFun)) {
            return;
        }

        JSONObject data = new JSONObject();

        SharedPreferences preferences = getPreferences(mContext);

        String value = preferences.getString(key, "");

        try {
            data.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            responseFail(callbackFun, seqid, method, -3);
        }

        response(callbackFun, seqid, method, data.toString());
    }

    /**
     * The value is written with commit, so the write finishes before the method returns. No reply
     * is sent on success or on skip, and an empty value is ignored, so saveData cannot clear a
     * key.
     */
    public void saveData(Uri uri, int seqid, String method, String callbackFun) {
        String key = uri.getQueryParameter("key");
        String value = uri.getQueryParameter("value");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        SharedPreferences preferences = getPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 显示Toast
     */
    public void toast(Uri uri, int seqid, String method, String callbackFun) {
        // duration 1 selects LENGTH_LONG. Any other value, including a missing parameter, selects
        // LENGTH_SHORT.
        int duration = TextUtil.parseIntValue(uri.getQueryParameter("duration"));
        String text = uri.getQueryParameter("text");
        final int len = duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;

        // Toasts must be shown from a looper thread, so the call is posted to the main handler.
        HandlerUtils.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    Toast.makeText(mContext, text, len).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A missing httpmethod defaults to GET. The url is passed to the task as given.
     */
    public void sendHttpRequest(Uri uri, int seqid, String method, String callbackFun) {
        String url = uri.getQueryParameter("url");
        String httpmethod = uri.getQueryParameter("httpmethod");

        if (null == httpmethod) {
            httpmethod = "GET";
        }

        // seqid doubles as the request id, which onRequestFinished reads back as data.reqId to
        // find the saved callback.
        HttpAsyncTask task = new HttpAsyncTask(mContext.getApplicationContext(), url, httpmethod,
                seqid, this);

        Bundle reqInfo = new Bundle();
        reqInfo.putInt("seqid", seqid);
        reqInfo.putString("method", method);
        reqInfo.putString("callbackFun", callbackFun);

        // The entry is stored before execute so that a request finishing quickly still finds its
        // callback info.
        mHttpReqMap.append(seqid, reqInfo);

        task.execute();
    }

    /**
     * type 1 goes back and type 2 goes forward. Any other value, including a missing one, reloads
     * the page.
     */
    public void pageControl(Uri uri, int seqid, String method, String callbackFun) {
        final int type = TextUtil.parseIntValue(uri.getQueryParameter("type"));

        // The WebView is captured in a local variable so the posted task still has it if destory
        // clears the field before the task runs.
        final WebView webView = mWebView;
        if (null != webView) {
            HandlerUtils.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    switch (type) {
                        case 1:
                            webView.goBack();// 后退
                            break;
                        case 2:
                            webView.goForward();// 前进
                            break;
                        default:
                            webView.reload();// 刷新
                            break;
                    }
                }
            });
        }

        // The success reply is sent right away, before the posted navigation has run.
        response(callbackFun, seqid, method, "");
    }

    /**
     * 关闭原生Webview加载h5页面
     */
    public void closeWebView(Uri uri, int seqid, String method, String callbackFun) {
        // After closing the browser, a CLOSEH5 state is sent through the download controller. The
        // page itself gets no reply.
        mBrowser.closeBrowser();
        DownloadStateToYYB downloadStateToYYB = new DownloadStateToYYB();
        downloadStateToYYB.appstat = DownloadStateToYYB.AppState.CLOSEH5;
        if (jsBridgeDownloadSDKController != null) {
            jsBridgeDownloadSDKController.responseDownloadState(downloadStateToYYB);
        }

    }

    /**
     * 显示错误页面（目前只解析flag参数）
     */
    public void showErrorPage(Uri uri, int seqid, final String method, final String callbackFun) {
        // The work is moved to the main thread in the same way as the clipboard methods.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            HandlerUtils.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    showErrorPageUiThread(uri, seqid, method, callbackFun);
                }
            });
        } else {
            showErrorPageUiThread(uri, seqid, method, callbackFun);
        }
    }

    public void showErrorPageUiThread(Uri uri, int seqid, String method, String callbackFun) {
        int value = TextUtil.parseIntValue(uri.getQueryParameter("flag"));
    }

    /**
     * Reports the three timestamps in epoch milliseconds. Any that were not updated are reported
     * as 0.
     */
    public void getStatTime(Uri uri, int seqid, String method, String callbackFun) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("createTime", createTime);
            jsonData.put("startLoadTime", startLoadTime);
            jsonData.put("loadedTime", loadedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        response(callbackFun, seqid, method, jsonData.toString());
    }

    // 刷新界面
    public void refreshPage() {
        // Calls the page's global refreshPage function. The seqid is 0, and there is no method key
        // because method is null.
        response("refreshPage", 0, null, "");
    }

    // 在内存中保存键值对
    public void store(Uri uri, int seqid, String method, String callbackFun) {
        int type = TextUtil.parseIntValue(uri.getQueryParameter("type"));

        String key = uri.getQueryParameter("key");
        String value = uri.getQueryParameter("value");

        // The limit counts encoded bytes. With Android's default UTF-8 charset, 400 Chinese
        // characters take 1200 bytes and are dropped without notice, while 1024 ASCII characters
        // fit.
        if (value.getBytes().length > STORE_DATA_MAX_LENGTH) {
            return;
        }

        if (null == mStoreData) {
            mStoreData = new HashMap<String, String>();
        }

        // A repeated key overwrites the earlier value. No reply is sent to the page.
        mStoreData.put(key, value);
    }

    /**
     * 开启第三方应用
     */
    public void startOpenApp(Uri uri, int seqid, String method, String callbackFun) {
        // packageName takes priority over activityClassName. With neither set, isOK stays false
        // and the page gets -2.
        String packageName = uri.getQueryParameter("packageName");
        String activityClassName = uri.getQueryParameter("activityClassName");
        String extra = uri.getQueryParameter("extra");
        int scene = TextUtil.parseIntValue(uri.getQueryParameter("scene"));
        int sourceScene = TextUtil.parseIntValue(uri.getQueryParameter("sourceScene"));

        Bundle bundle = new Bundle();
        boolean isOK = false;
        try {

            // A malformed extra is printed and ignored, and the app is still launched with
            // whatever was copied into the bundle so far.
            try {

                if (!TextUtils.isEmpty(extra)) {
                    JSONObject extraJsonObject = new JSONObject(extra);
                    Iterator<String> keyIterator = extraJsonObject.keys();
                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        // Values parsed by JSONObject are String, Integer, Long, Double, Boolean
                        // or nested objects. Booleans, nested objects and arrays fit none of the
                        // branches below and are skipped.
                        Object value = extraJsonObject.opt(key);
                        if (value != null && value instanceof Integer) {
                            bundle.putInt(key, Integer.valueOf(String.valueOf(value)));
                        } else if (value != null && value instanceof String) {
                            bundle.putString(key, String.valueOf(value));
                        } else if (value != null && value instanceof Long) {
                            bundle.putLong(key, Long.valueOf(String.valueOf(value)));
                        } else if (value != null && value instanceof Byte) {
                            bundle.putByte(key, Byte.valueOf(String.valueOf(value)));
                        } else if (value != null && value instanceof Short) {
                            bundle.putShort(key, Short.valueOf(String.valueOf(value)));
                        } else if (value != null && value instanceof Double) {
                            bundle.putDouble(key, Double.valueOf(String.valueOf(value)));
                        } else if (value != null && value instanceof Float) {
                            bundle.putFloat(key, Float.valueOf(String.valueOf(value)));
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (!TextUtils.isEmpty(packageName)) {
                isOK = YYBCommonUtil.lanuchApp(packageName, bundle, mContext);
            } else if (!TextUtils.isEmpty(activityClassName)) {
                isOK = YYBCommonUtil.startActivity(activityClassName, bundle, mContext);
            }

            // The result from the launch helper decides between an empty success reply and code
            // -2.
            if (isOK) {
                response(callbackFun, seqid, method, "");
            } else {
                responseFail(callbackFun, seqid, method, -2);
            }
        } catch (Exception e) {
            responseFail(callbackFun, seqid, method, -3);
        }
    }

    /**
     * The four download operations are forwarded to the controller's downloadSDK with this bridge,
     * which then replies through response or responseFail.
     */
    public void queryDownload(Uri uri, int seqid, String method, String callbackFun) {
        jsBridgeDownloadSDKController.downloadSDK.queryDownload(uri, seqid, method, callbackFun, JsBridge.this);
    }

    public void startDownload(Uri uri, int seqid, String method, String callbackFun) {
        jsBridgeDownloadSDKController.downloadSDK.startDownload(uri, seqid, method, callbackFun, JsBridge.this);
    }

    public void pauseDownload(Uri uri, int seqid, String method, String callbackFun) {
        jsBridgeDownloadSDKController.downloadSDK.pauseDownload(uri, seqid, method, callbackFun, JsBridge.this);
    }

    public void cancelDownload(Uri uri, int seqid, String method, String callbackFun) {
        jsBridgeDownloadSDKController.downloadSDK.cancelDownload(uri, seqid, method, callbackFun,
                JsBridge.this);
    }

    /**
     * Returns the version as a plain string in data, so a page can check which bridge it is
     * talking to.
     */
    public void getVersion(Uri uri, int seqid, String method, String callbackFun) {
        response(callbackFun, seqid, method, JSBRIDGE_VERSION);
    }

    /**
     * Returns a JSON array with just the package name of each task, in the order the controller
     * lists them.
     */
    public void getDownloadList(Uri uri, int seqid, String method, String callbackFun) {
        ArrayList<DownloadInfo> dowInfos = JsBridgeDownloadSDKController.getDownloadList();
        JSONArray json = new JSONArray();
        for (DownloadInfo info : dowInfos) {
            json.put(info.mTaskPackageName);
        }

        response(callbackFun, seqid, method, json.toString());
    }

    /**
     * Called by HttpAsyncTask when a request ends. Unknown ids are ignored.
     */
    @Override
    public void onRequestFinished(HttpUtils.ResponseData data) {
        Bundle reqInfo = mHttpReqMap.get(data.reqId);
        if (reqInfo != null) {
            // The entry is removed before replying, so each seqid is answered at most once. A
            // later reply for the same id finds nothing.
            mHttpReqMap.delete(data.reqId);

            String callbackFun = reqInfo.getString("callbackFun");
            String method = reqInfo.getString("method");
            // A result of 0 passes the response body as the data string. Any other result is
            // reported as -3 with no body.
            if (data.result == 0) {
                response(callbackFun, data.reqId, method, data.respString);
            } else {
                responseFail(callbackFun, data.reqId, method, -3);
            }
        }
    }

    /**
     * The short forms default extras to null and the type to Method, so failures normally call a
     * window function rather than dispatching an event.
     */
    public void responseFail(String function, int seqid, String method, int code) {
        responseFail(function, seqid, method, code, null);
    }

    public void responseFail(String function, int seqid, String method, int code,
            Map<String, String> extras) {
        responseFail(function, seqid, method, code, extras, ResponseType.Method);
    }

    public void responseFail(String function, int seqid, String method, int code,
            Map<String, String> extras, ResponseType type) {
        // Without a callback name nothing is sent. Calls that came without a callback therefore
        // fail silently.
        if (TextUtils.isEmpty(function)) {
            return;
        }

        // For code -3 the envelope is {"result":-1,"code":-3,"method":...,"seqid":...}. A null
        // method drops the method key.
        JSONObject respJsonObj = new JSONObject();
        try {
            respJsonObj.put("result", -1);
            respJsonObj.put("code", code);
            respJsonObj.put("method", method);
            respJsonObj.put("seqid", seqid);

            // Extras are copied last, so an extra named result, code, method or seqid overwrites
            // that envelope field.
            if (extras != null) {
                for (String key : extras.keySet()) {
                    respJsonObj.put(key, extras.get(key));
                }
            }

            callback(function, respJsonObj.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The success forms mirror responseFail: no extras and a Method callback by default.
     */
    public void response(String function, int seqid, String method, String data) {
        response(function, seqid, method, data, null);

    }

    public void response(String function, int seqid, String method, String data,
            Map<String, String> extras) {
        response(function, seqid, method, data, extras, ResponseType.Method);
    }

    public void response(String function, int seqid, String method, String data,
            Map<String, String> extras, ResponseType type) {
        if (TextUtils.isEmpty(function)) {
            return;
        }

        JSONObject respJsonObj = new JSONObject();
        try {
            respJsonObj.put("result", 0);
            // data is stored as a JSON string, not a nested object. A handler that passes
            // data.toString() therefore arrives in the page as text that needs JSON.parse.
            respJsonObj.put("data", data);
            // An empty or null method leaves out the method key, as in refreshPage and
            // responseFileChooser.
            if (!TextUtils.isEmpty(method)) {
                respJsonObj.put("method", method);
            }
            respJsonObj.put("seqid", seqid);

            if (extras != null) {
                for (String key : extras.keySet()) {
                    respJsonObj.put(key, extras.get(key));
                }
            }

            callback(function, respJsonObj.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like responseFail but with a data field. There is no method key, and it always replies
     * through a window function.
     */
    public void responseFailWithData(String function, int seqid, int code, String data) {
        if (TextUtils.isEmpty(function)) {
            return;
        }

        JSONObject respJsonObj = new JSONObject();
        try {
            respJsonObj.put("result", -1);
            respJsonObj.put("code", code);
            respJsonObj.put("seqid", seqid);
            respJsonObj.put("data", data);

            callback(function, respJsonObj.toString(), ResponseType.Method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 把选择的文件路径回传给H5
    public void responseFileChooser(String data, String path) {
        // Always targets the fixed fileChooserCallback function with seqid 0. The chosen path goes
        // in a path field next to data.
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("path", path);
        response(FILE_CHOOSER_CALLBACK_FUNCTION_NAME, 0, null, data, extras);
    }

    /**
     * Stamps the start of page loading for getStatTime.
     */
    public void updateStartLoadTime() {
        this.startLoadTime = System.currentTimeMillis();
    }

    /**
     * Stamps the end of page loading for getStatTime.
     */
    public void updateLoadedTime() {
        this.loadedTime = System.currentTimeMillis();
    }

    /**
     * Works like getAppInfo, but also reads a channel id from the installed APK file when its
     * local path is known. The id is written under the key channeldId only when one is found. A
     * new APKListUtils is built for each package.
     */
    public void getChannelIdInfo(Uri uri, int seqid, String method, String callbackFun) {
        String packagenames = uri.getQueryParameter("packagenames");
        if (TextUtils.isEmpty(packagenames) || TextUtils.isEmpty(callbackFun)) {
            return;
        }

        String[] packagenameArray = packagenames.split(",");
        // Splitting a non-empty string always yields at least one element, so this early return is
        // only a guard.
        if (packagenameArray == null || packagenameArray.length == 0) {
            return;
        }

        JSONObject data = new JSONObject();

        for (String packagename : packagenameArray) {
            packagename = packagename.trim();
            LocalApkInfo apkInfo = new APKListUtils(mContext).getLocalApkInfo(packagename);
            try {
                JSONObject specificData = new JSONObject();
                if (apkInfo != null) {
                    specificData.put("install", 1);
                    specificData.put("appName", apkInfo.mAppName);
                    specificData.put("verCode", apkInfo.mVersionCode);
                    specificData.put("verName", apkInfo.mVersionName);
                    specificData.put("manifestMd5", apkInfo.manifestMd5);
                    if (!TextUtils.isEmpty(apkInfo.mLocalFilePath)) {
                        String channelId = ApkUtils.readChannelId(new File(apkInfo.mLocalFilePath));
                        if (!TextUtils.isEmpty(channelId)) {
                            specificData.put("channeldId", channelId);
                        }
                    }
                } else {
                    specificData.put("install", 0);
                }
                data.put(packagename, specificData);
            } catch (Exception e) {
                // As in getAppInfo, a JSON error on one package sends -3 while the loop and the
                // final success reply continue.
                responseFail(callbackFun, seqid, method, -3);
            }
        }

        response(callbackFun, seqid, method, data.toString());
    }

    /**
     * Method calls a window function by name, and Event dispatches a DOM event whose type is that
     * name.
     */
    public enum ResponseType {
        Method, Event
    }

	/**
	 * Gives callers access to the controller that routes the download calls and reports download
	 * states.
	 */
	public JsBridgeDownloadSDKController getJsBridgeDownloadSDKController() {
        return jsBridgeDownloadSDKController;
    }

    /**
     * Parses the queryfields parameter so getMobileInfo can return only the sections the page asks
     * for. Without the parameter, everything is allowed.
     */
    public static class QueryController {

        public static final String QUERY_FIELDS = "queryfields";
        /**
         * String.split takes a regular expression, and a bare | would match the empty string. The
         * pipe is escaped so "osVer|memory" splits into two field names.
         */
        public static final String QUERY_FIELDS_SPLIT = "\\|";

        public static final int QUERY_TYPE_ALL = 0;
        public static final int QUERY_TYPE_PART = 1;

        public String[] queryFields;
        /**
         * Starts as QUERY_TYPE_ALL and switches to QUERY_TYPE_PART only once a field list has been
         * parsed.
         */
        public int queryType = QUERY_TYPE_ALL;

        public QueryController(Uri uri) {
            if (uri != null) {
                String fields = uri.getQueryParameter(QUERY_FIELDS);
                if (fields != null) {
                    queryFields = fields.split(QUERY_FIELDS_SPLIT);
                }

                // An empty queryfields= still splits into one empty element, so the type becomes
                // PART. Because canQuery rejects an empty name, that empty element matches nothing
                // and no section is returned.
                if (queryFields != null && queryFields.length > 0) {
                    queryType = QUERY_TYPE_PART;
                }
            }
        }

        /**
         * Field names match without regard to case, so queryfields=OSVER allows the osVer section.
         * An empty name is always refused, even in ALL mode.
         */
        public boolean canQuery(String fieldName) {
            if (TextUtils.isEmpty(fieldName)) {
                return false;
            }

            if (queryType == QUERY_TYPE_ALL) {
                return true;
            }

            if (queryFields != null) {
                for (int index = 0; index < queryFields.length; index++) {
                    if (fieldName.equalsIgnoreCase(queryFields[index])) {
                        return true;
                    }
                }
            }

            return false;
        }
    }
}
