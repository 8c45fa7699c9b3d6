// Stand-in for the ad SDK's splash listener.
package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

public interface TGSplashAdListener {
    void onADFetch();
    void onADPresent();
    void onADExposure();
    void onADClicked();
    void onADTick(long leftTime);
    void onADDismissed();
    void onADSkip();
    void onNoAD(AdError error);
}
