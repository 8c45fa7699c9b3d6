/*
 * Holds a FrameLayout in a public field and returns it, typed as FrameLayout, from ViewBinding's
 * getRoot.
 */
package com.qq.ac.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityUserHeaderBinding implements ViewBinding {

    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}
