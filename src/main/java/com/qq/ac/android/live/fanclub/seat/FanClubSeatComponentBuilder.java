package com.qq.ac.android.live.fanclub.seat;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the fan club seat entry; its module hands it the image loader and the click action.
 */
public final class FanClubSeatComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new FanClubSeatComponentImpl();
    }
}
