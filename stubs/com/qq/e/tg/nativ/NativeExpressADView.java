// Stand-in for the ad SDK's express ad view (never handed out: there is no ad).
package com.qq.e.tg.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) { super(context); }
    public void render() { }
    public void destroy() { }
}
