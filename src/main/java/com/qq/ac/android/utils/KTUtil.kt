package com.qq.ac.android.utils

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A view of the activity, looked up on first use.
 */
@Suppress("UNCHECKED_CAST")
fun <V : View> Activity.bindView(id: Int): Lazy<V> = lazy { BindViewLambda(this, id).invoke() as V }

@JvmName("bindViewOf")
fun <V : View> bindView(activity: Activity, id: Int): Lazy<V> = activity.bindView(id)

/**
 * Sets the pager's current item before its adapter is notified, so that the data change does not
 * scroll from the old page to the new one.
 */
fun presetCurrentItem(viewPager: ViewPager, index: Int) {
    try {
        val field = ViewPager::class.java.getDeclaredField("mCurItem")
        field.isAccessible = true
        field.setInt(viewPager, index)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
