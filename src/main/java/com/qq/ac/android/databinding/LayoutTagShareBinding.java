/*
 * Exposes a ShareBtnView as a view binding root; getRoot returns the public rootView field, which
 * this class never assigns.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.ShareBtnView;

public final class LayoutTagShareBinding implements ViewBinding {
    @NonNull
    public ShareBtnView rootView;

    @Override
    @NonNull
    public ShareBtnView getRoot() {
        return rootView;
    }
}
