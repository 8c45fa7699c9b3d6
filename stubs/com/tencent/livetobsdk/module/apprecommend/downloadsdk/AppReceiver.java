package com.tencent.livetobsdk.module.apprecommend.downloadsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Stand-in for the live SDK's package-install receiver: reports installed packages to its listener.
public class AppReceiver extends BroadcastReceiver {
    public interface OnPackageChangedListener {
        void onPackageChange(APPChangeType type, String apkName);
    }

    public enum APPChangeType {
        INSTALL
    }

    private OnPackageChangedListener listener;

    public void regOnPackageChangedListener(OnPackageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            listener.onPackageChange(APPChangeType.INSTALL, intent.getData().getSchemeSpecificPart());
        }
    }
}
