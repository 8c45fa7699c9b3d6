/*
 * Application entry point that starts launch timing in attachBaseContext, then in onCreate
 * initializes MMKV and branches on the process. A non-main process only restores login and sets
 * its WebView data directory suffix before returning. The main process sets up lifecycle tracking,
 * registers itself as the default uncaught-exception handler, and initializes the proxy and Glide.
 * Beacon, Bugly crash reporting, Weex and splash start only once the privacy protocol flag is set.
 * It then restores login, runs the remaining SDK setups each inside a TraceUtil trace and ends the
 * application_create_time event, while the memory callbacks forward levels to MemoryManager.
 */
package com.qq.ac.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.bumptech.glide.ComicGlideModule;
import com.bumptech.glide.GlideInit;
import com.haoge.easyandroid.EasyAndroid;
import com.qq.ac.android.applicationconfig.ProxyHelperKt;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.manager.CriticalCrashHandleManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.library.manager.memory.MemoryManager;
import com.qq.ac.android.library.monitor.cms.LaunchTimeMonitor;
import com.qq.ac.android.library.monitor.lifecycle.LifeCycleManager;
import com.qq.ac.android.library.monitor.lifecycle.SplashLifecycle;
import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.report.beacon.ComicBeaconConfig;
import com.qq.ac.android.splash.SplashManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.PublicUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TraceUtil;
import com.qq.ac.android.weex.WeexInitManager;
import com.qq.ac.monitor.VirtualMemoryManager;
import com.tencent.mmkv.MMKV;

import kotlin.Unit;

import org.apache.weex.common.WXException;

public class ComicApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ComicApplication";
    /**
     * Set in attachBaseContext and again in onCreate, so it is non-null once the framework has
     * attached the context; getInstance constructs a new object only if it is read before that.
     */
    public static ComicApplication instance;
    public static boolean initialized = false;

    public static Application getInstance() {
        if (instance == null) {
            instance = new ComicApplication();
        }
        return instance;
    }

    public ComicApplication() {
    }

    /**
     * 分别注册Splash和Live的生命周期监听
     */
    private Unit initSplashAndLive() {
        SplashLifecycle.getDefault().registerHomeReceiver(this);
        LiveManager.INSTANCE.registerLiveLifecycle(this);
        // Returning null satisfies the Kotlin Unit return type, which lets these helpers be passed
        // to TraceUtil.runTraced as method references.
        return null;
    }

    /**
     * 初始化Obx数据库
     */
    private Unit initObjectBox() {
        ObjectBox.INSTANCE.initStore(this);
        return null;
    }

    /**
     * 初始化Webview数据存储目录，区分进程
     */
    private Unit initWebViewDirectory() {
        // Same suffix call that non-main processes make directly in onCreate, wrapped here so the
        // main process can trace it.
        setWebViewDataDirectorySuffix();
        return null;
    }

    /**
     * 初始化虚拟内存监控管理器
     */
    private Unit initVirtualMemory() {
        VirtualMemoryManager.INSTANCE.init(this);
        return null;
    }

    /**
     * 将上下文与Application绑定，执行最先初始化的操作
     */
    @Override
    public void attachBaseContext(Context base) {
        // Both events start here, the earliest application hook; application_create_time ends at
        // the end of onCreate, while launch_time is not ended in this class.
        LaunchTimeMonitor.INSTANCE.startEvent("launch_time");
        LaunchTimeMonitor.INSTANCE.startEvent("application_create_time");
        TraceUtil.beginTrace("attachBaseContext");
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because installing secondary dex files needs the
        // attached base context.
        MultiDex.install(this);
        LogUtil.debugWithTag(TAG, "attachBaseContext");
        instance = this;
        TraceUtil.endTrace();
    }

    public final void initLifeCycle() {
        LifeCycleManager.init(this);
    }

    /**
     * 按进程名设置WebView数据目录后缀
     */
    public final void setWebViewDataDirectorySuffix() {
        // WebView.setDataDirectorySuffix and getProcessName exist only from API 28, and from
        // Android 9 one WebView data directory cannot be used by several processes, so each
        // process gets a suffix taken from its own process name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(getProcessName());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TraceUtil.beginTrace(TAG);
        LogUtil.infoWithTag(TAG, "onCreate: ");
        instance = this;
        // Runs in every process before the main-process check, so MMKV storage is ready on both
        // paths; it returns the root directory it chose, which is logged next.
        String rootDir = MMKV.initialize(this);
        LogUtil.infoWithTag(TAG, "onCreate: rootDir=" + rootDir);
        // Non-main processes get only the login restore and a per-process WebView directory, and
        // skip all SDK setup below.
        if (!PublicUtil.isMainProcess(this)) {
            LoginManager.INSTANCE.restoreLogin(true);
            setWebViewDataDirectorySuffix();
            return;
        }
        initLifeCycle();
        //添加监听
        Thread.setDefaultUncaughtExceptionHandler(this);
        //初始化代理
        ProxyHelperKt.initProxy();
        //初始化自定义GlideModule
        GlideInit.getInstance().init(this, new ComicGlideModule());
        // Gates every statistics and crash SDK, so before the protocol dialog has been accepted
        // none of them start and SplashManager is not initialized.
        if (SharedPreferencesUtil.getProtocolDialogFlag()) {
            //若已展示过隐私协议，则启动Beacon统计、崩溃上报、Weex与Splash的初始化
            LogUtil.debugWithTag(TAG, "Application initBeanCon");
            //初始化Beacon统计SDK
            ComicBeaconConfig.initBeaconIfNeeded(this);
            //初始化崩溃上报
            TraceUtil.INSTANCE.runTraced("CrashReportManager", () -> {
                CrashReportManager.INSTANCE.initBugly();
                return null;
            });
            //初始化Weex
            TraceUtil.INSTANCE.runTraced("WeexInitManager", () -> {
                WeexInitManager.INSTANCE.initWeex();
                return null;
            });
            //初始化Splash
            SplashManager.INSTANCE.init(this);
        }
        LoginManager.INSTANCE.restoreLogin(true);
        //注册Splash与直播的生命周期监听
        TraceUtil.INSTANCE.runTraced("SplashLifecycle", this::initSplashAndLive);
        //向Weex注册BindingX动画库插件
        TraceUtil.INSTANCE.runTraced("BindingX", () -> {
            try {
                BindingX.register();
            } catch (WXException e) {
                // Reports a new exception that carries only a fixed message plus the SDK level as
                // extra data, so the caught exception's details are not passed on.
                CrashReportManager.INSTANCE.reportException(new WXException("BindingX.register fail"), "sdk_v=" + Build.VERSION.SDK_INT);
            }
            return null;
        });
        //初始化ObjectBox数据库
        TraceUtil.INSTANCE.runTraced("ObjectBox", this::initObjectBox);
        //按进程区分WebView数据目录
        TraceUtil.INSTANCE.runTraced("initWebViewDirectory", this::initWebViewDirectory);
        //初始化VirtualMemoryManager
        TraceUtil.INSTANCE.runTraced("VirtualMemoryManager", this::initVirtualMemory);
        //初始化EasyAndroid
        EasyAndroid.init(this);
        // Closes the trace opened at the top of onCreate for the main-process path.
        TraceUtil.endTrace();
        LaunchTimeMonitor.INSTANCE.endEvent("application_create_time");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory");
        // Low memory is sent as level 0.0 on the same channel that onTrimMemory uses for its
        // integer trim level, which is widened to float.
        MemoryManager.getInstance().onMemoryLevel(0.0f);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(TAG, "onTrimMemory: " + level);
        MemoryManager.getInstance().onMemoryLevel(level);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Registered as the default handler only in the main process during onCreate, so uncaught
        // crashes there go to CriticalCrashHandleManager.
        CriticalCrashHandleManager.INSTANCE.handleUncaughtException(t, e);
    }

}
