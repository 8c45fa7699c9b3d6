/*
 * Keeps no state. Each build call returns a new ManagerComponentImpl, so no instance is shared
 * between calls.
 */
package com.qq.ac.android.live.manager;

import com.tencent.ilive.base.component.BaseComponentBuilder;

/**
 * Builds the room manager entry.
 */
public final class ManagerComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new ManagerComponentImpl();
    }
}
