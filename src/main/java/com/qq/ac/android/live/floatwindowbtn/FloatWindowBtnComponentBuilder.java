/*
 * Component builder; each build call returns a new FloatWindowBtnComponentImpl, so callers never
 * share one.
 */
package com.qq.ac.android.live.floatwindowbtn;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the floating-window button.
 */
public final class FloatWindowBtnComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new FloatWindowBtnComponentImpl();
    }
}
