/*
 * Holds a RelativeLayout in a public field and returns it, typed as RelativeLayout, from
 * ViewBinding's getRoot.
 */
package com.qq.ac.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySurpriseDebugBinding implements ViewBinding {

    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
