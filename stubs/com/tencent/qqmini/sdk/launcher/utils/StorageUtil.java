// Stand-in for the mini-program SDK's preferences: one SharedPreferences file in the SDK's environment context.
package com.tencent.qqmini.sdk.launcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmini.sdk.launcher.AppLoaderFactory;

public class StorageUtil {
    public static SharedPreferences getPreference() {
        return AppLoaderFactory.g().getMiniAppEnv().getContext().getSharedPreferences("qqmini_sdk", Context.MODE_PRIVATE);
    }
}
