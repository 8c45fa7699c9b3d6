/*
 * A bottom settings panel in the comic reader for danmu display: opacity, text size, number of
 * rows and scroll speed. initView binds the controls and must run before initData. initData
 * attaches the listeners, takes the DanmuManager from comicReaderListener, and fills the controls
 * from it. Each listener writes its change to the manager and calls updateSettingViews to refresh
 * the bars and labels. It then sends a Beacon click report under the scene "roast_set". The layout
 * and slide distance depend on the orientation that is read once when the dialog is created.
 */
package com.qq.ac.android.reader.comic.ui.dialog

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.SeekBar
import android.widget.TextView
import com.qq.ac.android.R
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.ScaleSeekBar
import com.qq.ac.android.view.danmu.DanmuManager

class ComicReaderDanmuSettingDialog : ComicReaderBaseDialog() {
    private lateinit var mSeekAlpha: SeekBar
    private lateinit var mSeekSize: ScaleSeekBar
    private lateinit var mSeekTrajectory: ScaleSeekBar
    private lateinit var mSeekSpeed: ScaleSeekBar
    private lateinit var mAlphaMsg: TextView
    private lateinit var mSizeMsg: TextView
    private lateinit var mTrajectoryMsg: TextView
    private lateinit var mSpeedMsg: TextView
    private var danmuManager: DanmuManager? = null
    private var danmuSetView: View? = null

    /**
     * This is read once when the dialog object is built, so the layout choice and the slide
     * distance stay fixed for this instance even if the orientation changes later.
     */
    private val vertical: Boolean = ComicBookUtil.isVerticalOrientation()

    /**
     * This binds every lateinit view. It must run before initData and before any listener fires,
     * since all of them dereference these fields.
     */
    override fun initView(view: View) {
        danmuSetView = view.findViewById(R.id.view_danmu_set)
        mSeekAlpha = view.findViewById<SeekBar>(R.id.seekbar_alpha)
        mSeekSize = view.findViewById(R.id.seekbar_size)
        mSeekTrajectory = view.findViewById(R.id.seekbar_trajectory)
        mSeekTrajectory.setChooseCount(7)
        mSeekSpeed = view.findViewById(R.id.seekbar_speed)
        mAlphaMsg = view.findViewById<TextView>(R.id.alpha_msg)
        mSizeMsg = view.findViewById<TextView>(R.id.size_msg)
        mTrajectoryMsg = view.findViewById<TextView>(R.id.trajectory_msg)
        mSpeedMsg = view.findViewById<TextView>(R.id.speed_msg)
    }

    override fun initData() {
        mSeekAlpha.setOnSeekBarChangeListener(alphaSeekBarListener)
        mSeekSize.setScaleSeekBarListener(fontListener)
        mSeekTrajectory.setScaleSeekBarListener(rowsListener)
        mSeekSpeed.setScaleSeekBarListener(speedListener)
        // The manager comes from the reader host and may be null. In that case the level listeners
        // skip the setting change but still send their click report.
        danmuManager = comicReaderListener.danmuManager
        // This pulls the current values into the controls. It dereferences danmuManager with !!,
        // so a manager is required at this point.
        updateSettingViews()
    }

    private val alphaSeekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
            // Only user drags are applied. updateSettingViews sets progress from code, which calls
            // back here with b false, so this check keeps that sync from re-entering.
            if (danmuManager != null && b) {
                // progress is the alpha percentage minus 30
                val value = (seekBar.progress + 30f) / 100f
                // For example, progress 50 gives an opacity of 0.8, and progress 0 gives 0.3.
                danmuManager!!.danmuAlpha = value
                updateSettingViews()
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        // The report is sent once when the finger lifts, not on every progress step. The cast
        // assumes the host context implements IReport and throws otherwise.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val bean = ReportBean()
            bean.withReporter(context as IReport)
            bean.withScene("roast_set")
            bean.withModule("trans")
            BeaconReportUtil.reportOnPageClick(bean)
        }
    }

    private val fontListener = object : ScaleSeekBar.ScaleSeekBarListener {
        override fun onLevelSelected(level: Int) {
            if (danmuManager != null) {
                // Levels 1 to 4 select the four named sizes in this order. Any other level, such
                // as 0 or 5, falls through to the large size.
                when (level) {
                    1 -> danmuManager!!.setDanmuSizeSmall()
                    2 -> danmuManager!!.setDanmuSizeSmaller()
                    3 -> danmuManager!!.setDanmuSizeStandard()
                    4 -> danmuManager!!.setDanmuSizeLarger()
                    else -> danmuManager!!.setDanmuSizeLarge()
                }
                updateSettingViews()
            }
            // Unlike the opacity bar, each level pick is reported right away, even when no manager
            // is present.
            val bean = ReportBean()
            bean.withReporter(context as IReport)
            bean.withScene("roast_set")
            bean.withModule("font")
            BeaconReportUtil.reportOnPageClick(bean)
        }
    }

    private val rowsListener = object : ScaleSeekBar.ScaleSeekBarListener {
        override fun onLevelSelected(level: Int) {
            if (danmuManager != null) {
                // The level is stored as the trajectory mode with no mapping. updateSettingViews
                // shows it back as that number followed by 行.
                danmuManager!!.trajectoryMode = level
                updateSettingViews()
            }
            val bean = ReportBean()
            bean.withReporter(context as IReport)
            bean.withScene("roast_set")
            bean.withModule("rows")
            BeaconReportUtil.reportOnPageClick(bean)
        }
    }

    private val speedListener = object : ScaleSeekBar.ScaleSeekBarListener {
        override fun onLevelSelected(level: Int) {
            if (danmuManager != null) {
                // This follows the size bar's pattern: levels 1 to 4 run from slowest to fast, and
                // any other level selects the fastest speed.
                when (level) {
                    1 -> danmuManager!!.setDanmuSpeedSlowest()
                    2 -> danmuManager!!.setDanmuSpeedSlow()
                    3 -> danmuManager!!.setDanmuSpeedNormal()
                    4 -> danmuManager!!.setDanmuSpeedFast()
                    else -> danmuManager!!.setDanmuSpeedFastest()
                }
                updateSettingViews()
            }
            val bean = ReportBean()
            bean.withReporter(context as IReport)
            bean.withScene("roast_set")
            bean.withModule("speed")
            BeaconReportUtil.reportOnPageClick(bean)
        }
    }

    override fun createAnimation(isIn: Boolean): Animation {
        // The slide distance is 290 dp in the vertical layout and 166 dp in the horizontal one.
        val height = if (vertical) ScreenUtils.dpToPx(290f) else ScreenUtils.dpToPx(166f)
        // Entering starts offset downward by that height and moves to the resting position.
        // Leaving does the reverse, and both take 300 ms.
        val animation = if (isIn)
            TranslateAnimation(0f, 0f, height.toFloat(), 0f) else
            TranslateAnimation(0f, 0f, 0f, height.toFloat())
        animation.duration = 300

        return animation
    }

    private fun updateSettingViews() {
        // This is the inverse of the listener's mapping: an opacity of 0.8 becomes progress 50,
        // and the label shows 80%.
        mSeekAlpha.progress = (danmuManager!!.danmuAlpha * 100 - 30).toInt()
        // The bar levels are read from SharedPreferencesUtil while the labels come from
        // danmuManager. So the bars show the stored preferences and the labels show the manager's
        // current values.
        mSeekSize.setLevel(SharedPreferencesUtil.getComicDanmuSize())
        mSeekTrajectory.setLevel(SharedPreferencesUtil.getComicDanmuTrajectory())
        mSeekSpeed.setLevel(SharedPreferencesUtil.getComicDanmuSpeed())
        mAlphaMsg.text = (100 * danmuManager!!.danmuAlpha).toInt().toString() + "%"
        mSizeMsg.text = danmuManager!!.danmuSizeText
        mTrajectoryMsg.text = danmuManager!!.trajectoryMode.toString() + "行"
        mSpeedMsg.text = danmuManager!!.danmuSpeedText
    }

    override fun getLayoutId(): Int {
        // The layout is chosen by the orientation captured at construction. Both layouts must
        // contain every id looked up in initView.
        return if (vertical) R.layout.reading_menu_danmu_set_vertical_layout else R.layout.reading_menu_danmu_set_horizontal_layout
    }

    private val menuAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {
            // This hides the settings panel once its animation finishes, so initView must already
            // have bound danmuSetView.
            danmuSetView!!.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    companion object
}
