/*
 * Holds a ScrollView in a public field and returns it, typed as ScrollView, from ViewBinding's
 * getRoot.
 */
package com.qq.ac.android.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySearchHistoryBinding implements ViewBinding {

    @NonNull
    public ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

}
