/*
 * Checks the server for a newer app version and stores the answer in fields of one shared
 * instance. It then decides whether to download silently, show an update dialog, or say the app is
 * current. checkAppUpdate fetches on an IO thread and hands the result to handleCheckResponse on
 * the main thread, which calls handleUpdateResponse; applyResponse must copy the response into the
 * fields before any dialog or download method reads them. Automatic checks are rate-limited by a
 * stored last-check time in seconds, while user checks always run. A dialog that cannot be shown
 * yet is parked in pendingUrl and pendingDialog until checkShowFreeDialog validates the file and
 * shows it.
 */
package com.qq.ac.android.library.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.ApiResponse;
import com.qq.ac.android.bean.httpresponse.CheckAppUpdateResponse;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.BehaviorFacade;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.Utils;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VersionUpdateManager {
    public String latestVersion;
    public String downloadUrl;
    public String md5;
    public String updateTitle;
    public String description;
    public boolean fullUpdate;
    /**
     * True when the latest check was started by the user; showUpdateEntry and handleNoNewVersion
     * branch on it, and each new check overwrites it.
     */
    public boolean userCheck;
    /**
     * File path of an update dialog deferred by showUpdateDialog; checkShowFreeDialog shows it
     * only while pendingDialog is true and the file still passes isApkValid.
     */
    public String pendingUrl;
    /**
     * Stays false until applyResponse sets it; the dialog and download branches that need a new
     * version are skipped while it is false.
     */
    public boolean hasNewVersion = false;
    public boolean pendingDialog = false;
    public boolean grayUpdate;
    public int apkSize;

    public static VersionUpdateManager getInstance() {
        return VersionUpdateManager.VersionUpdateManagerContainer.getInstance();
    }

    /**
     * Holds the single shared instance in a static field, created when this class is first
     * initialised, such as on the first getInstance call.
     */
    public static class VersionUpdateManagerContainer {
        public static VersionUpdateManager instance = new VersionUpdateManager();

        private VersionUpdateManagerContainer() {
        }

        public static VersionUpdateManager getInstance() {
            return instance;
        }
    }

    /**
     * Runs on the main thread with the fetched response. For automatic checks it records the check
     * time in seconds only on success, so a failed check leaves the rate-limit window unchanged.
     * Event 59 is posted when an automatic check fails or finds no new version; user checks post
     * nothing. userCheck is set again here so the dialog choice matches this request even if a
     * later check changed the shared field meanwhile.
     */
    private void handleCheckResponse(final BaseActionBarActivity activity,
                                     final boolean isUserCheck, CheckAppUpdateResponse response) {
        if (response != null && response.isSuccess()) {

            // Logs the JSON that checkAppUpdate stored in preferences before emitting this
            // response.
            LogUtil.debugWithTag("VersionUpdateManager", "checkAppUpdate success = " + SharedPreferencesUtil.getVersionUpdateResponse());

            userCheck = isUserCheck;
            handleUpdateResponse(activity, response);
            if (!isUserCheck) {
                SharedPreferencesUtil.setLastUpdateCheckTime(System.currentTimeMillis() / 1000);
                if (!hasNewVersion) {
                    LogUtil.debugWithTag("VersionUpdateManager", "checkAppUpdate success USER_LOAD_CHANNEL_WINDOW");
                    RxBus.getInstance().post(59, true);
                }
            }
        } else {
            LogUtil.debugWithTag("VersionUpdateManager", "checkAppUpdate fail");
            if (!isUserCheck) {
                LogUtil.debugWithTag("VersionUpdateManager", "checkAppUpdate fail USER_LOAD_CHANNEL_WINDOW");
                RxBus.getInstance().post(59, true);
            }
        }
    }

    /**
     * Runs once per app version name: the flag key includes the version, so after an upgrade the
     * cache and behaviour data are cleared again. The account value is copied from the cache into
     * preferences before clearCache so it survives; an empty or null value is not copied. The flag
     * is written last, so if any step throws first, the whole migration repeats on the next call.
     */
    public static void migrateCacheData() {
        String cacheFlagKey = "CACHE_DATA_FLAG_" + DeviceManager.getInstance().getVersionName();
        if (!SharedPreferencesUtil.getBoolean(cacheFlagKey, false)) {
            String userAccount = CacheFacade.getCacheValue("USER_ACOUNT");
            if (!StringUtil.isEmptyOrNullString(userAccount)) {
                SharedPreferencesUtil.putString("USER_ACOUNT", userAccount);
            }
            // 清理原有的缓存数据
            CacheFacade.clearCache();
            com.qq.ac.android.AppInit.INSTANCE.requestUrlConfig();
            // 清理原有的行为数据
            BehaviorFacade.clearBehaviors();
            // 标志该版本的缓存数据已做迁移
            SharedPreferencesUtil.putBoolean(cacheFlagKey, true);
        }
    }

    /**
     * Compares the seconds since the last stored check time with the configured gap; a negative
     * gap means none is configured, and the cache expiry of the given api is used instead. The
     * comparison is strict: with lastCheckTime 1000 and interval 3600, now 4600 gives false and
     * 4601 gives true. Any exception while reading the values counts as timed out, so a check goes
     * ahead.
     */
    public static boolean isCheckTimeout(String api) {
        long lastCheckTime;
        long interval;
        long now;
        try {
            lastCheckTime = SharedPreferencesUtil.getLastUpdateCheckTime();
            interval = SharedPreferencesUtil.getUpdateVersionTimeGap();
            // 未配置间隔时使用该接口的缓存时间
            if (interval < 0L) {
                interval = CacheFacade.getExpireTime(api);
            }
            now = System.currentTimeMillis() / 1000L;
        } catch (Exception e) {
            return true;
        }
        return now - lastCheckTime > interval;
    }

    /**
     * Called from checkShowFreeDialog with a path that already passed isApkValid. An empty path is
     * ignored and leaves pendingDialog set. Otherwise the flag is cleared before showing, so a
     * later checkShowFreeDialog returns early instead of showing the same dialog again.
     */
    private void showDownloadDialog(String url) {
        if (!TextUtils.isEmpty(url)) {
            pendingDialog = false;
            DialogHelper.showVersionUpdateDialog(
                    ActivitiesManager.getTopActivity(),
                    updateTitle,
                    description,
                    latestVersion,
                    downloadUrl,
                    apkSize,
                    md5,
                    url,
                    fullUpdate,
                    true);
        }
    }

    /**
     * Shows the dialog for an already downloaded file only when the top activity is MainActivity
     * and its home fragment is handling back. Otherwise it stores the path and sets pendingDialog
     * so checkShowFreeDialog can show it later. A newly stored path replaces any earlier pending
     * one.
     */
    public void showUpdateDialog(String filePath) {
        if (ActivitiesManager.getTopActivity() instanceof MainActivity
                && ((MainActivity) ActivitiesManager.getTopActivity()).isHomeFragmentHandlingBack()) {
            DialogHelper.showVersionUpdateDialog(
                    ActivitiesManager.getTopActivity(),
                    updateTitle,
                    description,
                    latestVersion,
                    downloadUrl,
                    apkSize,
                    md5,
                    filePath,
                    fullUpdate,
                    true);
        } else {
            pendingUrl = filePath;
            pendingDialog = true;
        }
    }

    /**
     * Starts a visible download of the current version; does nothing when downloadUrl is blank, as
     * it is before any check has filled it.
     */
    public void startDownload(Activity activity) {
        if (!StringUtil.isBlank(downloadUrl)) {
            UIHelper.startNewVersionDownload(activity,
                    latestVersion,
                    downloadUrl, apkSize,
                    md5, false);
        }
    }

    /**
     * Same as startDownload but with the silent flag true; showUpdateOrDownload uses it for full
     * updates on Wi-Fi.
     */
    public void startDownloadSilent(Activity activity) {
        LogUtil.debugWithTag("VersionUpdateManager", "startDownloadServiceSilent mDownloadUrl = " + downloadUrl);
        if (!StringUtil.isBlank(downloadUrl)) {
            UIHelper.startNewVersionDownload(activity,
                    latestVersion,
                    downloadUrl,
                    apkSize,
                    md5,
                    true);
        }
    }

    /**
     * Used to gate automatic checks; the api name selects the fallback cache expiry when no gap is
     * configured.
     */
    public boolean shouldCheckVersion() {
        return isCheckTimeout("Support/checkVersion");
    }

    /**
     * A missing file is invalid, and an empty or null expected md5 accepts any existing file.
     * Otherwise the file digest must equal md5 exactly under String.equals, so the expected value
     * must use the same letter case that getFileMd5Upper returns. A read error counts as invalid.
     */
    public boolean isApkValid(String path, String md5) {
        if (!new File(path).exists()) {
            return false;
        }

        if (StringUtil.isEmptyOrNullString(md5)) {
            return true;
        }

        try {
            String md5sig = Md5Utils.getFileMd5Upper(path);
            return md5sig != null && md5sig.equals(md5);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * User checks always fetch; automatic checks fetch only when shouldCheckVersion reports that
     * the interval has passed. The request runs on an IO thread with source 1 for a user check and
     * 2 otherwise, and its result is handled on the main thread.
     */
    public void checkAppUpdate(final BaseActionBarActivity activity, final boolean isUserCheck) {
        if (!isUserCheck && !shouldCheckVersion()) {
            return;
        }

        LogUtil.debugWithTag("VersionUpdateManager", "checkAppUpdate isUserCheck = " + isUserCheck);

        userCheck = isUserCheck;
        Observable.create(new Observable.OnSubscribe<CheckAppUpdateResponse>() {
                    @Override
                    public void call(Subscriber<? super CheckAppUpdateResponse> subscriber) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("source", isUserCheck ? "1" : "2");
                        params.put("brand", Utils.getBrand());
                        String url = RequestHelper.buildUrlWithParams("Support/checkVersion", params);
                        CheckAppUpdateResponse response = null;
                        try {
                            response = RequestHelper.postFormObjectQuietly(url, null, CheckAppUpdateResponse.class);
                            // Stores the raw response as JSON before it is emitted; the success
                            // log in handleCheckResponse reads it back.
                            SharedPreferencesUtil.setVersionUpdateResponse(GsonUtil.toJson(response));
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                        if (response != null) {
                            subscriber.onNext(response);
                        } else {
                            // A null response becomes an error, which sends automatic checks down
                            // the same event-59 path as a network failure.
                            subscriber.onError(new NullPointerException("response is null"));
                        }
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CheckAppUpdateResponse>() {
                    @Override
                    public void call(CheckAppUpdateResponse response) {
                        handleCheckResponse(activity, isUserCheck, response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }

                        // Only automatic checks post event 59 on error; a user check that fails
                        // gives no signal beyond the printed stack trace.
                        if (!isUserCheck) {
                            LogUtil.debugWithTag("VersionUpdateManager", "checkAppUpdate throwable USER_LOAD_CHANNEL_WINDOW");
                            RxBus.getInstance().post(59, true);
                        }

                    }
                });
    }

    /**
     * Finishes a dialog deferred by showUpdateDialog. It returns at once unless pendingDialog is
     * set and pendingUrl is non-empty, then checks the file against md5 on an IO thread and shows
     * it on the main thread. A file that fails validation is only logged and the pending state is
     * left as is, so a later call checks it again.
     */
    public void checkShowFreeDialog() {
        try {
            if (!pendingDialog || TextUtils.isEmpty(pendingUrl)) {
                return;
            }
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    boolean isApkAvailable = isApkValid(pendingUrl, md5);
                    if (isApkAvailable) {
                        subscriber.onNext(pendingUrl);
                    } else {
                        LogUtil.debugWithTag("VersionUpdateManager", "checkShowFreeDialog checkApk fail");
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String path) {
                    showDownloadDialog(path);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: applyResponse must run first because every branch reads the fields it sets.
     * With no new version, previously downloaded update files are removed from the download
     * folder.
     */
    public final void handleUpdateResponse(Activity activity, CheckAppUpdateResponse response) {
        applyResponse(response);
        if (hasNewVersion) {
            showUpdateEntry(activity);
        } else {
            handleNoNewVersion(activity);
            deleteHistoryDownloadFile();
        }
    }

    /**
     * Errors while deleting are printed and swallowed, so a failed cleanup never stops the
     * no-update flow.
     */
    public final void deleteHistoryDownloadFile() {
        try {
            String folderPath = VersionUpdateManager.getInstance().getDownloadFolder();
            FileUtil.deleteDir(folderPath);
            LogUtil.debugWithTag("VersionUpdateManager", "deleteHistoryDownloadFile folderPath = " + folderPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDownloadFolder() {
        return PathManager.getUpdateDir();
    }

    /**
     * Overwrites every update field from the response, which must not be null. The declare text,
     * when present, is appended on a new line with each | turned into a line break: description A
     * with declare x|y gives A, x and y on three lines.
     */
    public final void applyResponse(CheckAppUpdateResponse response) {
        latestVersion = response.getLatestVersion();
        downloadUrl = response.getDownloadUrl();
        apkSize = response.getApkSize();
        md5 = response.getMd5();
        hasNewVersion = response.hasNewVersion();

        fullUpdate = response.isFullUpdate();
        grayUpdate = response.isGrayUpdate();

        updateTitle = response.getUpdateTitle();
        description = response.getDescription() + (StringUtil.isEmptyOrNullString(response.getDeclare()) ? "" : "\n" + response.getDeclare().replace("|", "\n"));
    }

    /**
     * Automatic-check path, reached through showUpdateEntry, and nothing happens without a new
     * version. A non-full update always gets the simple dialog. For a full update, Wi-Fi starts a
     * silent download; otherwise the dialog offers an already downloaded file if one at the
     * expected path passes isApkValid, and falls back to the simple dialog.
     */
    public final void showUpdateOrDownload(Activity activity) {
        if (hasNewVersion) {
            if (fullUpdate) {
                if (NetWorkManager.getInstance().isWifi()) {
                    startDownloadSilent(activity);
                } else {
                    // 弹窗提示
                    File file = new File(getDownloadFolder() + latestVersion + ".apk");
                    // The expected path is the folder string plus the version and .apk with no
                    // separator added, so it relies on getDownloadFolder ending in one.
                    if (isApkValid(file.getAbsolutePath(), md5)) {
                        DialogHelper.showVersionUpdateDialog(activity,
                                updateTitle,
                                description,
                                latestVersion,
                                downloadUrl,
                                apkSize,
                                md5,
                                file.getAbsolutePath(),
                                fullUpdate,
                                true);

                    } else {
                        DialogHelper.showSimpleVersionUpdateDialog(activity,
                                updateTitle,
                                description,
                                latestVersion,
                                downloadUrl,
                                apkSize,
                                md5,
                                fullUpdate);
                    }
                }
            } else {
                DialogHelper.showSimpleVersionUpdateDialog(activity,
                        updateTitle,
                        description,
                        latestVersion,
                        downloadUrl,
                        apkSize,
                        md5,
                        fullUpdate);
            }
        }
    }

    /**
     * User checks only get the simple dialog and never a silent download; automatic checks go
     * through showUpdateOrDownload.
     */
    public final void showUpdateEntry(Activity activity) {
        if (userCheck) {
            showUpdateDialogIfNew(activity);
        } else {
            showUpdateOrDownload(activity);
        }
    }

    /**
     * Automatic checks stay silent when there is no update; only a user check gets the
     * latest-version dialog.
     */
    public final void handleNoNewVersion(Activity activity) {
        if (userCheck) {
            showNoUpdateDialog(activity);
        }
    }

    public final void showNoUpdateDialog(Activity activity) {
        if (!hasNewVersion) {
            DialogHelper.showLatestVersionDialog(activity, null);
        }
    }

    public final void showUpdateDialogIfNew(Activity activity) {
        if (hasNewVersion) {
            DialogHelper.showSimpleVersionUpdateDialog(activity, updateTitle, description, latestVersion, downloadUrl, apkSize, md5, fullUpdate);
        }
    }

    /**
     * Runs only for gray updates. It reports latestVersion and the device brand to the
     * reportDownload endpoint on an IO thread and logs whether the server reported success.
     * Failures are printed and otherwise ignored, and nothing is retried.
     */
    public void reportVersionUpdate() {
        if(!grayUpdate) {
            return;
        }
        try {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(final Subscriber<? super Boolean> subscriber) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("gray_version", latestVersion);
                    params.put("brand", Utils.getBrand());
                    String url = RequestHelper.buildUrlWithParams("Support/reportDownload", params);
                    ApiResponse response = null;
                    try {
                        response = RequestHelper.getBaseResponse(url);
                    } catch (IOException e) {
                        subscriber.onError(e);
                    }
                    subscriber.onNext(response != null && response.isSuccess());
                    subscriber.onCompleted();
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean response) {
                    LogUtil.debugWithTag("VersionUpdateManager", "onVersionUpdateReport response = " + response);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
