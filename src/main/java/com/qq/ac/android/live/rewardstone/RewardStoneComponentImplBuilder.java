/*
 * Keeps no state. Each build call returns a new RewardStoneComponentImpl, typed only as Object.
 */
package com.qq.ac.android.live.rewardstone;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the reward stone entry.
 */
public final class RewardStoneComponentImplBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new RewardStoneComponentImpl();
    }
}
