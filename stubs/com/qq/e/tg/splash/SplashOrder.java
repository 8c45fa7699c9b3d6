// Stand-in for the ad SDK's splash order.
package com.qq.e.tg.splash;

import android.content.Context;

public class SplashOrder {
    public SplashOrder(Context context, String appId) { }
}
