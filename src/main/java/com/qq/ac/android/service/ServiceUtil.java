package com.qq.ac.android.service;

import android.content.Context;
import android.content.Intent;

import com.qq.ac.android.service.download.DownloadService;

/**
 * Starts the app's background services.
 */
public class ServiceUtil {
    public static void startUploadService(Context context) {
        start(context, VideoUploadService.class);
    }

    public static void startDownloadService(Context context) {
        start(context, DownloadService.class);
    }

    private static void start(Context context, Class<?> service) {
        try {
            context.startService(new Intent(context, service));
        } catch (IllegalStateException e) {
            // Not allowed while the app is in the background; the service starts with the next call.
            e.printStackTrace();
        }
    }
}
