/*
 * Implements the live SDK's activity-life service on top of the app's own tracking. Activity
 * queries are answered by LiveManager, and foreground/background changes arrive as
 * AppStateChangeEvent on the default EventBus. onCreate must run before any change can be
 * delivered, because it registers this object as a subscriber; onDestroy unregisters it. Listeners
 * are kept in two lists, one holding them by soft reference and one holding them strongly, and
 * both lists are notified on each state change.
 */
package com.qq.ac.android.live.activitylife;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.live.eventbus.AppStateChangeEvent;
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.activitylife.AppStatusListener;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ActivityLifeImpl implements ActivityLifeService {

    /**
     * Copy-on-write lists let a listener add or remove listeners while a notification loop is
     * running, because each loop walks a snapshot of the list.
     */
    public final CopyOnWriteArrayList<SoftReference<AppStatusListener>> softRefListeners = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList<AppStatusListener> listeners = new CopyOnWriteArrayList();

    public void addAppStatusListener(AppStatusListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * The listener is wrapped in a SoftReference, so it can be collected when memory runs short;
     * once collected, it is skipped during notification.
     */
    public void addAppStatusListenerByWeakRef(AppStatusListener listener) {
        if (listener == null) {
            return;
        }
        softRefListeners.add(new SoftReference<AppStatusListener>(listener));
    }

    public void clearEventOutput() {
    }

    public List<WeakReference<Activity>> getAliveActivityList() {
        return LiveManager.INSTANCE.getLiveActivities();
    }

    public Activity getTopActivity() {
        return LiveManager.INSTANCE.getCurrentActivity();
    }

    public void finishAllActivity() {
    }

    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return null;
    }

    public void onCreate(Context application) {
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Searches only the strongly held list. A listener that is not in that list is ignored without
     * error.
     */
    public void removeAppStatusListener(AppStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Delivered on the main thread. Soft-referenced listeners are notified before strongly held
     * ones, and each listener gets exactly one of onSwitchForeground or onSwitchBackground per
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAppStateChange(AppStateChangeEvent event) {
        for (SoftReference<AppStatusListener> it : softRefListeners) {
            AppStatusListener softListener = it.get();
            if (softListener == null) {
                continue;
            }
            if (event.isForeground()) {
                softListener.onSwitchForeground();
            } else {
                softListener.onSwitchBackground();
            }
        }
        for (AppStatusListener listener : listeners) {
            if (event.isForeground()) {
                listener.onSwitchForeground();
            } else {
                listener.onSwitchBackground();
            }
        }
    }
}
