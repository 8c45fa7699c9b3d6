package com.tencent.ilive.roomlikebuttoncomponentinterface;

// Stand-in for the live SDK's interface RoomLikeButtonComponentAdapter (not in the first commit).
public interface RoomLikeButtonComponentAdapter {
    com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface getLottieAnimationView(android.content.Context context);
}
