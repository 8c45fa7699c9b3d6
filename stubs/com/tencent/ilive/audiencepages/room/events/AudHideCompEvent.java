package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class AudHideCompEvent (not in the first commit).
public class AudHideCompEvent {
    public org.json.JSONObject state;
}
