/*
 * Holds a RefreshLayout in a public field and returns it, typed as RefreshLayout, from
 * ViewBinding's getRoot.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.RefreshLayout;

public final class ActivityTagDetailBinding implements ViewBinding {

    @NonNull
    public RefreshLayout rootView;

    @Override
    @NonNull
    public RefreshLayout getRoot() {
        return rootView;
    }

}
