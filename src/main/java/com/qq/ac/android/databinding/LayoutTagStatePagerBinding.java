/*
 * Exposes a PageStateView as a view binding root; getRoot returns the public rootView field, which
 * this class never assigns.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.PageStateView;

public final class LayoutTagStatePagerBinding implements ViewBinding {
    @NonNull
    public PageStateView rootView;

    @Override
    @NonNull
    public PageStateView getRoot() {
        return rootView;
    }
}
