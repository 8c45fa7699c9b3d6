/*
 * A reader settings panel with a single brightness slider. initData maps the stored brightness
 * onto the slider's range. Every change is published to the view model and saved through
 * SharedPreferencesUtil, and releasing the slider sends a Beacon click report. The panel slides 55
 * dp in or out over 300 ms.
 */
package com.qq.ac.android.reader.comic.ui.dialog

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.SeekBar
import com.qq.ac.android.R
import com.qq.ac.android.reader.comic.ui.view.SettingsSeekBarView
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil

class ComicReaderTeenSettingsDialog: ComicReaderBaseDialog() {

    /**
     * This fixed distance is shared by the enter and exit animations.
     */
    private val translationDistance = ScreenUtils.dpToPx(55f).toFloat()
    private var brightnessSeekBar: SettingsSeekBarView? = null

    override fun initView(view: View) {
        brightnessSeekBar = view.findViewById(R.id.brightness_seek_bar)
    }

    override fun initData() {
        // seek bar progress is the brightness value minus 75
        brightnessSeekBar?.setMax(255 - 75)
        // For example, a stored brightness of 200 shows as progress 125, and the maximum of 180
        // maps the end of the bar to 255.
        brightnessSeekBar?.setProgress(SharedPreferencesUtil.getStrBrightAlpha() - 75)
        // The listener is attached after setProgress, so the initial sync does not echo back into
        // the view model or the preferences.
        brightnessSeekBar?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            // This runs for changes from code and from the user alike, since fromUser is not
            // checked.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Adding the offset back turns progress 0 to 180 into brightness 75 to 255.
                val value = progress + 75
                comicReaderViewModel.pageIndexLiveData.value = value
                SharedPreferencesUtil.setStrBrightAlpha(value)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val bean = ReportBean()
                // The reporter is the hosting activity, which must implement IReport for this cast
                // to succeed.
                bean.withReporter(activity as IReport)
                bean.withScene("setting")
                bean.withModule("light")
                BeaconReportUtil.reportOnPageClick(bean)
            }
        })
    }

    override fun createAnimation(isIn: Boolean): Animation {
        val animation = if (isIn)
            TranslateAnimation(0f, 0f, translationDistance, 0f) else
            TranslateAnimation(0f, 0f, 0f, translationDistance)
        animation.duration = 300
        return animation
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_comic_reader_teen_settings
    }

}
