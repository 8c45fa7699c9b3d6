package com.tencent.ilive.uicomponent.floatheartcomponent_interface;

// Stand-in for the live SDK's class FloatHeartComponent (not in the first commit).
public class FloatHeartComponent {
    public void playAnimatorOnce(android.graphics.Bitmap bitmap, int i, int i2) {}
    public void setTotalRoomLikeBubbleVisibility(int i) {}
    public void updateTotalRoomLike(long l) {}
    public void updateRoomLikeBubbleView(android.view.View view) {}
}
