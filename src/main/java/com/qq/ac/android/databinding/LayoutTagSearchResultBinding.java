/*
 * Exposes a plain View as a view binding root; getRoot returns the public rootView field, which
 * this class never assigns.
 */
package com.qq.ac.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutTagSearchResultBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
