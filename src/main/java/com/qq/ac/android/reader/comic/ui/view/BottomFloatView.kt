/*
 * Bottom overlay of the comic reader that holds the danmu on/off switch, its hot badge and count,
 * and a reading shop panel. The switch state lives in SharedPreferences and is applied at
 * construction and on each tap. show and hide slide the danmu panel, and they also show or hide
 * the shop view when the shop is enabled. Shop data and the enable flag meet in
 * refreshReadingShop, which shows the shop and reports its exposure once per comic.
 */
package com.qq.ac.android.reader.comic.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.Gachapon
import com.qq.ac.android.bean.httpresponse.DanmuCountInfo
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.FullScreenUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.ReadingShopView

class BottomFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mViewModel: ComicReaderViewModel
    var onSwitchClickListener: View.OnClickListener? = null

    private var gachapon: Gachapon? = null
    private var readingShopExtra: String? = null
    private var showReadShop = false

    private val danmuLayout: ViewGroup
    private val danmuSwitch: ImageView
    private val danmuFire: ImageView
    private val danmuNum: TextView
    val readingShopView: ReadingShopView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bottom, this)
        danmuLayout = findViewById(R.id.danmu_layout)
        danmuSwitch = findViewById(R.id.danmu_switch)
        danmuFire = findViewById(R.id.danmu_fire)
        danmuNum = findViewById(R.id.danmu_num)
        readingShopView = findViewById(R.id.reading_shop_view)
        // Start from the saved preference so the icon matches the stored choice.
        setSwitchState(SharedPreferencesUtil.isShowDanmu())
        danmuLayout.setOnClickListener {
            // The stored flag is flipped before the redraw and the listener call, so the
            // preference already holds the new value when the listener runs.
            val isShow = !SharedPreferencesUtil.isShowDanmu()
            SharedPreferencesUtil.setShowDanmu(isShow)
            setSwitchState(isShow)
            onSwitchClickListener?.onClick(it)
        }
        readingShopView.layoutParams.apply {
            // Shop height is 49dp plus 144dp, or 193dp, converted to pixels, plus the navigation
            // bar height when that bar is visible.
            height = (ScreenUtils.dpToPx(49.0f + 144.0f) + FullScreenUtil.getNavigationBarHeightIfVisible(context))
            readingShopView.layoutParams = this
        }
        // The shop starts hidden. refreshReadingShop stops at the showReadShop check here, so the
        // lateinit view model, which is not set yet, is never read.
        setShowReadShop(false)
    }

    fun showPanel(animated: Boolean = true) {
        val duration = if (animated) 300L else 0L
        danmuLayout.animate().cancel()
        danmuLayout.animate()
            .translationY(0f)
            .setDuration(duration)
            .start()
    }

    fun hidePanel(animated: Boolean = true) {
        // The offset is 45+60+1 = 106dp in vertical reading and 45+15 = 60dp otherwise, plus the
        // visible navigation bar. For example, 106dp at density 2 with a 96px bar gives a -308px
        // translation.
        val distance = (if (ComicBookUtil.isVerticalOrientation()) {
            ScreenUtils.dpToPx(45.0f + 60.0f + 1.0f)
        } else {
            ScreenUtils.dpToPx(45.0f + 15.0f)
        } + FullScreenUtil.getNavigationBarHeightIfVisible(context))
        val duration = if (animated) 300L else 0L
        danmuLayout.animate().cancel()
        danmuLayout.animate()
            .translationY(-distance.toFloat())
            .setDuration(duration)
            .start()
    }

    fun setViewModel(viewModel: ComicReaderViewModel) {
        mViewModel = viewModel
    }

    fun show() {
        showPanel()
        if (showReadShop) {
            readingShopView.show()
        }
    }

    fun hide() {
        hidePanel()
        if (showReadShop) {
            readingShopView.hide()
        }
    }

    fun setDanmuInfo(danmuCountInfo: DanmuCountInfo) {
        if (danmuCountInfo.isHot()) {
            danmuLayout.setBackgroundResource(R.drawable.menu_danmu_switch_fire_bg)
            danmuFire.visibility = View.VISIBLE
        } else {
            danmuLayout.setBackgroundResource(R.drawable.shape_danmu_normal_bg)
            danmuFire.visibility = View.GONE
        }
        // Counts above 10 go through the unit formatter. A count of 10 or fewer hides the number,
        // so 11 shows and 10 does not.
        if (danmuCountInfo.danmuCount > 10) {
            danmuNum.visibility = View.VISIBLE
            val danmuStr = StringUtil.formatCountWithUnit(danmuCountInfo.danmuCount)
            danmuNum.text = danmuStr
        } else {
            danmuNum.visibility = View.GONE
        }
    }

    fun setReadingShopInfo(gachapon: Gachapon, readingShopExtra: String?) {
        this.gachapon = gachapon
        this.readingShopExtra = readingShopExtra
        refreshReadingShop()
    }

    fun setShowReadShop(showReadShop: Boolean) {
        this.showReadShop = showReadShop
        // Only disabling hides the view here. Enabling leaves visibility to refreshReadingShop,
        // which also needs data.
        if (!showReadShop) {
            readingShopView.visibility = View.GONE
        }
        refreshReadingShop()
    }

    fun setSwitchState(isOpen: Boolean) {
        danmuSwitch.setImageResource(if (isOpen) R.drawable.menu_danmu_switch_open else R.drawable.menu_danmu_switch_close)
    }

    fun reportReadingShop() {
        // The host context must implement IReport, or this cast throws.
        val report = context as IReport
        // One key per comic, recorded after the report, limits the exposure report to once per
        // comic for this reporter.
        val key = "youzan_" + mViewModel.comicId
        if (report.checkIsNeedReport(key)) {
            val reportBean = ReportBean()
            reportBean.withReporter(report)
            reportBean.withScene("youzan")
            BeaconReportUtil.reportOnPageMod(reportBean)
            report.addAlreadyReportId(key)
        }
    }

    fun refreshReadingShop() {
        val gachapon = this.gachapon
        val readingShopExtra = this.readingShopExtra
        // If any of the three is missing, nothing changes and the shop keeps its earlier state.
        if (gachapon != null && readingShopExtra != null && showReadShop) {
            readingShopView.visibility = View.VISIBLE
            // Autoplay state is read from the view model, so setViewModel must have run before
            // both the data and the enable flag arrive.
            readingShopView.updateData(mViewModel.isAutoPlayOn(), gachapon, readingShopExtra, 0)
            reportReadingShop()
        }
    }
}
