/*
 * Holds a DrawerLayout in a public field and returns it, typed as DrawerLayout, from ViewBinding's
 * getRoot method.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityNovelReadBinding implements ViewBinding {

    @NonNull
    public DrawerLayout rootView;

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

}
