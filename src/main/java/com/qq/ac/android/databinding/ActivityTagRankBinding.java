/*
 * Holds a LinearLayout in a public field and returns it, typed as LinearLayout, from ViewBinding's
 * getRoot.
 */
package com.qq.ac.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTagRankBinding implements ViewBinding {

    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
