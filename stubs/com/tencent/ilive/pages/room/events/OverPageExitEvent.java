package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class OverPageExitEvent (not in the first commit).
public class OverPageExitEvent {
}
