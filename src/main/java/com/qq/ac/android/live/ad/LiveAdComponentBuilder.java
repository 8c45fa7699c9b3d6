/*
 * Component builder for the live SDK; each build call returns a new LiveAdComponentImpl instance.
 */
package com.qq.ac.android.live.ad;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the room's ad picture.
 */
public final class LiveAdComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new LiveAdComponentImpl();
    }
}
