package com.qq.ac.android.library.monitor.lifecycle;

import android.app.Application;

/**
 * Registers the app's life cycle watchers with the application.
 */
public class LifeCycleManager {
    private static final LifecycleBase[] watchers = {SplashLifecycle.getInstance()};

    public static void init(Application application) {
        for (LifecycleBase watcher : watchers) {
            application.registerActivityLifecycleCallbacks(watcher.getLifecycleCallbacks());
        }
    }
}
