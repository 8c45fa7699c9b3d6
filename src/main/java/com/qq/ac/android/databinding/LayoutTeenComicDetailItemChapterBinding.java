/*
 * Exposes a RelativeLayout as a view binding root; getRoot returns the public rootView field,
 * which nothing in this class ever assigns.
 */
package com.qq.ac.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutTeenComicDetailItemChapterBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
