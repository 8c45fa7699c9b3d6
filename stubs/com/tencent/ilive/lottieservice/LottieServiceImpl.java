package com.tencent.ilive.lottieservice;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieCompositionInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;

import java.io.IOException;
import java.io.InputStream;

// Stand-in for the live SDK's Lottie service: its animation views are Lottie's own view; an
// animation that is not among the app's assets is left out (the view stays empty).
public class LottieServiceImpl implements LottieServiceInterface {
    @Override
    public LottieCompositionInterface getLottieComposition() {
        return null;
    }

    @Override
    public LottieAnimationViewInterface getLottieView(Context context) {
        return new View(context);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onCreate(Context context) {
    }

    /** Lottie's view as the SDK's animation view. */
    public static class View extends LottieAnimationView implements LottieAnimationViewInterface {
        public View(Context context) {
            super(context);
        }

        @Override
        public void setAnimation(String assetName) {
            try (InputStream in = getContext().getAssets().open(assetName)) {
                super.setAnimation(assetName);
            } catch (IOException e) {
                // no such animation among the assets
            }
        }
    }
}
