/*
 * Keeps no state. Each build call returns a new LiveSquareComponentImpl as a plain Object.
 */
package com.qq.ac.android.live.square;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the live square entry.
 */
public final class LiveSquareComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new LiveSquareComponentImpl();
    }
}
