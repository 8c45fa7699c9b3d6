/*
 * Holds a ConstraintLayout in a public field and returns it, typed as ConstraintLayout, from
 * ViewBinding's getRoot, avoiding casts.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityTeenPwdBinding implements ViewBinding {

    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
