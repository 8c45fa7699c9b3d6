/*
 * Component builder; each build call returns a new BottomPromptComponentImpl, so callers never
 * share one.
 */
package com.qq.ac.android.live.followprompt;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the follow / join-fan-club prompt.
 */
public final class BottomPromptComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new BottomPromptComponentImpl();
    }
}
