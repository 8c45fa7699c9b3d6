/*
 * Holds a ThemeRelativeLayout in a public field and returns it from ViewBinding's getRoot with its
 * exact type, needing no cast.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.themeview.ThemeRelativeLayout;

public final class ActivityTopicDetailBinding implements ViewBinding {

    @NonNull
    public ThemeRelativeLayout rootView;

    @Override
    @NonNull
    public ThemeRelativeLayout getRoot() {
        return rootView;
    }

}
