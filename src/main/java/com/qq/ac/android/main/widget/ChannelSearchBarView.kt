/*
 * A search bar with a search field and three shortcut entries (classify, rank, mall). It inflates
 * its layout when built, sends each click to navigation or to a host-supplied Callback, and then
 * reports the click. Taps go through onClick, which picks a handler by view id; each handler does
 * its action and then calls reportAction. The styling setters return this so they can be chained,
 * and they act on the views that initView binds.
 */
package com.qq.ac.android.main.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.qq.ac.android.R
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.view.themeview.ThemeEditView
import com.qq.ac.android.view.themeview.ThemeIcon

class ChannelSearchBarView : FrameLayout, View.OnClickListener {
    private lateinit var classifyView: View
    private lateinit var rankView: View
    private lateinit var mallView: View
    private lateinit var editView: ThemeEditView
    private lateinit var editText: TextView

    private lateinit var classifyIcon: ThemeIcon
    private lateinit var rankIcon: ThemeIcon
    private lateinit var mallIcon: ThemeIcon
    private lateinit var classifyIconBg: ThemeIcon
    private lateinit var rankIconBg: ThemeIcon
    private lateinit var mallIconBg: ThemeIcon
    private lateinit var searchIcon: ThemeIcon

    /**
     * Reporter for click events; while it is null, reportAction sends nothing.
     */
    var iReport: IReport? = null

    /**
     * Receives search and mall taps only, since classify and rank open screens directly; with no
     * callback set, those two taps are just reported.
     */
    var callback: Callback? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Inflates with this FrameLayout as root, so the findViewById calls below find the
        // inflated children; every constructor calls this, so the lateinit fields are set before
        // any public method runs.
        LayoutInflater.from(context).inflate(R.layout.view_channel_sarch_bar, this)

        classifyView = findViewById(R.id.search_bar_classify)
        rankView = findViewById(R.id.search_bar_rank)
        mallView = findViewById(R.id.search_bar_mall)
        editView = findViewById(R.id.actionbar_edit)
        editText = findViewById(R.id.edit_text)

        classifyIcon = findViewById(R.id.search_bar_classify_icon)
        rankIcon = findViewById(R.id.search_bar_rank_icon)
        mallIcon = findViewById(R.id.search_bar_mall_icon)

        classifyIconBg = findViewById(R.id.search_bar_classify_icon_bg)
        rankIconBg = findViewById(R.id.search_bar_rank_icon_bg)
        mallIconBg = findViewById(R.id.search_bar_mall_icon_bg)

        searchIcon = findViewById(R.id.search_icon)

        // Only these four views get this listener, and onClick tells them apart by id.
        classifyView.setOnClickListener(this)
        rankView.setOnClickListener(this)
        mallView.setOnClickListener(this)
        editText.setOnClickListener(this)
    }

    fun onClassifyClick() {
        // Requires the view's context to be an Activity because of this cast.
        UIHelper.openClassify(context as Activity)
        reportAction("classify")
    }

    fun onMallClick() {
        callback?.onVmall()
        reportAction("vmall")
    }

    fun onRankClick() {
        UIHelper.openRankList(context as Activity, 0)
        reportAction("rank")
    }

    fun onSearchClick() {
        callback?.onSearch()
        reportAction("search")
    }

    /**
     * Builds a click report with scene "tool" and module set to name, and skips it when name is
     * null or empty or no reporter is set.
     */
    fun reportAction(name: String?) {
        // A local copy lets the null check smart-cast the reporter for use inside apply.
        val sRportSource = iReport

        if (!TextUtils.isEmpty(name) && sRportSource != null) {
            val report = ReportBean().apply {
                withReporter(sRportSource)
                withScene("tool")
                withModule(name)
            }

            BeaconReportUtil.reportOnPageClick(report)
        }
    }

    /**
     * Fades the search field and the three icon backgrounds, while setContentAlpha fades the text
     * and glyphs, so the two can differ, e.g. backgrounds at 0.5 with content kept at 1.0.
     */
    fun setEditAndBgAlpha(alpha: Float): ChannelSearchBarView {
        editView.alpha = alpha

        classifyIconBg.alpha = alpha
        rankIconBg.alpha = alpha
        mallIconBg.alpha = alpha

        return this
    }

    fun setContentAlpha(alpha: Float): ChannelSearchBarView {
        editText.alpha = alpha
        searchIcon.alpha = alpha

        classifyIcon.alpha = alpha
        rankIcon.alpha = alpha
        mallIcon.alpha = alpha

        return this
    }

    /**
     * Each shortcut has a background icon and a foreground icon; all backgrounds get bgColor and
     * all foregrounds get fontColor.
     */
    fun setIconColors(@ColorInt bgColor: Int, @ColorInt fontColor: Int): ChannelSearchBarView {
        classifyIconBg.setIconColor(bgColor)
        classifyIcon.setIconColor(fontColor)

        rankIconBg.setIconColor(bgColor)
        rankIcon.setIconColor(fontColor)

        mallIconBg.setIconColor(bgColor)
        mallIcon.setIconColor(fontColor)

        return this
    }

    /**
     * hintColor becomes the text color of editText, which also shows the text from
     * setSearchHintText.
     */
    fun setEditStyle(@ColorInt bgColor: Int, editType: Int, @ColorInt hintColor: Int, @ColorInt iconColor: Int): ChannelSearchBarView {
        editView.setEditBackground(bgColor)
        editView.setEditType(editType)
        editText.setTextColor(hintColor)
        searchIcon.setIconColor(iconColor)

        return this
    }

    interface Callback {
        fun onSearch()

        fun onVmall()
    }

    override fun onClick(v: View?) {
        // Clicks from any other view fall through to the empty else branch.
        when (v?.id) {
            R.id.search_bar_classify -> onClassifyClick()
            R.id.search_bar_rank -> onRankClick()
            R.id.search_bar_mall -> onMallClick()
            R.id.edit_text -> onSearchClick()
            else -> {}
        }
    }

    fun setItemVisible(classify: Boolean, rank: Boolean, mall: Boolean) {
        // Hidden items use GONE, so they give up their layout space instead of leaving a gap.
        classifyView.visibility = if (classify) View.VISIBLE else View.GONE
        rankView.visibility = if (rank) View.VISIBLE else View.GONE
        mallView.visibility = if (mall) View.VISIBLE else View.GONE
    }


    fun setSearchHintText(text: String?) {
        if (editView == null) {
            return
        }
        // Null or empty text keeps the current hint rather than clearing it.
        if (!TextUtils.isEmpty(text)) {
            editText.text = text
        }
    }

}
