package com.qq.ac.android.view.tablayout

import android.view.View

/** One tab of a TopTabLayout. */
interface TopTabView {
    fun getView(): View

    fun select()

    fun deselect()

    fun setInitialSelected()

    fun refresh()
}
