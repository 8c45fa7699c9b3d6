package com.tencent.falco.base.libapi.lottie;

// Stand-in for the live SDK's interface LottieAnimationViewInterface (not in the first commit).
public interface LottieAnimationViewInterface {
    void setRepeatMode(int i);
    void setRepeatCount(int i);
    void playAnimation();
    void clearAnimation();
    void setAnimation(String s);
    void setVisibility(int i);
    void addAnimatorListener(android.animation.Animator.AnimatorListener animatorListener);
    boolean isAnimating();
    void cancelAnimation();
}
