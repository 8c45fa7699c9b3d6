package com.tencent.livetobsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.livetobsdk.module.apprecommend.jsbbrowser.LocalApkInfo;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's installed-app helper: reads the installed packages from the package manager.
public class APKListUtils {
    private final Context context;

    public APKListUtils(Context context) {
        this.context = context;
    }

    private static LocalApkInfo toInfo(PackageManager pm, PackageInfo p) {
        LocalApkInfo info = new LocalApkInfo();
        info.mPackageName = p.packageName;
        info.mVersionName = p.versionName;
        info.mVersionCode = p.versionCode;
        info.mAppName = p.applicationInfo == null ? p.packageName : String.valueOf(p.applicationInfo.loadLabel(pm));
        return info;
    }

    public LocalApkInfo getLocalApkInfo(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return toInfo(pm, pm.getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public List<LocalApkInfo> getLocalApkInfos(Context context) {
        PackageManager pm = context.getPackageManager();
        List<LocalApkInfo> list = new ArrayList<>();
        for (PackageInfo p : pm.getInstalledPackages(0)) list.add(toInfo(pm, p));
        return list;
    }

    public static List<String> getForgroundPkgName(Context context) {
        List<String> names = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return names;
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && p.pkgList != null) {
                for (String name : p.pkgList) names.add(name);
            }
        }
        return names;
    }
}
