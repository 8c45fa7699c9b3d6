// Stand-in for the ad SDK's splash ad: a fetch answers "no ad".
package com.qq.e.tg.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TGSplashAD {
    private final TGSplashAdListener listener;

    public TGSplashAD(Context context, View skipView, String appId, String posId, TGSplashAdListener listener, int fetchDelay, View floatView) { this.listener = listener; }
    public void setLoadAdParams(LoadAdParams params) { }
    public void fetchAndShowIn(ViewGroup container) { AdError.later(() -> listener.onNoAD(AdError.NO_AD)); }
    public void setAdLogoView(View view) { }
    public void setPreloadView(View view) { }
}
