/*
 * Wraps a RelativeLayout as a view binding root; getRoot returns whatever the public, non-final
 * rootView field currently holds.
 */
package com.qq.ac.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSwipRecyclerViewBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
