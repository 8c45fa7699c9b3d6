package com.tencent.ilive.linkmicmaskcomponent_interface;

// Stand-in for the live SDK's interface LinkMicMaskComponentAdapter (not in the first commit).
public interface LinkMicMaskComponentAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLog();
    com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface getLottieAnimationView(android.content.Context context);
}
