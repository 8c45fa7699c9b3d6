package com.qq.ac.android.community.live.ui

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gives a view the view model of the screen it stands on, so the rank data outlives the view;
 * outside such a screen the view gets a model of its own.
 */
class AnchorRankModelFactory(private val view: View) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val owner = view.context as? ViewModelStoreOwner ?: return modelClass.newInstance()
        return ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory()).get(modelClass)
    }
}
