package com.tencent.ilive.lottieservice;

// Stand-in for the live SDK's class LottieServiceImpl (not in the first commit).
public class LottieServiceImpl implements com.tencent.falco.base.libapi.lottie.LottieServiceInterface {
    @Override
    public com.tencent.falco.base.libapi.lottie.LottieCompositionInterface getLottieComposition() { return null; }
    @Override
    public com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface getLottieView(android.content.Context context) { return null; }
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
