/*
 * A DynamicLayout that replaces its children with a given list, giving each the same size, margins
 * and padding. Defaults are wrap-content width, 23 dp height, 13 dp left and right padding and no
 * margins. Setters change the values used by the next addViews call, and move touch events return
 * false before reaching the base class.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.ac.android.utils.ScreenUtils;

import java.util.Iterator;
import java.util.List;

public class TopicTagsSelectContainer extends DynamicLayout {
    public int childWidth;
    public int childHeight;
    /**
     * Read as left, top, right, bottom, so each array needs at least four entries; null margins
     * are skipped, and childMargins starts null.
     */
    public int[] childMargins;
    public int[] childPaddings;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public TopicTagsSelectContainer(@NonNull Context context) {
        super(context);
        initDefaults(context);
    }

    public TopicTagsSelectContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public TopicTagsSelectContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults(context);
    }

    /**
     * Called from every constructor so all three creation paths share the same defaults.
     */
    public final void initDefaults(Context context) {
        childWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
        childHeight = ScreenUtils.dpToPxWithContext(context, 23);
        childPaddings = new int[]{ScreenUtils.dpToPxWithContext(context, 13) /*left*/, 0 /*top*/, ScreenUtils.dpToPxWithContext(context, 13) /*right*/, 0 /*bottom*/};
    }

    @Override
    public void addViews(List<? extends View> views) {
        // Clearing first makes each call replace the children rather than append; an empty list
        // leaves the container empty.
        this.removeAllViews();
        FrameLayout.LayoutParams p;

        Iterator<? extends View> it = views.iterator();

        // One LayoutParams instance is shared by every child, so changing it later affects all of
        // them.
        p = new FrameLayout.LayoutParams(childWidth, childHeight);
        if (childMargins != null) {
            p.setMargins(childMargins[0], childMargins[1], childMargins[2], childMargins[3]);
        }

        while (it.hasNext())
        {
            View v = it.next();
            v.setLayoutParams(p);
            if (childPaddings != null)
            {
                // Overwrites any padding the view already had.
                v.setPadding(childPaddings[0], childPaddings[1], childPaddings[2], childPaddings[3]);
            }

            // addView throws IllegalStateException for a child that still has a parent, so it is
            // detached first.
            if (v.getParent() != null)
            {
                ((ViewGroup)v.getParent()).removeView(v);
            }

            this.addView(v);
        }
    }

    /**
     * Setters do not touch existing children; the new values apply on the next addViews call.
     */
    public void setChildHeight(int childHeight)
    {
        this.childHeight = childHeight;
    }
    public void setChildWidth(int childWidth)
    {
        this.childWidth = childWidth;
    }
    public void setChildMargins(int[] childMargins)
    {
        this.childMargins = childMargins;
    }
    public void setChildPaddings(int[] childPaddings)
    {
        this.childPaddings = childPaddings;
    }
}
