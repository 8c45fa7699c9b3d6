package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class PlayOverEvent (not in the first commit).
public class PlayOverEvent {
    public static com.tencent.ilive.pages.room.events.ShowLiveOverEvent.Source Source;
    public PlayOverEvent(String s, Object o) {}
}
