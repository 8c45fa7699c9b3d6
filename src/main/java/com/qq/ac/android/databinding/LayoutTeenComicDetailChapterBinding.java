/*
 * Exposes a ThemeRelativeLayoutClick as a view binding root; getRoot returns the public rootView
 * field, which nothing in this class ever assigns or checks.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.themeview.ThemeRelativeLayoutClick;

public final class LayoutTeenComicDetailChapterBinding implements ViewBinding {
    @NonNull
    public ThemeRelativeLayoutClick rootView;

    @Override
    @NonNull
    public ThemeRelativeLayoutClick getRoot() {
        return rootView;
    }
}
