/*
 * Bridges a web page to the app download service. Calls from the page start, pause, resume or
 * query APK downloads, and each state change is pushed back by running a named JavaScript callback
 * in the WebView. All download-SDK work is posted to one background HandlerThread, so calls run in
 * order after initialisation; WebView calls are posted to the main looper instead. Each download
 * record carries a JSON extra with two report URLs, read back to report finished downloads and
 * installs. A package broadcast receiver turns an install into a report, deletes the APK and its
 * record, and pushes a final status.
 */
package com.tencent.livetobsdk.module.apprecommend.comicjsbridge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.livetobsdk.log.L;
import com.tencent.livetobsdk.module.apprecommend.downloadsdk.AppReceiver;
import com.tencent.livetobsdk.module.apprecommend.jsbbrowser.LocalApkInfo;
import com.tencent.livetobsdk.module.apprecommend.jsbbrowser.proxy.JsBridgeDownloadSDKController;
import com.tencent.livetobsdk.module.apprecommend.network.BaseResult;
import com.tencent.livetobsdk.module.apprecommend.network.BaseTask;
import com.tencent.livetobsdk.utils.APKListUtils;
import com.tencent.livetobsdk.utils.YYBCommonUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmdownloader.ITMAssistantDownloadClientListener;
import com.tencent.tmdownloader.TMAssistantDownloadClient;
import com.tencent.tmdownloader.TMAssistantDownloadConst;
import com.tencent.tmdownloader.TMAssistantDownloadManager;
import com.tencent.tmdownloader.TMAssistantDownloadSettingClient;
import com.tencent.tmdownloader.internal.downloadservice.DownloadInfo;
import com.tencent.tmdownloader.internal.storage.DBManager;
import com.tencent.tmdownloader.internal.storage.TMAssistantFile;
import com.tencent.tmdownloader.internal.storage.table.UserPauseTable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载SDK
 * 
 */
public class ComicDownloadSDK implements ITMAssistantDownloadClientListener {
	private static final String TAG = "ComicDownloadSDK";
	public TMAssistantDownloadManager downloadManager;
	private TMAssistantDownloadClient client;
	/**
	 * Started in init and quit in destroy; its looper backs mSDKHandler, which serialises every
	 * download-SDK call.
	 */
	public HandlerThread mHandlerThread = new HandlerThread("sdk_call_thread");
	/**
	 * Main-looper handler, used only to touch the WebView.
	 */
	public Handler mhandler;
	public Handler mSDKHandler;
	private TMAssistantDownloadSettingClient settingClient;
	private boolean isWifiOnly = false;
	/**
	 * Held weakly so the WebView can be collected; once it is gone, pushes to the page are
	 * silently dropped.
	 */
	private WeakReference<WebView> mWebView;
	private String mInitCallBackFunction;
	private String mDownloadStateCallBackFunction;
	/**
	 * Task the SDK refused to start while waiting for WiFi; setWifiOnly(false) replays it, and
	 * startDownload clears it on every new request.
	 */
	private ComicDownloadInfo startDownloadInfo;
	/**
	 * Snapshot of stored records taken once during SDK initialisation; reStartUnDownloadTask walks
	 * this list, not a fresh query.
	 */
	private List<DownloadInfo>  downloadInfoList;

	private Context mContext;

	private AppReceiver installReceiver;

	/**
	 * Starts the worker thread and registers the package receiver at once. setConfig must follow
	 * before the page gets any callbacks, because until then mWebView is null and every push is
	 * discarded.
	 */
	public ComicDownloadSDK(Context context) {
		mContext = context;
		init();
	}

	public void setConfig(Context context, WebView webView, String initCallBackFunction, String downloadStateCallBackFunction) {
		mContext = context;
		mWebView = new WeakReference<WebView>(webView);
		mInitCallBackFunction = initCallBackFunction;
		mDownloadStateCallBackFunction = downloadStateCallBackFunction;
	}

	/**
	 * The thread must start before getLooper is called. initDownloadSDK is posted first, so its
	 * runnable sets client before any later-posted task uses it. The GlobalUtil context is the one
	 * openFileByPackageName later starts the installer with.
	 */
	private void init() {
		GlobalUtil.getInstance().setContext(mContext);
		mhandler = new Handler(Looper.getMainLooper());
		mHandlerThread.start();
		mSDKHandler = new Handler(mHandlerThread.getLooper());
		initDownloadSDK();
		initInstallReceiver();
	}


	private void asyncResponseCallBack(final String funcName, final String result) {
		L.i(TAG, "responseDownloadState " + result);
		// The callback is posted to the main looper because WebView methods must run on the UI
		// thread.
		mhandler.post(new Runnable() {

			@Override
			public void run() {
				if (mWebView == null || mWebView.get() == null) {
					return;
				}
				// JSONObject.quote escapes the result into a JavaScript string literal, so the
				// page receives JSON text it must parse. For example, funcName "onState" runs
				// javascript:onState("{\"progress\":25,...}").
				if (!TextUtils.isEmpty(funcName)) {
					((WebView) mWebView.get()).loadUrl("javascript:" + funcName + "(" + JSONObject.quote(result) + ")");
				}
			}
		});
	}

	/**
	 * 删除下载的APK文件
	 * 
	 * @return true for success, false for failure
	 */
	private static boolean delDownloadFileExisted(String fileName) {
		// Returns true only when a file existed and was deleted; a missing file, a null name or
		// any exception yields false.
		if (fileName == null) {
			return false;
		}
		boolean ret = false;

		try {
			String filePath = TMAssistantFile.getSaveFilePath(fileName);
			File file = new File(filePath);
			if (file.exists()) {
				ret = file.delete();
			}
		} catch (Exception e) {
			Log.w(TAG, "exception: ", e);
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The database record is removed only when the APK file was actually deleted, so a record
	 * whose file is already gone is kept.
	 */
	public static void delTargetTask(String packageName) {
		DownloadInfo info = DBManager.getInstance().queryNewlyDownloadInfoByPN(packageName);
		if (info != null) {
			Log.i(TAG, "Target AppInstall :" + packageName);
			boolean delSuccess = delDownloadFileExisted(info.mFileName);
			Log.i(TAG, "Target Apk del :" + delSuccess);
			if (delSuccess) {
				DBManager.getInstance().deleteDownloadInfo(info.mURL);
				Log.i(TAG, "Target record del :" + info.mURL);
			}
		}
	}

	/**
	 * Returns null both when the query yields nothing and when it throws, so callers must
	 * null-check.
	 */
	public static ArrayList<DownloadInfo> getDownloadList() {
		ArrayList<DownloadInfo> downloadInfoList = null;
		try {
			downloadInfoList = DBManager.getInstance().queryDownloadInfoList();
			if (downloadInfoList != null) {
				return downloadInfoList;
			}
		} catch (Exception e) {
			L.e(TAG, "No download record");
		}
		return null;
	}

	/**
	 * 获取腾讯应用宝下载状态的对象
	 */
	public static ComicDownloadState getDownloadStateToYYB(String originalUrl, long downLoadedSize) {
		// When no record matches the URL, the dereference throws inside the try, and the state is
		// returned with only what ComicDownloadState holds by default.
		ComicDownloadState downloadState = new ComicDownloadState();
		DownloadInfo downloadInfo = DBManager.getInstance().queryDownloadInfoByUrl(originalUrl);
		try {
			downloadState.setPackageName(downloadInfo.mTaskPackageName);
			downloadState.setDownloadedFileSize(downloadInfo.mReceivedBytes);
			// A value of -1 means "use the stored byte count"; progress callbacks pass live bytes
			// instead.
			if (downLoadedSize != -1) {
				downloadState.setDownloadedFileSize(downLoadedSize);
			}
			downloadState.setFileSize(downloadInfo.mTotalBytes);
			// Skips the percent when the total is 0 or 1, which avoids dividing by an unknown
			// size. Example: 512 of 2048 bytes gives (int)(0.25 * 100) = 25.
			if (downloadInfo.mTotalBytes > 1) {
				int downloadPercent = (int) ((double) downloadState.getDownloadedFileSize() / downloadInfo.mTotalBytes * 100);
				downloadState.setDownloadPercent(downloadPercent);
			}
			// SDK states 1 to 5 pass through unchanged; any other state is reported as 9.
			switch (downloadInfo.mStatus) {
				case 1:
					downloadState.setDownloadStatus(1);
					break;
				case 2:
					downloadState.setDownloadStatus(2);
					break;
				case 3:
					downloadState.setDownloadStatus(3);
					break;
				case 4:
					downloadState.setDownloadStatus(4);
					break;
				case 5:
					downloadState.setDownloadStatus(5);
					break;
				default:
					downloadState.setDownloadStatus(9);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadState;
	}

	/**
	 * Reads the install report URL from the record's JSON extra. If the extra cannot be parsed or
	 * lacks that key, the exception is caught and nothing is reported.
	 */
	private void reportForInstall(String pkgName) {
		DownloadInfo info = DBManager.getInstance().queryNewlyDownloadInfoByPN(pkgName);
		if (info != null) {
			Log.i(TAG, "Target AppInstall :" + pkgName);
			try {
				String dropPoint = info.mExtraData;
				JSONObject jsonObject = new JSONObject(dropPoint);

				jsonObject.optString("download_report_act");

				// 安装APP 上报
				String installReportUrl = jsonObject.getString("install_report_act");
				BaseTask task = new BaseTask(installReportUrl, new BaseTask.OnTaskResultListener() {
					@Override
					public void callBack(BaseResult result) {
					}
				}) {
					@Override
					public Map<String, String> buildParams() {
						return null;
					}
				};
				task.execute(new Map[] {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void openFileByPackageName(String packageName) {
		DownloadInfo downloadInfo = DBManager.getInstance().queryNewlyDownloadInfoByPN(packageName);
		// Only a record in status 4 with a file name is opened; that is the same status on which
		// OnDownloadSDKTaskStateChanged launches the installer.
		if (downloadInfo == null || downloadInfo.mFileName == null || downloadInfo.mStatus != 4) {
			L.e(TAG, "Apk not downloaded");
			return;
		}
		String filePathName = TMAssistantFile.getSaveFilePath(downloadInfo.mFileName);
		File file = new File(filePathName);
		L.i("OpenFile", file.toString());
		Intent intent = new Intent();
		// NEW_TASK is required because the context from GlobalUtil need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		GlobalUtil.getInstance().getContext().startActivity(intent);
	}

	private static void openFile(String uri) {
		JsBridgeDownloadSDKController.openFile(uri);
	}

	/**
	 * Fires the download report URL from the record's extra JSON; records without a file name are
	 * skipped.
	 */
	private static void reportForDownloaded(String originalUrl) {
		DownloadInfo downloadInfo = DBManager.getInstance().queryDownloadInfoByUrl(originalUrl);
		if (downloadInfo == null || downloadInfo.mFileName == null) {
			return;
		}
		try {
			L.i(TAG, "reportForDownloaded uri = " + originalUrl);
			JSONObject jsonObject = new JSONObject(downloadInfo.mExtraData);
			String downloadReportUrl = jsonObject.getString("download_report_act");
			jsonObject.optString("install_report_act");
			BaseTask task = new BaseTask(downloadReportUrl, new BaseTask.OnTaskResultListener() {
				@Override
				public void callBack(BaseResult result) {
				}
			}) {
				@Override
				public Map<String, String> buildParams() {
					return null;
				}
			};
			task.execute(new Map[]{});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDownloadSDK() {
		// Runs on the worker thread, as must every later use of client and settingClient.
		mSDKHandler.post(new Runnable() {
			@Override
			public void run() {
				downloadInfoList = getDownloadList();
				// 获得downloadManager
				downloadManager = TMAssistantDownloadManager.getInstance(mContext.getApplicationContext());
				client = downloadManager.getDownloadSDKClient("client");
				client.registerDownloadTaskListener(ComicDownloadSDK.this);	// 设置监听器

				settingClient = downloadManager.getDownloadSDKSettingClient();
				try {
					// Setting failures are caught so that the client stays registered even if the
					// limits cannot be applied.
					settingClient.setDownloadSDKMaxTaskNum(6);
					settingClient.setDownloadSDKWifiOnly(isWifiOnly);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initInstallReceiver() {
		installReceiver = new AppReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction    (Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction    (Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction    (Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		intentFilter.addDataScheme("package");

		mContext.registerReceiver(installReceiver,intentFilter);
		installReceiver.regOnPackageChangedListener(new AppReceiver.OnPackageChangedListener()
		{
			public void onPackageChange(AppReceiver.APPChangeType changeType, String packageName) {
				// Order matters: the install report reads the download record, which delTargetTask
				// may then delete. Status 8 is pushed last, with only the package name set.
				if (changeType== AppReceiver.APPChangeType.INSTALL) {
					L.i(TAG, "initInstallReceiver = " + packageName);
					//上报
					reportForInstall(packageName);
					//删除已下载的安装包及记录
					delTargetTask(packageName);
					ComicDownloadState downloadStateToYYB = new ComicDownloadState();
					downloadStateToYYB.setPackageName(packageName);
					downloadStateToYYB.setDownloadStatus(8);
					responseDownloadState(downloadStateToYYB);
				}
			}
		});
	}

	// 停止服务
	public void destroy() {
		// Releasing the client and unregistering the receiver share one try, so a failure in the
		// first skips the second.
		try {
			TMAssistantDownloadManager instance = TMAssistantDownloadManager.getInstance(mContext.getApplicationContext());
			instance.releaseDownloadSDKClient("client");
			if (installReceiver != null) {
				mContext.unregisterReceiver(installReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After quit, anything posted to mSDKHandler is no longer run.
		mHandlerThread.quit();
	}

	public boolean getWifiOnly() {return isWifiOnly; }

	/**
	 * 初始化APP: 检查下载列表中是否包含传入的APP，如果包含，则返回进度，否则就返回undowload(0)，以及该下载状态通过callbackfunction返回
	 * @param packageNames
	 */
	public void initDownloadApp(final List<String> packageNames) {
		// Builds one array covering all names and sends it to the init callback, not the
		// download-state callback.
		mSDKHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					APKListUtils apkListUtils= new APKListUtils(mContext);
					JSONArray array = new JSONArray();
					for (String s : packageNames) {
						// Lookups use the trimmed name, but the two fallback branches report the
						// untrimmed s as the name.
						String trimmedName = s.trim();
						LocalApkInfo localApkInfo = apkListUtils.getLocalApkInfo(trimmedName);
						DownloadInfo downloadInfo = DBManager.getInstance().queryNewlyDownloadInfoByPN(trimmedName);
						ComicDownloadState downLoadState = null;
						if (downloadInfo != null) {
							downLoadState = getDownloadStateToYYB(downloadInfo.mURL, -1);
						}
						JSONObject object = new JSONObject();
						// A stored download record takes precedence over an installed package,
						// which takes precedence over status 0 with zero progress.
						if (downLoadState != null) {
							object.put("progress", downLoadState.getDownloadPercent());
							object.put("name", downLoadState.getPackageName());
							object.put("status", downLoadState.getDownloadStatus());
						} else if (localApkInfo != null) {
							object.put("progress", 100);
							object.put("name", s);
							object.put("status", 8);
						} else {
							object.put("progress", 0);
							object.put("name", s);
							object.put("status", 0);
						}
						array.put(object);
					}
					asyncResponseCallBack(mInitCallBackFunction, array.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void reStartUnDownloadTask() {
		if (mSDKHandler == null) {
			return;
		}
		// Waits 300 ms; the early returns cover a missing list and an empty one.
		mSDKHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (downloadInfoList == null) return;
				L.i(TAG, "reStartUnDownloadTask downloadInfoList size = " + downloadInfoList.size());
				if (downloadInfoList.isEmpty()) return;
				for (DownloadInfo downloadInfo : downloadInfoList) {
					// pauseDownload saves 1 and startDownload saves 0, so status 3 is resumed only
					// when the user did not pause it.
					int userPause = UserPauseTable.query(downloadInfo.mTaskPackageName);
					L.i(TAG, "reStartUnDownloadTask downloadInfo.mStatus = " + userPause);
					//下面这里哪些状态可以继续下载，可以根据情况继续添加;
					if (downloadInfo.mStatus == 2
							|| downloadInfo.mStatus == 1
							|| downloadInfo.mStatus == 5
							|| (downloadInfo.mStatus == 3 && userPause == 0)) {
						String reportUrl = null;
						String insatllReportUrl = null;
						try {
							JSONObject jsonObject = new JSONObject(downloadInfo.mExtraData);


							// startDownload omits a key whose URL was null, because org.json put
							// with null removes it; hence the has() checks. If parsing fails, the
							// task still restarts, with null report URLs.
							if (jsonObject.has("download_report_act")) {
								reportUrl = jsonObject.getString("download_report_act");
							}
							if (jsonObject.has("install_report_act")) {
								insatllReportUrl = jsonObject.getString("install_report_act");
							}
							L.i(TAG, "reStartUnDownloadTask uri = " + downloadInfo.mURL + " PackageName = " + downloadInfo.mTaskPackageName);

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Called from the worker thread, so each restart posts a further task that
						// runs after this loop finishes.
						startDownload(downloadInfo.mURL, downloadInfo.mTaskPackageName, reportUrl, insatllReportUrl);
					}
				}
			}
		}, 300);
	}

	public void setWifiOnly(final boolean wifiOnly) {
		// The field is set at once so that getWifiOnly reflects the new value before the posted
		// task runs.
		isWifiOnly = wifiOnly;
		mSDKHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					L.i(TAG, "setWifiOnly" + wifiOnly);
					// Reads isWifiOnly rather than wifiOnly, so if calls overlap it sends
					// whichever value was set last.
					settingClient.setDownloadSDKWifiOnly(isWifiOnly);
					if (!wifiOnly) {
						// 继续下载吧
						if (startDownloadInfo != null) {
							startDownload(startDownloadInfo.uri, startDownloadInfo.packageName, startDownloadInfo.downloadReportAct, startDownloadInfo.installReportAct);
						}
					} else {
						startDownloadInfo = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 返回下载是否成功
	 * @param uri
	 * @param packageName
	 */
	public boolean startDownload(final String uri, final String packageName, final String downloadReportUrl, final String installReportUrl) {
		try {
			// Clearing happens on the caller's thread, before the posted task can set the field
			// again.
			startDownloadInfo = null;
			JSONObject extraJsonData = new JSONObject();
			extraJsonData.put("download_report_act", downloadReportUrl);
			extraJsonData.put("install_report_act", installReportUrl);
			// This JSON is stored by the SDK with the task and is later parsed back by the report
			// and restart methods.
			final String extraData = extraJsonData.toString();
			L.i(TAG, "uri = " + uri + " packageName = " + packageName + "downloadReportAct = " + downloadReportUrl + " installReportAct = " + installReportUrl);
			mSDKHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Bundle extraInfo = new Bundle();
						extraInfo.putString(TMAssistantDownloadConst.PARAM_TASK_PACKNAME, packageName);
						extraInfo.putByte(TMAssistantDownloadConst.PARAM_DOWNLOADTYPE, (byte) 2);
						extraInfo.putString(TMAssistantDownloadConst.PARAM_EXTRA_DATA, extraData);
						// The true returned below means only that the task was posted; the outcome
						// reaches the page through the download-state callback.
						int result = client.startDownloadTask(uri,
								"application/vnd.android.package-archive", extraInfo);
						// Resets the user-pause flag so that reStartUnDownloadTask will resume
						// this package after an interruption.
						UserPauseTable.save(packageName, 0);
						L.i(TAG, "startDownloadTask Result :" + result);
						// Results 4 and 1 both try to open the downloaded package straight away.
						if (result == 4) {
							L.i(TAG, "\u4e0b\u8f7d\u7684APK\u5df2\u7ecf\u5b58\u5728\uff0c\u5524\u8d77\u5b89\u88c5");
							openFile(uri);
						}
						if (result == 1) {
							L.i(TAG, "\u7f51\u7edc\u65ad\u94fe\uff0c\u4f46\u4e0b\u8f7d\u7684APK\u53ef\u80fd\u5df2\u7ecf\u5b8c\u6210\uff0c\u5c1d\u8bd5\u5524\u8d77\u5b89\u88c5");
							openFile(uri);
						}
						// Result 2 pushes status 5 and remembers the request so that
						// setWifiOnly(false) can start it again.
						if (result == 2) {
							L.i(TAG, "\u65e0\u6cd5\u5f00\u59cb\u4e0b\u8f7d\uff0c\u9700\u8981\u7b49\u5f85WiFi");
							ComicDownloadState downloadStateToYYB = getDownloadStateToYYB(uri, -1L);
							downloadStateToYYB.setPackageName(packageName);
							downloadStateToYYB.setDownloadStatus(5);
							responseDownloadState(downloadStateToYYB);
							startDownloadInfo = new ComicDownloadInfo(uri, packageName, downloadReportUrl, installReportUrl, mInitCallBackFunction);
						}
						// Result 0 pushes status 1; any result not listed here pushes nothing.
						if (result == 0) {
							L.i(TAG, "\u5f00\u59cb\u4e0b\u8f7d");
							ComicDownloadState downloadStateToYYB = getDownloadStateToYYB(uri, -1L);
							downloadStateToYYB.setDownloadStatus(1);
							responseDownloadState(downloadStateToYYB);
						}

					} catch (Exception e) {
						e.printStackTrace();
						// Any failure inside the task pushes status 0 for the URL.
						ComicDownloadState downloadStateToYYB = getDownloadStateToYYB(uri, -1L);
						downloadStateToYYB.setDownloadStatus(0);
						responseDownloadState(downloadStateToYYB);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 启动APP, packageName用在状态返回以及确定唯一性即可，无需关心APPname的中英文
	 */
	public boolean launchApp(String appName, String packageName) {
		L.i(TAG, "launchApp packageName = " + packageName);
		// An empty package name fails at once without calling the launcher.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		return YYBCommonUtil.lanuchApp(packageName, null, mContext);
	}

	/**
	 * 暂停下载
	 * @param appName
	 * @param packageName
	 */
	public void pauseDownload(String appName, final String packageName) {
		L.i(TAG, "pauseDownload packageName = " + packageName);
		mSDKHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Pauses the newest record for the package; with no record the null
					// dereference is caught and nothing is pushed.
					DownloadInfo downloadinfo = DBManager.getInstance().queryNewlyDownloadInfoByPN(packageName);
					String url = downloadinfo.mURL;
					// Without a live task state it cannot pause, so it pushes status 5 instead of
					// recording a user pause.
					if (client.getDownloadTaskState(url) != null) {
						client.pauseDownloadTask(url);
						UserPauseTable.save(packageName, 1);
					} else {
						ComicDownloadState downloadStateToYYB = getDownloadStateToYYB(url, -1);
						downloadStateToYYB.setDownloadStatus(5);
						responseDownloadState(downloadStateToYYB);
						L.i(TAG, "pauseDownload error = " + packageName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Pushes to the download-state callback as {progress, name, status}; a JSON error still sends
	 * whatever fields were added.
	 */
	private void responseDownloadState(ComicDownloadState state) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("progress", state.getDownloadPercent());
			jsonObj.put("name", state.getPackageName());
			jsonObj.put("status", state.getDownloadStatus());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		asyncResponseCallBack(mDownloadStateCallBackFunction, jsonObj.toString());
	}

	@Override
	public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient client) {

	}

	@Override
	public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient client, String uri, long receivedBytes, long totalBytes) {
		// Passes the live byte count so the percent is fresher than the database value; status is
		// always pushed as 2.
		ComicDownloadState downloadStateToYYB = getDownloadStateToYYB(uri, receivedBytes);
		downloadStateToYYB.setDownloadStatus(2);
		responseDownloadState(downloadStateToYYB);
	}

	@Override
	public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient client, String uri, int state, int errorCode, String errorMsg) {
		ComicDownloadState downloadStateToYYB = getDownloadStateToYYB(uri, -1);
		switch (state) {
			case 1:
				downloadStateToYYB.setDownloadStatus(1);
				break;
			case 2:
				downloadStateToYYB.setDownloadStatus(2);
				break;
			case 3:
				downloadStateToYYB.setDownloadStatus(3);
				break;
			// Completion reports the download and opens the file before the status push.
			case 4:
				downloadStateToYYB.setDownloadStatus(4);
				reportForDownloaded(uri);
				openFile(uri);
				break;
			case 5:
				downloadStateToYYB.setDownloadStatus(5);
				break;
			default:
				downloadStateToYYB.setDownloadStatus(9);
		}
		responseDownloadState(downloadStateToYYB);
	}
}
