// Stand-in for the ad SDK's native ad data (never handed out: there is no ad).
package com.qq.e.tg.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.tg.nativ.widget.NativeAdContainer;

import java.util.Map;

public interface NativeUnifiedADData {
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImgUrl();
    void setRenderPosition(int position);
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, Map<View, Integer> clickViews);
    void setNativeAdEventListener(NativeADEventListener listener);
    void destroy();
    void pause();
    void resume();
}
