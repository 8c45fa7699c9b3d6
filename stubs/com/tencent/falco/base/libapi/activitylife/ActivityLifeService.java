package com.tencent.falco.base.libapi.activitylife;

// Stand-in for the live SDK's interface ActivityLifeService (not in the first commit).
public interface ActivityLifeService extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    android.app.Activity getTopActivity();
    java.util.List<java.lang.ref.WeakReference<android.app.Activity>> getAliveActivityList();
}
