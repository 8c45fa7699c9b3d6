/*
 * Holds a CoordinatorLayout in a public field and returns it, typed as CoordinatorLayout, from
 * ViewBinding's getRoot, avoiding casts.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityTeenComicdetailBinding implements ViewBinding {

    @NonNull
    public CoordinatorLayout rootView;

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

}
