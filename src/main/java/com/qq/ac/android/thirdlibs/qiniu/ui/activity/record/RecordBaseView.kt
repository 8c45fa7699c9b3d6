package com.qq.ac.android.thirdlibs.qiniu.ui.activity.record

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoRecordActivity

/**
 * One tab of the record page (video or picture set). VideoRecordActivity builds the tab's views
 * through handleLaunch and forwards its own life cycle, results and key presses to the tab shown.
 */
interface RecordBaseView {
    fun handleLaunch(activity: Activity, intent: Intent?, rootView: View)

    fun setVisibility(visibility: Int)

    fun setBottomTabListener(listener: VideoRecordActivity.BottomTabListener)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean

    fun onResume()

    fun onPause()

    fun onDestroy()
}
