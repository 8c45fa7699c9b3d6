package com.tencent.ilive.roomlikebuttoncomponentinterface;

// Stand-in for the live SDK's interface RoomLikeButtonComponent (not in the first commit).
public interface RoomLikeButtonComponent {
    java.lang.Object/*?*/ getRootView();
    void setOnRoomLikeBtnClickListener(android.view.View.OnClickListener onClickListener);
    java.lang.Object/*?*/ getVisibility();
    void playAnimation();
    void setVisibility(int i);
    void setAdapter(com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponentAdapter roomLikeButtonComponentAdapter);
}
