/*
 * Watches activity lifecycle callbacks and does two jobs. It reports audience-room activities to
 * LiveManager, and it turns app-wide activity start/stop counts into AppStateChangeEvent posts,
 * which ActivityLifeImpl receives from the same default EventBus.
 */
package com.qq.ac.android.live.activitylife;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.live.eventbus.AppStateChangeEvent;
import com.qq.ac.android.live.eventbus.AudActivityResumeEvent;
import com.tencent.ilive.audiencepages.room.AudienceRoomActivity;

import org.greenrobot.eventbus.EventBus;

public final class LiveLifecycle implements Application.ActivityLifecycleCallbacks {

    // Number of started activities, used to detect foreground/background switches.
    public int activityStartCount;

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof AudienceRoomActivity) {
            LiveManager.INSTANCE.onActivityCreated(activity);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof AudienceRoomActivity) {
            LiveManager.INSTANCE.onActivityDestroyed(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
    }

    /**
     * Only a resumed audience room posts AudActivityResumeEvent; other activities post nothing.
     */
    public void onActivityResumed(Activity activity) {
        if (activity instanceof AudienceRoomActivity) {
            EventBus.getDefault().post(new AudActivityResumeEvent());
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Only the 0→1 transition posts foreground. With activities A then B started, the count goes
     * to 1 (posts true) and then to 2 (no post).
     */
    public void onActivityStarted(Activity activity) {
        ++this.activityStartCount;
        if (this.activityStartCount == 1) {
            EventBus.getDefault().post(new AppStateChangeEvent(true));
        }
    }

    /**
     * Only the 1→0 transition posts background. Stopping A leaves 1, and stopping B reaches 0 and
     * posts false. Moving between activities keeps the count above 0, because Android starts the
     * next activity before it stops the previous one.
     */
    public void onActivityStopped(Activity activity) {
        --this.activityStartCount;
        if (this.activityStartCount == 0) {
            EventBus.getDefault().post(new AppStateChangeEvent(false));
        }
    }
}
