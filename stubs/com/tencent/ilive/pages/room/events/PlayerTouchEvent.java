package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class PlayerTouchEvent (not in the first commit).
public class PlayerTouchEvent {
    public android.view.MotionEvent motionEvent;
}
