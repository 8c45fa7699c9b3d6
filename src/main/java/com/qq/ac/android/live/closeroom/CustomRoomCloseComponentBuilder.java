/*
 * Component builder; each build call returns a new CustomRoomCloseComponentImpl, so callers never
 * share one.
 */
package com.qq.ac.android.live.closeroom;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the room's close button.
 */
public final class CustomRoomCloseComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new CustomRoomCloseComponentImpl();
    }
}
