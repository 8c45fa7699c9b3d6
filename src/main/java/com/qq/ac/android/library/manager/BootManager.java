/*
 * Classifies the current launch by comparing the value from SharedPreferencesUtil.getLastVersion
 * with the app's current version name, then passes the result to launch-time monitoring.
 * checkBootType must run before getBootType and getSavedDeviceId reflect this launch.
 */
package com.qq.ac.android.library.manager;

import android.text.TextUtils;

import com.qq.ac.android.library.monitor.cms.LaunchTimeMonitor;
import com.qq.ac.android.utils.SharedPreferencesUtil;

public class BootManager {
    /**
     * Stays 3 until checkBootType runs.
     */
    public int bootType = 3;
    public String savedDeviceId;

    public static class BootManagerContainer {
        public static BootManager instance = new BootManager();
        private BootManagerContainer() {}
        public static BootManager getInstance() {
            return instance;
        }
    }

    private BootManager() {
    }

    public static BootManager getInstance() {
        return BootManagerContainer.getInstance();
    }

    public String getSavedDeviceId() {
        return savedDeviceId;
    }

    public int getBootType() {
        return bootType;
    }

    public void checkBootType() {
        savedDeviceId = SharedPreferencesUtil.getLastVersion();
        String versionName = DeviceManager.getInstance().getVersionName();
        // 1 when nothing is stored, 2 when the stored value differs; both cases store the current
        // version so the next launch gives 3.
        if (TextUtils.isEmpty(savedDeviceId)) {
            bootType = 1;
            SharedPreferencesUtil.setLastVersion(versionName);
        } else if (!versionName.equals(savedDeviceId)) {
            bootType = 2;
            SharedPreferencesUtil.setLastVersion(versionName);
        } else {
            bootType = 3;
        }
        LaunchTimeMonitor.INSTANCE.setBootState(bootType);
    }

}
