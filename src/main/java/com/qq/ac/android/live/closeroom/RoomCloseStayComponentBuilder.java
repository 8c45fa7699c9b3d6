package com.qq.ac.android.live.closeroom;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the panel that asks a leaving viewer to stay.
 */
public final class RoomCloseStayComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new RoomCloseStayComponentImpl();
    }
}
