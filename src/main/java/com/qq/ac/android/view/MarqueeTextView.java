/*
 * TextView whose marquee keeps scrolling without real focus. isFocused always reports true, and
 * focus-loss callbacks are swallowed, so TextView never learns that focus went away.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 改写textview的走马灯效果
 */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 屏蔽{@link #isFocused()} 这个方法
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction,
                    previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Same rule for window focus: only a gain is forwarded.
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

}
