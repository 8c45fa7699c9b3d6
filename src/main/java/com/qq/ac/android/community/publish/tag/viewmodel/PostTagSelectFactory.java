/*
 * Saved-state ViewModel factory that builds a PostTagSelectModel from the provider's key, with no
 * default arguments supplied.
 */
package com.qq.ac.android.community.publish.tag.viewmodel;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import org.jetbrains.annotations.NotNull;

public final class PostTagSelectFactory  extends AbstractSavedStateViewModelFactory {

  public PostTagSelectFactory(@NotNull SavedStateRegistryOwner owner) {
    super(owner, null);
  }

  @NotNull
  @Override
  public <T extends ViewModel> T create(@NotNull String key, @NotNull Class<T> modelClass,
      @NotNull SavedStateHandle handle) {
    // Whatever class is requested, the result is a PostTagSelectModel, and the SavedStateHandle is
    // not passed on.
    return (T) new PostTagSelectModel(key);
  }
}
