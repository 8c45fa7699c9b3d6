package com.qq.ac.android.live.notice;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the air ticket notice bar.
 */
public final class AirTicketComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new AirTicketComponentImpl();
    }
}
