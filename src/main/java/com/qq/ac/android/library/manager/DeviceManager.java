/*
 * Keeps device and app facts in one process-wide instance: screen size and density, package name
 * and version, and the distribution channel. The constructor calls init, which reads the channel,
 * then the screen, then the version from the application context, and the initialized flag stops
 * it from running twice. The width and height getters query the default display again on each
 * call, while density and screenSizeText keep their values from init. Failures in the screen and
 * version readers are printed and leave the fields at their defaults.
 */
package com.qq.ac.android.library.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.channel.ComicChannelReader;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TraceUtil;

public class DeviceManager {
    public int screenWidth = 0;
    public int screenHeight = 0;
    public String screenSizeText;
    /**
     * Defaults used until initScreen reads the display metrics, and kept if that read fails.
     */
    public int densityDpi = 240;
    public float density = 2f;
    public int versionCode;
    public String versionName;
    public String packageName;
    public String channel;
    public boolean initialized = false;

    private DeviceManager() {
        this.init();
    }

    /**
     * The instance can be replaced through setInstance, and getInstance rebuilds it when it has
     * been set to null.
     */
    public static class DeviceManagerContainer {
        public static DeviceManager instance = new DeviceManager();

        private DeviceManagerContainer() {
        }

        public static DeviceManager getInstance() {
            return instance;
        }

        public static DeviceManager setInstance(DeviceManager newInstance) {
            instance = newInstance;
            return instance;
        }
    }

    public static DeviceManager getInstance() {
        if (DeviceManagerContainer.getInstance() == null) {
            DeviceManagerContainer.setInstance(new DeviceManager());
        }
        return DeviceManagerContainer.getInstance();
    }

    public String getChannel() {
        // A blank channel falls back to the fixed value "10003", which is stored so later calls
        // return it directly.
        if (StringUtil.isBlank(channel)) {
            channel = "10003";
        }
        return channel;
    }

    /** The id the reports give this device: the stored beacon device id. */
    public String getDeviceId() {
        return BeaconUtil.INSTANCE.getStoredConfig();
    }

    public String getScreenSizeText() {
        return this.screenSizeText;
    }

    public final void setScreenSizeText(String screenSize) {
        this.screenSizeText = screenSize;
    }

    /**
     * Queries the WindowManager on every call, so the value follows rotation rather than the size
     * seen at init.
     */
    public int getScreenHeight() {
        updateScreenSize();
        return this.screenHeight;
    }

    public int getScreenWidth() {
        updateScreenSize();
        return this.screenWidth;
    }

    public final void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    /**
     * The trace wraps the call even when init has already run. initialized is set only after all
     * three readers return, so an exception from initChannel, which has no catch of its own,
     * leaves it false.
     */
    public final void init() {
        TraceUtil.beginTrace("DeviceManager.init");
        if (!this.initialized) {
            LogUtil.debugWithTag("DeviceManager", "DeviceManager init");
            initChannel();
            initScreen();
            initVersion();
            this.initialized = true;
        }
        TraceUtil.endTrace();
    }

    public final void initChannel() {
        this.channel = ComicChannelReader.getChannel(ComicApplication.getInstance());
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public final void initVersion() {
        PackageInfo info = null;
        try {
            this.packageName = ComicApplication.getInstance().getPackageName();
            // Flag 0 asks the package manager for basic info only; when the lookup fails,
            // versionCode stays 0 and versionName stays null.
            info = ComicApplication.getInstance().getPackageManager().getPackageInfo(this.packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null) {
            this.versionCode = info.versionCode;
            this.versionName = info.versionName;
        }
    }

    /**
     * The deprecated getHeight and getWidth are tried first, and getSize is used when either gives
     * 0. Any exception, including a null WindowManager, is printed and stops the rest of the
     * setup.
     */
    public final void initScreen() {
        Display display;
        try {
            display = ((WindowManager) ComicApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int height = 0;
            int width = 0;
            if (display != null) {
                height = display.getHeight();
                width = display.getWidth();
            }
            if ((height == 0 || width == 0) && display != null) {
                Point point = new Point();
                display.getSize(point);
                height = point.y;
                width = point.x;
            }
            setScreenSize(width, height);
            // Stored as height*width, e.g. "2400*1080"; updateScreenSize never refreshes it, so it
            // keeps the size seen at init.
            setScreenSizeText(height + "*" + width);

            DisplayMetrics metrics = new DisplayMetrics();
            if (display != null) {
                display.getMetrics(metrics);
            }
            setDensityDpi(metrics.densityDpi);
            setDensity(metrics.density);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onScreenChanged(int orientation) {
    }

    /**
     * Uses the same two-step size lookup as initScreen but leaves density and screenSizeText
     * alone, and logs how many milliseconds the query took.
     */
    public final void updateScreenSize() {
        try {
            long startTime = System.currentTimeMillis();
            LogUtil.debugWithTag("DeviceManager", "getScreenSize begin ");
            WindowManager wm = (WindowManager) ComicApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int screenHeight = 0;
            int screenWidth = 0;
            if (display != null) {
                screenHeight = display.getHeight();
                screenWidth = display.getWidth();
            }

            if ((screenHeight == 0 || screenWidth == 0) && display != null) {
                Point size = new Point();
                display.getSize(size);
                screenHeight = size.y;
                screenWidth = size.x;
            }
            setScreenSize(screenWidth, screenHeight);
            LogUtil.debugWithTag("DeviceManager", "getScreenSize end " + (System.currentTimeMillis() - startTime) + " ms");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays 0 when the package info lookup in initVersion failed.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
