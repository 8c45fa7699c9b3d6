package com.qq.ac.android.library.monitor.lifecycle;

import android.app.Application;

/**
 * A watcher of the activities' life cycle that LifeCycleManager registers with the application.
 */
public interface LifecycleBase {
    Application.ActivityLifecycleCallbacks getLifecycleCallbacks();
}
