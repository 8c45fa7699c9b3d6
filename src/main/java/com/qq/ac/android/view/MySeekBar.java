/*
 * An AppCompatSeekBar that keeps only a weak reference to the drawable last passed to setThumb.
 * getThumb and getSeekBarThumb both read that reference, so they return null before any setThumb
 * call or once the drawable has been garbage-collected.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;

public class MySeekBar extends AppCompatSeekBar {
    public WeakReference<Drawable> thumbRef;

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Drawable getSeekBarThumb() {
        if(this.thumbRef != null) {
            return this.thumbRef.get();
        } else {
            return null;
        }
    }

    @Override
    public Drawable getThumb() {
        if(this.thumbRef != null) {
            return this.thumbRef.get();
        } else {
            return null;
        }
    }

    @Override
    public void setThumb(Drawable d) {
        super.setThumb(d);
        // The base class receives the drawable first, and only then is the weak reference
        // replaced.
        this.thumbRef = new WeakReference<>(d);
    }
}
