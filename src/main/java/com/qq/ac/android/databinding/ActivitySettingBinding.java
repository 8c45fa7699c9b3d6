/*
 * Holds a ThemeLinearLayout in a public field and returns it from ViewBinding's getRoot with its
 * exact type, avoiding casts.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.themeview.ThemeLinearLayout;

public final class ActivitySettingBinding implements ViewBinding {

    @NonNull
    public ThemeLinearLayout rootView;

    @Override
    @NonNull
    public ThemeLinearLayout getRoot() {
        return rootView;
    }

}
