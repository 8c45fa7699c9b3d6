/*
 * Exposes a ReadingShopView as a view binding root; getRoot returns whatever the public rootView
 * field currently holds.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.ReadingShopView;

public final class LayoutReadingShopBinding implements ViewBinding {
    @NonNull
    public ReadingShopView rootView;

    @Override
    @NonNull
    public ReadingShopView getRoot() {
        return rootView;
    }
}
