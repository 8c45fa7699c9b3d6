package com.tencent.falco.base.libapi.activitylife;

// Stand-in for the live SDK's interface ActivityLifeService (not in the first commit).
public interface ActivityLifeService {
    android.app.Activity getTopActivity();
}
