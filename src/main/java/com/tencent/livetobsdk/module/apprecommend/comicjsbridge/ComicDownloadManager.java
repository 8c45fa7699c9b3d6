/*
 * A lazily created, process-wide singleton that builds a JSON snapshot of the device and forwards
 * download, pause and launch requests to a single shared ComicDownloadSDK. Only initDownloadApp
 * and reStartUnDownloadTask create that SDK. Until one of them has run, startDownloadApp,
 * pauseDownload and launchApp do nothing and return false. GetDeviceInfo does not use the SDK and
 * works at any time.
 */
package com.tencent.livetobsdk.module.apprecommend.comicjsbridge;

import android.content.Context;
import android.os.Build;

import com.tencent.livetobsdk.utils.APN;
import com.tencent.livetobsdk.utils.ExternalStorage;
import com.tencent.livetobsdk.utils.FileUtil;
import com.tencent.livetobsdk.utils.NetInfo;
import com.tencent.livetobsdk.utils.NetworkUtil;
import com.tencent.livetobsdk.utils.YYBDeviceUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import org.json.JSONObject;

public class ComicDownloadManager {

	private static ComicDownloadManager instance;

	/**
	 * Null until initDownloadApp or reStartUnDownloadTask runs, then reused by every later call.
	 */
	private ComicDownloadSDK comicDownloadSDK;

	private ComicDownloadManager() {

	}

	/**
	 * Double-checked locking: only the first caller creates the instance, and later calls return
	 * it without taking the lock.
	 */
	public static ComicDownloadManager getInstance() {
		if (instance == null) {
			synchronized (ComicDownloadManager.class) {
				if (instance == null) {
					instance = new ComicDownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 收集手机信息
	 */
	public JSONObject GetDeviceInfo(Context context) {

		JSONObject deviceInfo = new JSONObject();
		// Any exception is only printed, so the returned object keeps just the keys put before the
		// failure.
		try {

			// 填充手机信息
			deviceInfo.put("osVer", Build.VERSION.SDK_INT);

			// 分辨率
			JSONObject resolutionObject = new JSONObject();
			resolutionObject.put("width", YYBDeviceUtils.currentDeviceWidth);
			resolutionObject.put("height", YYBDeviceUtils.currentDeviceHeight);

			deviceInfo.put("resolution", resolutionObject);

			// 网络
			JSONObject networkObject = new JSONObject();
			NetInfo netInfo = NetworkUtil.getNetInfo(context);
			if (APN.UN_DETECT == netInfo.apn) {
				NetworkUtil.refreshNetwork(context);
			}
			// These values come from the netInfo read above, before any refresh.
			networkObject.put("apn", netInfo.apn);
			// The boolean is sent as 1 or 0.
			networkObject.put("isWap", netInfo.isWap ? 1 : 0);
			networkObject.put("networkOperator", netInfo.networkOperator);
			networkObject.put("networkType", netInfo.networkType);
			networkObject.put("wifiBssid", netInfo.bssid);

			deviceInfo.put("network", networkObject);

			// 内存
			JSONObject memoryObject = new JSONObject();
			memoryObject.put("freeMemory", YYBDeviceUtils.getFreeMemory());
			memoryObject.put("totalMemory", YYBDeviceUtils.getTotalMemory());

			deviceInfo.put("memory", memoryObject);

			// 存储(SDCard和ExternalSDCard)
			JSONObject storageObject = new JSONObject();

			long internalAvailable = YYBDeviceUtils.getAvailableInternalMemorySize();
			long internalTotal = YYBDeviceUtils.getTotalInternalMemorySize();

			boolean sdCardExist = FileUtil.isSDCardExistAndCanWrite();
			boolean havedExternalSDCard = ExternalStorage.getExternalSDCardPaths().size() > 0;

			storageObject.put("availableInternalStorage", internalAvailable);
			storageObject.put("totalInternalStorage", internalTotal);

			// With neither card present, both external figures are 0. Otherwise each figure sums
			// the sources that exist: for example, an SD card with 8000 available plus an external
			// card with 4000 gives 12000.
			if (!sdCardExist && !havedExternalSDCard) {

				storageObject.put("availableExternalStorage", 0);
				storageObject.put("totalExternalStorage", 0);

			} else {
				long externalAvailable = 0L;
				long externalTotal = 0L;

				if (sdCardExist) {
					externalAvailable += YYBDeviceUtils.getAvailableExternalMemorySize();
					externalTotal += YYBDeviceUtils.getTotalExternalMemorySize();
				}

				if (havedExternalSDCard) {
					externalAvailable += ExternalStorage.getAvailableExternalSdCardSize();
					externalTotal += ExternalStorage.getTotalExternalSdCardSize();
				}

				storageObject.put("availableExternalStorage", externalAvailable);
				storageObject.put("totalExternalStorage", externalTotal);
			}

			deviceInfo.put("storage", storageObject);

			// 是否有渠道外置卡
			deviceInfo.put("extSDAvailable", ExternalStorage.isAvailable() ? 1 : 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceInfo;
	}

	/**
	 * Synchronized together with reStartUnDownloadTask so that at most one SDK is created. Every
	 * call reapplies the context, web view, callback and report URL before starting with the
	 * report URL list.
	 */
	public synchronized void initDownloadApp(Context context,WebView mWebView,List<String> reportUrlList, String callbackFun, String statReportUrl) {
		if(comicDownloadSDK == null){
			comicDownloadSDK = new ComicDownloadSDK(context);
		}
		comicDownloadSDK.setConfig(context,mWebView, callbackFun, statReportUrl);
		comicDownloadSDK.initDownloadApp(reportUrlList);
	}

	/**
	 * Returns the SDK's own result, or false when no SDK exists yet.
	 */
	public boolean startDownloadApp(String downloadUrl, String packageName, String downloadStatReportUrl,String installStatReportUrl) {
		if(comicDownloadSDK != null){
			return comicDownloadSDK.startDownload(downloadUrl, packageName, downloadStatReportUrl, installStatReportUrl);
		}else{
			return false;
		}
	}

	/**
	 * Returns true as soon as the pause is forwarded, whatever the SDK does with it.
	 */
	public boolean pauseDownload(String downloadUrl, String pkgName){
		if(comicDownloadSDK != null){
			comicDownloadSDK.pauseDownload(downloadUrl,pkgName);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns the SDK's result, or false when no SDK exists yet.
	 */
	public boolean launchApp(String pkgName,String statReportUrl){
		if(comicDownloadSDK != null){
			return comicDownloadSDK.launchApp(pkgName,statReportUrl);
		}else{
			return false;
		}
	}

	/**
	 * If no SDK exists, one is created here without setConfig, so it runs without the web view and
	 * callback that initDownloadApp supplies.
	 */
	public synchronized void reStartUnDownloadTask(Context context){
		if(comicDownloadSDK == null){
			comicDownloadSDK = new ComicDownloadSDK(context);
		}
		comicDownloadSDK.reStartUnDownloadTask();
	}
}
