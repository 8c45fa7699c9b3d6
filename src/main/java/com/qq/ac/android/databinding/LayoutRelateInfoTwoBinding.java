/*
 * Exposes a ThemeRelativeLayout as a view binding root; getRoot returns the public rootView field,
 * which this class never sets itself.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.themeview.ThemeRelativeLayout;

public final class LayoutRelateInfoTwoBinding implements ViewBinding {
    @NonNull
    public ThemeRelativeLayout rootView;

    @Override
    @NonNull
    public ThemeRelativeLayout getRoot() {
        return rootView;
    }
}
