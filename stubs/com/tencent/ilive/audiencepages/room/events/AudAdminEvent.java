package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class AudAdminEvent (not in the first commit).
public class AudAdminEvent {
    public boolean isAdmin() { return false; }
}
