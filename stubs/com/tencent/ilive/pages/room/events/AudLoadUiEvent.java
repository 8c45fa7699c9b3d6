package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class AudLoadUiEvent (not in the first commit).
public class AudLoadUiEvent {
    public AudLoadUiEvent(short s) {}
}
