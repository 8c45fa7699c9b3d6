package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class ShowLiveOverEvent (not in the first commit).
public class ShowLiveOverEvent {
    public static enum Source {
        AUDIENCE_PUSH
    }
    public java.lang.String notify;
    public com.tencent.ilive.pages.room.events.ShowLiveOverEvent.Source source;
}
