/*
 * Holds a LifecycleRegistry that ComicBaseFragment drives by hand through getRegistry, while
 * observers see the same registry as this owner's Lifecycle.
 */
package com.qq.ac.android.view.fragment.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * <pre>
 *     通过实现 {@link LifecycleOwner}，提供了从别的地方监听Fragment上报可见性生命周期用的能力
 * </pre>
 */
public final class ComicLifecycleOwner implements LifecycleOwner {
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    public final LifecycleRegistry getRegistry() {
        return registry;
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.registry;
    }

}
