/*
 * Shows the gift guide by inflating layout_gift_guide into itself; both constructors run the same
 * init, so creating it in code or from XML gives the same content.
 */
package com.qq.ac.android.live.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.qq.ac.android.live.R;

public final class GiftGuideView extends LinearLayout {

    public GiftGuideView(Context context) {
        super(context);
        init();
    }

    public GiftGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_guide, this);

    }
}
