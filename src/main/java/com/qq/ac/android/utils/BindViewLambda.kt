/*
 * Finds a view by id in the activity when invoked, throwing if it is absent.
 */
package com.qq.ac.android.utils

import android.app.Activity
import android.view.View

internal class BindViewLambda(private val activity: Activity, private val id: Int) : () -> View {
    override operator fun invoke(): View {
        return activity.findViewById<View>(id)!!
    }
}
