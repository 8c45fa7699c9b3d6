/*
 * Wraps a ConstraintLayout as a view binding root; getRoot returns the public rootView field,
 * which nothing in this class assigns.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutRoleAvaterBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
