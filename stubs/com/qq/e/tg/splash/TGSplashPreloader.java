// Stand-in for the ad SDK's splash preloader: there is nothing to preload.
package com.qq.e.tg.splash;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TGSplashPreloader {
    public TGSplashPreloader(Context context, String appId, String posId, LoadAdParams params) { }
    public void execute(SplashADPreloadListener listener) { AdError.later(() -> listener.onError(AdError.NO_AD)); }
}
