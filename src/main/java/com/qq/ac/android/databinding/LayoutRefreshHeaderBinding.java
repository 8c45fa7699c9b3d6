/*
 * Wraps a LinearLayout as a view binding root; getRoot returns whatever the public, non-final
 * rootView field currently holds.
 */
package com.qq.ac.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutRefreshHeaderBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
