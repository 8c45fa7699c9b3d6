package com.qq.ac.android.utils;

import android.app.Application;

import com.qq.ac.android.ComicApplication;

/**
 * The running application, for helpers that have no context of their own.
 */
public class AppUtils {
    public static Application getApplication() {
        return ComicApplication.getInstance();
    }
}
