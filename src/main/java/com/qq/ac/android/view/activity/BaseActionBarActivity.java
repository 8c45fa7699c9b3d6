/*
 * Base activity that ties every screen into shared app services. On create it joins the activity
 * stack, theme updates and the event buses, then runs the subclass's onNewCreate; on destroy it
 * undoes those registrations and cancels network calls tagged with its hash code. Each resume
 * restarts a page-time clock and a per-resume set of reported module ids, publishes this page id
 * as the refer for the next page, and runs periodic config, hot-splash, back-view and push checks.
 * Each pause reports the time spent, or lets a visible floating layer report instead. finish() may
 * first open the main screen when the last tracked activity closes.
 */
package com.qq.ac.android.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.network.RequestClientManager;
import com.qq.ac.android.AppInit;
import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.adtag.BackViewManager;
import com.qq.ac.android.bean.CounterBean;
import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.clipboard.ClipBoardLinksUtil;
import com.qq.ac.android.core.appconfig.AppConfig;
import com.qq.ac.android.eventbus.event.BackViewRemoveEvent;
import com.qq.ac.android.eventbus.event.VideoTopicPublishEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.library.manager.VersionUpdateManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.library.manager.memory.MemoryManager;
import com.qq.ac.android.library.monitor.lifecycle.SplashLifecycle;
import com.qq.ac.android.model.counter.CounterDBImpl;
import com.qq.ac.android.push.PushManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.report.report.util.PageIdUtil;
import com.qq.ac.android.splash.SplashActivity;
import com.qq.ac.android.splash.SplashHotActivity;
import com.qq.ac.android.splash.SplashManager;
import com.qq.ac.android.teen.activity.TeenMainActivity;
import com.qq.ac.android.teen.manager.TeenCurfewManager;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.KeyboardUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.PermissionHelper;
import com.qq.ac.android.utils.PublicRequestUtil;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TraceUtil;
import com.qq.ac.android.view.SchemeBackView;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.guide.GuideSexActivity;
import com.qq.ac.android.weex.WeexInitManager;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import rx.functions.Action1;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有Activity继承的页面
 */
public abstract class BaseActionBarActivity extends AppCompatActivity implements IReport, PermissionHelper.IPermission {
    /**
     * Request code matched in onActivityResult; with RESULT_OK on Android O and later it starts
     * the update download once package installs are allowed.
     */
    public static final int GET_UNKNOWN_APP_PERMISSION = 1;
    private static final String TAG = "BaseActionBarActivity";
    /**
     * Minimum age of the cached task-config timestamp before checkTimeDoJob refetches URL and Weex
     * config: 12 × 3600 × 1000 = 43,200,000 ms.
     */
    private static final long TASK_CONF_GET_TIME_INTERVAL = 12 * 3600 * 1000;// 12小时获取一次
    /**
     * The same rule for syncing server time: 2 hours, or 7,200,000 ms.
     */
    private static final long SERVICE_TIME_GET_TIME_INTERVAL = 2 * 3600 * 1000;// 2小时获取一次服务器时间
    private static final long COMIC_WHITE_LIST_TIME = 24 * 3600 * 1000;// 1天获取一次白名单
    /**
     * After 24 hours (86,400,000 ms), checkTimeDoJob clears the stored chapter counters and stamps
     * the time again.
     */
    private static final long CLEAN_CHAPTER_PRAISE_LIST_TIME = 24 * 60 * 60 * 1000;
    /**
     * Wall-clock time of the last resume or floating-layer removal; the reported page duration is
     * measured from here.
     */
    private long onResumeTime;
    /**
     * Page id published by the previous page, read in getRefer; it stays empty when this page has
     * no report page id.
     */
    public String pageRefer = "";

    /**
     * checkSplashShow reads the orientation again just before comparing it, so that check does not
     * use the value captured here at construction.
     */
    public int originalOrientation = this.getRequestedOrientation();

    private boolean mIsDestroy;
    public FragmentManager mFragmentManager;
    public static final int REQUEST_CODE_SPLASH_HOT = 2;
    public static final int REQUEST_CODE_SEND_TOPIC = 257;
    public SchemeBackView mSchemeBackView;
    public View mViewNight;
    /**
     * True between onResume and onPause; topic-publish toasts appear only while it is set.
     */
    private boolean mIsResumed = false;
    /**
     * Dialog or view shown over the page that takes over pause reporting while it is visible; set
     * through setFloatingLayer.
     */
    public IReport mFloatingLayer;
    private String mContextId = "";
    /**
     * Module-id keys already reported since the last resume; setReportOnResumeMsg clears it, so
     * each visit reports a module once.
     */
    private ArrayList<String> alreadyReportIdList = new ArrayList<>();
    /**
     * Receives the permission results forwarded by onRequestPermissionsResult; it is null until
     * setPermissionHelper is called.
     */
    private PermissionHelper mPermissionHelper;
    /**
     * Hook run inside onCreate after the refer is read and before super.onCreate; the default does
     * nothing.
     */
    public void doBeforeOnCreate() {

    }

    public boolean isReportTrace() {
        return true;
    }

    /**
     * Order matters here: the night-theme check, the activity-stack push, the refer read and
     * doBeforeOnCreate all run before super.onCreate, while onNewCreate runs after the fragment
     * manager and the theme subscription exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceUtil.beginTrace(getClass().getSimpleName() + ".onCreate");
        if (savedInstanceState != null) {
            // Removing the saved fragment state means super.onCreate restores no fragments, so a
            // recreated activity builds them again in onNewCreate; this must happen before
            // super.onCreate reads the bundle.
            savedInstanceState.remove("android:support:fragments");
        }
        ThemeManager.INSTANCE.checkIsNight(BaseActionBarActivity.this);

        ActivitiesManager.pushActivity(this);
        getRefer();

        TraceUtil.beginTrace(getClass().getSimpleName() + ".doBeforeOnCreate");
        doBeforeOnCreate();
        TraceUtil.endTrace();

        super.onCreate(savedInstanceState);
        AppInit.INSTANCE.initApp(getApplicationContext());
        // 检查软件版本更新
        checkAppUpdate();
        mFragmentManager = getSupportFragmentManager();

        // 监听主题色变化
        RxBus.getInstance().subscribe(this, 44, new Action1<String>() {
            // Registered under key 44 with this activity as owner, and removed in onDestroy with
            // the same key; each emission re-applies the night theme with animation.
            @Override
            public void call(String arg) {
                ThemeManager.INSTANCE.checkIsNightAnimated(BaseActionBarActivity.this);
            }
        });
        TraceUtil.beginTrace(getClass().getSimpleName() + ".onNewCreate");
        onNewCreate(savedInstanceState);
        TraceUtil.endTrace();
        // The check prevents a second register of the same subscriber; onDestroy unregisters
        // behind the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Subclass setup, called once from onCreate after super.onCreate; the bundle has already lost
     * its saved fragment state.
     */
    public abstract void onNewCreate(Bundle savedInstanceState);

    /**
     * Hook run by onActivityResult when a topic result says the video is not waiting to upload;
     * the default does nothing.
     */
    public void showSendVideoTopicProgress() {
    }

    public Activity getActivity() {
        return BaseActionBarActivity.this;
    }

    /**
     * Forwards results to the helper set through setPermissionHelper; without one, only the
     * framework's handling runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != mPermissionHelper) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // This uses the overridden isFinishing, so a destroyed activity also counts; such a resume
        // is reported as an exception with the current stack, and finish is called again.
        if (isFinishing()) {
            CrashReportManager.INSTANCE.reportException(new Exception("onPostResume_Finish"), Log.getStackTraceString(new Throwable()));
            finish();
        }
    }

    /**
     * 通用逻辑
     */
    private void onCommonLogic() {
        // Runs on every resume, in this order: periodic jobs, night theme, the hot splash after a
        // return from background, the scheme back view, then push init.
        checkTimeDoJob();
        ThemeManager.INSTANCE.checkIsNight(BaseActionBarActivity.this);
        checkSplashShow();
        checkNeedShowBackView();

        PushManager.init(getApplicationContext());
    }

    /**
     * Returns the layer's page id only while the layer is a showing Dialog or a VISIBLE ViewGroup;
     * any other type or state gives null.
     */
    public String getFloatingLayerPageId() {
        String floatingLayerPageId = null;

        if (mFloatingLayer != null) {
            if (mFloatingLayer instanceof Dialog && ((Dialog) mFloatingLayer).isShowing()) {
                floatingLayerPageId = mFloatingLayer.getReportPageId();
            } else if (mFloatingLayer instanceof ViewGroup &&
                    ((ViewGroup) mFloatingLayer).getVisibility() == View.VISIBLE) {
                floatingLayerPageId = mFloatingLayer.getReportPageId();
            }
        }

        return floatingLayerPageId;
    }

    /**
     * Starts a new reporting period by resetting both the duration clock and the set of reported
     * modules.
     */
    public void setReportOnResumeMsg() {
        onResumeTime = System.currentTimeMillis();
        alreadyReportIdList.clear();
    }

    /**
     * 页面事件上报
     */
    @Override
    public void setReportOnPauseMsg() {
        // Reading and main activities skip pause reporting entirely.
        if (PageIdUtil.INSTANCE.isReadingOrMainActivity(this)) {
            return;
        }

        String floatingLayerPageId = getFloatingLayerPageId();

        // A visible layer reports for itself, and this page's time is not sent.
        if (!TextUtils.isEmpty(floatingLayerPageId)) {
            // 弹出层显示时，由弹出层上报
            mFloatingLayer.setReportOnPauseMsg();
        } else {
            if (TextUtils.isEmpty(getReportPageId())) {
                return;
            }

            // Example: resumed at 10,000 ms and paused at 25,000 ms gives a duration of 15,000 ms,
            // which is sent with the refer and the context id.
            long duration = System.currentTimeMillis() - onResumeTime;
            BeaconReportUtil.INSTANCE.reportOnPage(getReportPageId(), pageRefer, getReportContextId(),
                    duration);
        }

    }

    /**
     * mIsResumed and the report clock are set before setRefer publishes this page id. List
     * reporting, the common checks, the memory monitor, any pending clipboard dialog and the
     * curfew check follow.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
        setReportOnResumeMsg();
        // Publishes this page id, and the next page's getRefer reads it as that page's refer.
        setRefer();
        checkListReportOnResume();
        onCommonLogic();
        MemoryManager.getInstance().wakeMonitor();

        ClipBoardLinksUtil clipBoardLinksUtil = ClipBoardLinksUtil.INSTANCE;
        if (clipBoardLinksUtil.hasDialogInfo()) {
            clipBoardLinksUtil.showDialogInfo(this);
        }
        //检查宵禁tips
        TeenCurfewManager.checkCurfew();
    }

    /**
     * Hook for subclasses, called on resume and when a floating layer is removed; the default does
     * nothing.
     */
    public void checkListReportOnResume() {

    }

    /**
     * 检查是否是从home--回到应用
     */
    private void checkSplashShow() {
        // SplashLifecycle sets this flag, and it is cleared after the check, so the hot splash is
        // considered once per return from background.
        if (SplashLifecycle.wentToBackground) {
            LogUtil.debugWithTag(TAG, "\u4ecehome--\u56de\u5230app");
            if (SplashManager.INSTANCE.isHotStart()) {
                // The orientation is read fresh because it may have changed since construction;
                // landscape pages never get the hot splash.
                originalOrientation = getRequestedOrientation();
                if (originalOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    showSplashHot();
                }
            }
            SplashLifecycle.wentToBackground = false;
        }
    }

    private void checkNeedShowBackView() {
        BackViewManager.instance.showBackView(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before reporting, so topic-finish toasts stop once the page is paused.
        mIsResumed = false;
        setReportOnPauseMsg();
        //取消定时器
        TeenCurfewManager.cancelCurfewTimers();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public boolean hasDestroyed() {
        return mIsDestroy;
    }

    @Override
    public boolean isFinishing() {
        // On API 17 and later a destroyed activity also counts as finishing; older versions have
        // no isDestroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isFinishing() || super.isDestroyed();
        }
        return super.isFinishing();
    }

    @Override
    public void onDestroy() {
        // Cancels queued and running OkHttp calls whose tag equals this activity's hashCode as an
        // Integer; calls with other tags keep running.
        this.cancelRequest(this.hashCode());
        ActivitiesManager.removeActivity(this);
        mIsDestroy = true;
        KeyboardUtils.release(this);
        super.onDestroy();
        // These run after super.onDestroy and undo the subscriptions made in onCreate, using the
        // same key and guard.
        RxBus.getInstance().unsubscribe2(this, 44);
        removeNightView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backViewRemoveEvent(BackViewRemoveEvent backViewRemoveEvent) {
        // Removes the back view and nulls it, so a repeated event does nothing.
        if (mSchemeBackView != null) {
            mSchemeBackView.removeFromWindow();
            mSchemeBackView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoTopicPublish(VideoTopicPublishEvent event) {
        LogUtil.debug("VideoTopicPublishEvent state = " + event.getState() + ", progress = " + event.getProgress());

        // State 3 shows the success toast and calls uploadTopicVideoFinish(true); -101 or -102
        // shows the failure toast and passes false; 1 or 2 forward the progress; other states are
        // ignored. Toasts show only on a resumed activity, but the hooks run in every registered
        // one.
        if (event.getState() == 3) {
            if (mIsResumed) {
                ToastHelper.showSendTopicFinishToast(this, true, event.getTopicId(), event.isVideo());
            }
            uploadTopicVideoFinish(true);
        } else if (event.getState() == -102 || event.getState() == -101) {
            if (mIsResumed) {
                ToastHelper.showSendTopicFinishToast(this, false, null, event.isVideo());
            }
            uploadTopicVideoFinish(false);
        } else if (event.getState() == 1 || event.getState() == 2) {
            uploadTopicVideo(event.getProgress());
        }
    }

    public void uploadTopicVideo(int videoProgress) {
    }

    public void uploadTopicVideoFinish(boolean result) {
    }

    /**
     * Splash, hot-splash and gender-guide screens, and teen mode, never launch the hot splash.
     * Otherwise isShowingSplash stays true until the REQUEST_CODE_SPLASH_HOT result reaches
     * onActivityResult.
     */
    private void showSplashHot() {
        //teen模式下不展示splash页面
        if (this.getActivity() instanceof SplashActivity || this.getActivity() instanceof SplashHotActivity
                || this.getActivity() instanceof GuideSexActivity || TeenManager.INSTANCE.isTeenModeEnabled()) {
            return;
        }
        isShowingSplash = true;
        Intent intent = new Intent(this, SplashHotActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SPLASH_HOT);
    }

    private void removeNightView() {
        try {
            // The view is removed only while it is still attached; failures are printed and
            // ignored, so onDestroy goes on.
            if (mViewNight != null && mViewNight.getParent() != null) {
                getWindow().getWindowManager().removeViewImmediate(mViewNight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkTimeDoJob() {
        // Example: a cached timestamp 13 hours old gives 46,800,000 ≥ 43,200,000, so both configs
        // are requested; this method does not write that timestamp itself.
        if (System.currentTimeMillis() - SharedPreferencesUtil.getTaskConfCache() >= TASK_CONF_GET_TIME_INTERVAL) {
            AppInit.INSTANCE.requestUrlConfig();
            WeexInitManager.INSTANCE.requestWeexConfig();
        }
        if (System.currentTimeMillis() - SharedPreferencesUtil.getServiceTimeCache() >= SERVICE_TIME_GET_TIME_INTERVAL) {
            PublicRequestUtil.syncServerTimeAndCleanExpired();
        }
        if (System.currentTimeMillis() - SharedPreferencesUtil.getCleanChapterPraiseListTime() >= CLEAN_CHAPTER_PRAISE_LIST_TIME) {
            CounterDBImpl counterDB = new CounterDBImpl();
            // The time is stamped right after clearing, so the next clear waits another full day.
            counterDB.clearCounter(CounterBean.Type.CHAPTER);
            SharedPreferencesUtil.setCleanChapterPraiseListTime(System.currentTimeMillis());
        }
        // Runs on every resume, whatever the intervals above say.
        PublishPermissionManager.instance.requestPermission(false, null);
    }

    /**
     * True from launching the hot splash until its result arrives.
     */
    public boolean isShowingSplash() {
        return isShowingSplash;
    }

    /**
     * When false, closing the last activity does not start the main screen.
     */
    private boolean isLaunchMainActivity = true;
    private boolean isShowingSplash = false;

    public boolean launchMainActivity() {
        return isLaunchMainActivity;
    }

    public void setLaunchMainActivity(boolean launchMainActivity) {
        isLaunchMainActivity = launchMainActivity;
    }

    /**
     * If BackViewManager reports this activity as its current one, its state is reset and every
     * tracked activity is finished. Otherwise, when this is the only tracked activity and
     * launching is allowed, the teen or normal main activity is started. Example: one activity
     * with the default true flag starts MainActivity, or TeenMainActivity in teen mode.
     */
    public void checkLaunchMainActivity() {
        BackViewManager backViewManager = BackViewManager.instance;
        if (backViewManager.isCurrentActivity(this)) {
            backViewManager.resetActivityHash();
            backViewManager.clearState();
            ActivitiesManager.finishAll();
        } else {
            if (ActivitiesManager.getActivityCount() == 1 && launchMainActivity()) {
                UIHelper.startActivityClass(this, TeenManager.INSTANCE.isTeenModeEnabled() ? TeenMainActivity.class : MainActivity.class);   //最后一个Activity退出时检测是否跳转到MainActivity
            }
        }
    }

    @Override
    public void finish() {
        try {
            // Errors from the relaunch check are printed and swallowed, so super.finish always
            // runs.
            checkLaunchMainActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Dispatches on the request code; codes 10103 and 10104 go to Tencent.onActivityResultData
     * with ShareUtil's listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_UNKNOWN_APP_PERMISSION && resultCode == Activity.RESULT_OK) {
            //application安装
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ComicApplication.getInstance().getPackageManager().canRequestPackageInstalls()) {
                    VersionUpdateManager.getInstance().startDownload(getActivity());
                }
            }
        } else if (requestCode == REQUEST_CODE_SEND_TOPIC) {
            if (resultCode == RESULT_OK) {
                // A successful topic shows a toast with the returned topic id. Otherwise the
                // progress hook runs only when the waiting-to-upload extra is present and false,
                // because a missing extra defaults to true.
                if (data.getBooleanExtra("STR_MSG_ADD_TOPIC_SUCCESS", false)) {
                    ToastHelper.showSendTopicFinishToast(this, true, data.getStringExtra("STR_MSG_TOPIC_ID"), false);
                } else {
                    if (!data.getBooleanExtra("STR_MSG_VIDEO_IS_WAITING_TO_UPLOAD", true)) {
                        showSendVideoTopicProgress();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SPLASH_HOT) {
            // Clears the flag set in showSplashHot, whatever the result code.
            isShowingSplash = false;
        } else if ((requestCode == 10103 || requestCode == 10104)) {
            //QQ分享
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.qqListener);
        }
    }


    /**
     * 检查更新开关
     */
    public void checkAppUpdate() {
        // AppConfig.pendingFlag is shared across activities: the first onCreate that finds it
        // false checks for updates and sets it. Later activities skip the check while it stays
        // true.
        if (!AppConfig.pendingFlag) {
            VersionUpdateManager.getInstance().checkAppUpdate(BaseActionBarActivity.this, false);
            AppConfig.pendingFlag = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; the refer is then read again, as in
        // onCreate.
        setIntent(intent);
        getRefer();
    }

    public void getRefer() {
        // Without a report page id nothing is read, and pageRefer keeps its current value.
        if (TextUtils.isEmpty(getReportPageId())) {
            return;
        }
        try {
            // Reads the page id that the previous page published in setRefer; null or empty
            // becomes "".
            pageRefer = PageIdUtil.INSTANCE.getPageId();
            if (TextUtils.isEmpty(pageRefer)) {
                pageRefer = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRefer() {
        if (TextUtils.isEmpty(getReportPageId())) {
            return;
        }
        // Reading and main activities never overwrite the published page id.
        if (!PageIdUtil.INSTANCE.isReadingOrMainActivity(this)) {
            PageIdUtil.INSTANCE.setPageId(getReportPageId());
        }
    }

    /**
     * If a put fails, it returns null instead of throwing.
     */
    public JSONObject getTabTestReport() throws JSONException {
        JSONObject jo = new JSONObject();
        try {
            jo.put("refer", pageRefer);
            jo.put("context_id", getReportContextId());
            return jo;
        } catch (JSONException ex) {
            return null;
        }
    }

    public void cancelRequest(Object tag) {
        // tag must not be null because equals is called on it. Queued calls are scanned first,
        // then running ones, and each match is cancelled.
        for (Call call : RequestClientManager.Companion.getInstance().getDispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                if (ComicApplication.initialized) {
                    LogUtil.info("[okHttp : request canceled] " + call.request().url());
                }
                call.cancel();
            }
        }
        for (Call call : RequestClientManager.Companion.getInstance().getDispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                if (ComicApplication.initialized) {
                    LogUtil.info("[okHttp : request canceled] " + call.request().url());
                }
                call.cancel();
            }
        }
    }

    public ViewJumpAction getViewJumpAction(ViewAction viewAction) {
        return new ViewJumpAction(viewAction.getName(), viewAction.getParams(), null, "");
    }

    public void showInputKeyBoard(View editText) {
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) ComicApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    public void hideInputKeyBoard(View editText) {
        if (editText != null) {
            InputMethodManager inputManager = (InputMethodManager) ComicApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Looks the view up by id in this activity; an unknown id does nothing.
     */
    public void hideInputKeyBoard(int editTextId) {
        View editText = findViewById(editTextId);
        if (editText != null) {
            InputMethodManager inputManager = (InputMethodManager) ComicApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public String getReportPageRefer() {
        return pageRefer;
    }

    @Override
    public String getReportContextId() {
        return mContextId;
    }

    @Override
    public void setReportContextId(String contextId) {
        mContextId = contextId;
    }

    @Override
    public String getUrlParams() {
        // Example: page id "home" and context id "c1" give "refer=home&context_id=c1"; an empty
        // context id leaves just "refer=home". Here refer is this page's own id.
        String urlParams = "refer=" + getReportPageId();
        if (!TextUtils.isEmpty(getReportContextId())) {
            urlParams = urlParams + "&context_id=" + getReportContextId();
        }
        return urlParams;
    }

    @Override
    public String getUrlParams(String modId) {
        // Built as above, with "&mod_id=m1" appended when modId is "m1"; an empty modId is left
        // out.
        String urlParams = "refer=" + getReportPageId();

        if (!TextUtils.isEmpty(getReportContextId())) {
            urlParams = urlParams + "&context_id=" + getReportContextId();
        }

        if (!TextUtils.isEmpty(modId)) {
            urlParams = urlParams + "&mod_id=" + modId;
        }
        return urlParams;
    }

    @Override
    public String getFromId(String blockCi) {
        // A null or empty blockCi becomes "default", so page "home" gives "home_default".
        blockCi = TextUtils.isEmpty(blockCi) ? "default" : blockCi;
        return getReportPageId() + "_" + blockCi;
    }

    public IReport getIReport() {
        return this;
    }

    @Override
    public void setFloatingLayer(IReport floatingLayer) {
        // The current period is reported before the layer changes, so the time so far goes to the
        // page or to the previous layer.
        setReportOnPauseMsg();
        mFloatingLayer = floatingLayer;
    }

    @Override
    public void removeFloatingLayout() {
        if (!DialogHelper.isActivityAlive(BaseActionBarActivity.this)) {
            return;
        }
        // Clearing the layer and then resetting the clock starts a fresh page period with an empty
        // set of reported modules.
        mFloatingLayer = null;

        setReportOnResumeMsg();
        setRefer();
        checkListReportOnResume();
    }

    @Override
    public boolean checkIsNeedReport(String... mod_ids) {
        if (mod_ids == null) {
            return false;
        }
        // Ids are joined with underscores, so ("a","b") and ("a_b") share the key "a_b"; a null
        // array means no report is needed.
        String allId = StringUtils.join(mod_ids, "_");
        if (!alreadyReportIdList.contains(allId)) {
            return true;
        }
        return false;
    }

    @Override
    public void addAlreadyReportId(String... mod_ids) {
        if (mod_ids == null) {
            return;
        }
        // Duplicates are never added; the list lasts until the next resume or a call to
        // clearAlreadyReportId.
        String allId = StringUtils.join(mod_ids, "_");
        if (!alreadyReportIdList.contains(allId)) {
            alreadyReportIdList.add(allId);
        }
    }

    public void clearAlreadyReportId() {
        alreadyReportIdList.clear();
    }

    @Override
    public void setPermissionHelper(PermissionHelper permissionHelper) {
        mPermissionHelper = permissionHelper;
    }

    public abstract static class AbstractResponseListener {
        public boolean enabled;
    }

}
