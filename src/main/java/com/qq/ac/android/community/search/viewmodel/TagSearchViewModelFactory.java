/*
 * Factory that returns a new TagSearchViewModel for every request, whatever class is asked for.
 */
package com.qq.ac.android.community.search.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

public final class TagSearchViewModelFactory implements ViewModelProvider.Factory {
    @NotNull
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        return (T) new TagSearchViewModel();
    }
}
