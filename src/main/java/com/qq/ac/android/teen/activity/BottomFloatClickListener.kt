/*
 * Click listener singleton whose onClick ignores every click it receives.
 */
package com.qq.ac.android.teen.activity

import android.view.View

object BottomFloatClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
