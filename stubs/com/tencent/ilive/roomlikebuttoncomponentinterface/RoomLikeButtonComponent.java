package com.tencent.ilive.roomlikebuttoncomponentinterface;

// Stand-in for the live SDK's interface RoomLikeButtonComponent (not in the first commit).
public interface RoomLikeButtonComponent {
    android.view.View getRootView();
    void setOnRoomLikeBtnClickListener(android.view.View.OnClickListener onClickListener);
    int getVisibility();
    void playAnimation();
    void setVisibility(int i);
    void setAdapter(com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponentAdapter roomLikeButtonComponentAdapter);
    void cancelAnimation();
}
