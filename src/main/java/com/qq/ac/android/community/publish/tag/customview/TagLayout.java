/*
 * A RecyclerView that installs a CustomLayoutManager built from two 12 dp pixel values and
 * switches item animations off. All three constructors do the same, so instances created in code
 * and from XML behave alike.
 */
package com.qq.ac.android.community.publish.tag.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.utils.ScreenUtils;

public final class TagLayout extends RecyclerView {
    public TagLayout(Context context) {
        super(context);
        // With no item animator, adapter updates apply at once without change or move animations.
        setItemAnimator(null);
        setLayoutManager(new CustomLayoutManager(ScreenUtils.dpToPx(12.0f), ScreenUtils.dpToPx(12.0f)));
    }

    public TagLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setItemAnimator(null);
        setLayoutManager(new CustomLayoutManager(ScreenUtils.dpToPx(12.0f), ScreenUtils.dpToPx(12.0f)));
    }

    public TagLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setItemAnimator(null);
        setLayoutManager(new CustomLayoutManager(ScreenUtils.dpToPx(12.0f), ScreenUtils.dpToPx(12.0f)));
    }
}
