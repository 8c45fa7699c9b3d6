package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's event of a change of follow state of a user.
public class FollowEvent {
    public long uid;
    public boolean followed;

    public FollowEvent(long uid, boolean followed) {
        this.uid = uid;
        this.followed = followed;
    }
}
