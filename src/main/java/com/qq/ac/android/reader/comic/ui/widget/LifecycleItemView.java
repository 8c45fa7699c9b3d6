/*
 * Base item view that is its own LifecycleOwner, so observers tied to it follow the item's life
 * instead of the screen's. The registry starts INITIALIZED. bindItem or restartLifecycle drives it
 * to STARTED, and destroyItem or recycle drives it to DESTROYED.
 */
package com.qq.ac.android.reader.comic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LifecycleItemView<T> extends ConstraintLayout implements LifecycleOwner {

    public final LifecycleRegistry registry;

    public LifecycleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registry = new LifecycleRegistry(this);
        registry.setCurrentState(Lifecycle.State.INITIALIZED);
    }

    public LifecycleItemView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LifecycleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public LifecycleItemView(Context context) {
        this(context, null, 0, 6, null);
    }


    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    /**
     * Subclasses that override this must call super so the lifecycle still reaches STARTED; the
     * item itself is not used here.
     */
    @CallSuper
    public void bindItem(T item) {
        registry.setCurrentState(Lifecycle.State.CREATED);
        registry.setCurrentState(Lifecycle.State.STARTED);
    }

    /**
     * Takes the same state steps as bindItem without needing an item, and is final so subclasses
     * cannot change them.
     */
    public final void restartLifecycle() {
        registry.setCurrentState(Lifecycle.State.CREATED);
        registry.setCurrentState(Lifecycle.State.STARTED);
    }

    @CallSuper
    public void destroyItem() {
        registry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    @CallSuper
    public void recycle() {
        registry.setCurrentState(Lifecycle.State.DESTROYED);
    }
}
