/*
 * A ViewModelProvider factory that ignores the requested class and returns a new PubJumpViewModel,
 * cast unchecked to T.
 */
package com.qq.ac.android.view.activity.debug.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class PubJumpViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @NonNull
    @Override
    @SuppressWarnings({"BadGenerics", "UncheckedCast"})
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new PubJumpViewModel();
    }
}
