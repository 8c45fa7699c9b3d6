/*
 * Factory that passes the publish screen's Bundle into PublishViewModel, whose only constructor
 * takes that Bundle.
 */
package com.qq.ac.android.community.publish.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PublishViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final Bundle bundle;

    public PublishViewModelFactory(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        this.bundle = bundle;
    }


    @NotNull
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> aClass) {
        Intrinsics.checkNotNullParameter(aClass, "modelClass");
        // Matches any class that PublishViewModel is assignable to, such as ViewModel itself;
        // other classes fall back to NewInstanceFactory's no-arg construction.
        return (T) (aClass.isAssignableFrom(PublishViewModel.class) ? new PublishViewModel(bundle) : super.create(aClass));
    }
}
