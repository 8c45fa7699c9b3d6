package com.tencent.falco.base.libapi.lottie;

// Stand-in for the live SDK's interface LottieServiceInterface (not in the first commit).
public interface LottieServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface getLottieView(android.content.Context context);
    com.tencent.falco.base.libapi.lottie.LottieCompositionInterface getLottieComposition();
}
