package com.qq.ac.android.live.anchorinfo;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the room's anchor info bar.
 */
public final class AnchorInfoBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new AnchorInfoComponentImpl();
    }
}
