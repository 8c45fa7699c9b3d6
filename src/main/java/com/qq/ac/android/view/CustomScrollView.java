/*
 * A NestedScrollView that passes each touch event reaching interception to an outside listener
 * first. The listener can only watch the events, and NestedScrollView still makes the intercept
 * decision. Call setInterceptTouchEvent to set the listener, or pass null to stop forwarding.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import java.util.Objects;

public final class CustomScrollView extends NestedScrollView {
    public InterceptTouchEvent interceptListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The callback returns nothing, so the return value below always comes from the
        // superclass.
        InterceptTouchEvent interceptTouchEvent = interceptListener;
        if (interceptTouchEvent != null) {
            // A null event throws NullPointerException here, before the listener sees it.
            Objects.requireNonNull(ev);
            interceptTouchEvent.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }


    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public final void setInterceptTouchEvent(InterceptTouchEvent event) {
        this.interceptListener = event;
    }

    public interface InterceptTouchEvent {
        void onInterceptTouchEvent(MotionEvent ev);
    }
}
