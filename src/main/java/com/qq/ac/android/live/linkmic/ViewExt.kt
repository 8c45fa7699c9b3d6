/*
 * Extension shorthands that set any View's visibility to GONE or VISIBLE.
 */
package com.qq.ac.android.live.linkmic

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
