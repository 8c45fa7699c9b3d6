// Stand-in for the player kit's pause-ad view: an empty frame, kept hidden (no ad).
package com.tencent.liteav.play.superplayer.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TCVodSuspendAd extends FrameLayout {
    public TCVodSuspendAd(Context context) { super(context); setVisibility(GONE); }
    public TCVodSuspendAd(Context context, AttributeSet attrs) { super(context, attrs); setVisibility(GONE); }
}
