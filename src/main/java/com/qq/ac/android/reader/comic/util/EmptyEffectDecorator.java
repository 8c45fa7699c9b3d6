package com.qq.ac.android.reader.comic.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 空效果装饰器
 */
public final class EmptyEffectDecorator extends me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator {
    /**
     * Only translateView and translateViewAndEvent are overridden, both as no-ops. The adapter goes straight to the base
     * constructor.
     */
    public EmptyEffectDecorator(me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter viewAdapter) {
        super(viewAdapter);
    }

    @Override
    public void translateView(View view, float position) {
        // 空实现
    }

    @Override
    public void translateViewAndEvent(View view, float position, MotionEvent event) {
        // 空实现
    }
}
