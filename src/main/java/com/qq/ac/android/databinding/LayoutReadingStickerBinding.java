/*
 * Exposes a ReadingStickerView as a view binding root; getRoot simply returns the public rootView
 * field, which this class never assigns.
 */
package com.qq.ac.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.ac.android.view.ReadingStickerView;

public final class LayoutReadingStickerBinding implements ViewBinding {
    @NonNull
    public ReadingStickerView rootView;

    @Override
    @NonNull
    public ReadingStickerView getRoot() {
        return rootView;
    }
}
