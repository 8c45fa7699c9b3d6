/*
 * Exposes static entry points for the page that forward each call to the ComicDownloadManager
 * singleton, passing the application context rather than the caller's context. The download, pause
 * and launch calls return that manager's boolean unchanged, and initDownloadApp is where the
 * WebView and both callback names are supplied.
 */
package com.tencent.livetobsdk.module.apprecommend.comicjsbridge;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import java.util.List;

import org.json.JSONObject;

/**
 * 腾讯应用宝JS接口类，注意所有api，均在ComicDownloadManager外面再封装一层ComicDownloadManager的getInstance()方法
 */
public class ComicJsBridge {


	public static JSONObject GetDeviceInfo(Context ctx) {
		return ComicDownloadManager.getInstance().GetDeviceInfo(ctx.getApplicationContext());
	}

	public static void initDownloadApp(Context mContext, WebView mWebView, List<String> packageNameList, String initCallBackFunction, String downloadStateCallbackFunction) {
		ComicDownloadManager.getInstance().initDownloadApp(mContext.getApplicationContext(), mWebView, packageNameList, initCallBackFunction, downloadStateCallbackFunction);
	}

	public static boolean startDownload(String url, String packageName, String downloadReportUrl, String installReportUrl) {
		return ComicDownloadManager.getInstance().startDownloadApp(url, packageName, downloadReportUrl, installReportUrl);
	}

	public static boolean pauseDownload(String url, String packageName) {
		return ComicDownloadManager.getInstance().pauseDownload(url, packageName);
	}

	public static boolean launchApp(String appName, String packageName) {
		return ComicDownloadManager.getInstance().launchApp(appName, packageName);
	}
}
