package com.qq.ac.android.live.liveover;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the page shown when the live has ended.
 */
public final class LiveOverComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new LiveOverComponentImpl();
    }
}
