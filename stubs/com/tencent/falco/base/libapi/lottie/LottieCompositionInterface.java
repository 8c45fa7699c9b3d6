package com.tencent.falco.base.libapi.lottie;

// Stand-in for the live SDK's interface LottieCompositionInterface (not in the first commit).
public interface LottieCompositionInterface {
}
