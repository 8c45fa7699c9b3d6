/*
 * Shows a share panel overlay with five fixed share-channel buttons and one extra button whose
 * content the caller sets, arranged in rows of LinearLayouts that are filled according to screen
 * orientation. Each setVisibility call first rebuilds the rows if the orientation changed since
 * the last build. When the panel becomes visible it also sends an exposure report. Tapping a
 * channel, the extra button or cancel hides the panel, tells the ShareBtnClickListener which
 * button was tapped and then that the panel closed; channel taps also send a click report. Call
 * setShareBtnClickListener before showing the panel, because both reports carry its
 * reportPosition.
 */
package com.qq.ac.android.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.qq.ac.android.R
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils

class ShareBtnView : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    /**
     * Scene and module names sent in the reports; each channel button reports its own module
     * string.
     */
    private val shareModule = "share"
    private val wechatChannel = "wechat"
    private val momentsChannel = "moments"
    private val qqChannel = "qq"
    private val qzoneChannel = "qzone"
    private val weiboChannel = "weibo"
    private var clickListener: ShareBtnClickListener? = null
    /**
     * Item id attached to every report; it stays null until setShareBtnClickListener supplies it.
     */
    private var reportPosition: String? = null
    private val landscapeOrientation = "orientation_landscape"
    private val portraitOrientation = "orientation_portrait"
    /**
     * Orientation the rows were last built for. The empty start value matches neither orientation
     * string, so the first updateLayoutForOrientation always builds a layout.
     */
    private var currentOrientation = ""

    /**
     * The buttons are created with the properties, before init runs, so init can set their
     * contents and the same instances are moved between rows on every rebuild.
     */
    private var wechatButton: ShareButton = ShareButton(context)
    private var momentsButton: ShareButton = ShareButton(context)
    private var qqButton: ShareButton = ShareButton(context)
    private var qzoneButton: ShareButton = ShareButton(context)
    private var weiboButton: ShareButton = ShareButton(context)
    /**
     * Public so callers can set its content; it starts empty, and only setReportVisibility fills
     * it here.
     */
    var mExtBtn: ShareButton = ShareButton(context)
    private var outsideHide: Boolean //点击空白区域时是否隐藏面板
    private var buttonLayoutParams: LinearLayout.LayoutParams
    private var animatedContainer: LinearLayout?
    private var firstRow: LinearLayout?
    private var secondRow: LinearLayout?
    private var lineDivider: View?
    private var cancelButton: View?

    init {
        wechatButton.showWechatFriend()
        momentsButton.showWechatCircle()
        qqButton.showQqFriend()
        qzoneButton.showQqZone()
        weiboButton.showWeibo()
        mExtBtn.clearContent()
        outsideHide = true;
        // One params object is passed to every addView, so all buttons share it.
        // setupClickListeners sets its weight to 1 before the rows are filled, giving each button
        // an equal share of its row's width.
        buttonLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Inflating with this view as root attaches the layout directly, so the findViewById
        // lookups below find its views.
        LayoutInflater.from(context).inflate(R.layout.detail_share_layout, this)
        animatedContainer = findViewById(R.id.lin_share)
        firstRow = findViewById(R.id.layout1)
        secondRow = findViewById(R.id.layout2)
        lineDivider = findViewById(R.id.line)
        firstRow?.gravity = Gravity.CENTER
        secondRow?.gravity = Gravity.CENTER
        cancelButton = findViewById(R.id.cancel_share)
        ScreenUtils.dpToPxWithContext(context, 40F)
        ScreenUtils.dpToPxWithContext(context, 80F)
        // Taps that reach the root view itself, rather than a button, close the panel only while
        // outsideHide is true.
        this.setOnClickListener {
            if (outsideHide) {//允许点击空白区域隐藏时关闭面板
                visibility = View.GONE
                clickListener?.onDismiss()
            }
        }
    }

    /**
     * Any orientation other than landscape, including undefined, counts as portrait.
     */
    private fun getConfiguration(): String {
        val resources = resources
        val configuration = resources.configuration
        val ori = configuration.orientation //获取屏幕方向
        return when {
            ori == Configuration.ORIENTATION_LANDSCAPE -> {
                landscapeOrientation
            }
            ori == Configuration.ORIENTATION_PORTRAIT -> {
                portraitOrientation
            }
            else -> {
                portraitOrientation
            }
        }
    }

    /**
     * Puts all six buttons in one row, with the extra button GONE so the five channels share the
     * width until a visibility setter shows it. Both rows are cleared first because a view that
     * still has a parent cannot be added to another ViewGroup.
     */
    fun layoutLandscape() {
        setupClickListeners();
        firstRow?.visibility = View.VISIBLE
        secondRow?.visibility = View.GONE
        lineDivider?.visibility = View.GONE
        firstRow?.removeAllViews()
        secondRow?.removeAllViews()
        firstRow?.addView(wechatButton, buttonLayoutParams)
        firstRow?.addView(momentsButton, buttonLayoutParams)
        firstRow?.addView(qqButton, buttonLayoutParams)
        firstRow?.addView(qzoneButton, buttonLayoutParams)
        firstRow?.addView(weiboButton, buttonLayoutParams)
        mExtBtn?.visibility = View.GONE;
        firstRow?.addView(mExtBtn, buttonLayoutParams)

    }

    /**
     * Example: on the first show in portrait, "" differs from the portrait string, so the portrait
     * layout is built. A second show without rotating rebuilds nothing. After a rotation, the
     * landscape layout replaces the portrait one.
     */
    fun updateLayoutForOrientation() {
        if (currentOrientation != getConfiguration()) {
            currentOrientation = getConfiguration()
            if (currentOrientation == portraitOrientation) {
                layoutPortrait()
            } else {
                layoutLandscape()
            }
        }
    }

    /**
     * Keeps the five channels in the first row and puts the extra button plus four empty buttons
     * in the second, so both rows hold five equal-weight slots and the extra button lines up under
     * the first channel. The second row and the divider stay GONE until a visibility setter shows
     * them.
     */
    fun layoutPortrait() {
        setupClickListeners();
        firstRow?.visibility = View.VISIBLE
        secondRow?.visibility = View.GONE
        lineDivider?.visibility = View.GONE
        firstRow?.removeAllViews()
        secondRow?.removeAllViews()
        firstRow?.addView(wechatButton, buttonLayoutParams)
        firstRow?.addView(momentsButton, buttonLayoutParams)
        firstRow?.addView(qqButton, buttonLayoutParams)
        firstRow?.addView(qzoneButton, buttonLayoutParams)
        firstRow?.addView(weiboButton, buttonLayoutParams)
        secondRow?.addView(mExtBtn, buttonLayoutParams)
        secondRow?.addView(ShareButton(context).apply { clearContent() }, buttonLayoutParams)
        secondRow?.addView(ShareButton(context).apply { clearContent() }, buttonLayoutParams)
        secondRow?.addView(ShareButton(context).apply { clearContent() }, buttonLayoutParams)
        secondRow?.addView(ShareButton(context).apply { clearContent() }, buttonLayoutParams)
    }

    /**
     * Runs on every rebuild; setting the listeners again just replaces them with the same
     * handlers.
     */
    fun setupClickListeners() {
        buttonLayoutParams.weight = 1.0f
        wechatButton?.setOnClickListener {
            // Setting GONE goes through the overridden setVisibility, so the panel is hidden
            // before the listener hears of the tap.
            visibility = View.GONE
            clickListener?.onWechatClick()
            clickListener?.onDismiss()
            val bean = ReportBean()
            // The hosting context must implement IReport, since it is cast here without a check.
            bean.withReporter(context as IReport)
            bean.withScene(shareModule)
            bean.withModule(wechatChannel)
            bean.withItemId(reportPosition)
            BeaconReportUtil.reportOnPageClick(bean)
        }

        momentsButton?.setOnClickListener {
            visibility = View.GONE
            clickListener?.onMomentsClick()
            clickListener?.onDismiss()
            val bean = ReportBean()
            bean.withReporter(context as IReport)
            bean.withScene(shareModule)
            bean.withModule(momentsChannel)
            bean.withItemId(reportPosition)
            BeaconReportUtil.reportOnPageClick(bean)
        }

        qqButton?.setOnClickListener {
            visibility = View.GONE
            clickListener?.onQqClick()
            clickListener?.onDismiss()
            val bean = ReportBean()
            bean.withReporter(context as IReport)
            bean.withScene(shareModule)
            bean.withModule(qqChannel)
            bean.withItemId(reportPosition)
            BeaconReportUtil.reportOnPageClick(bean)
        }

        qzoneButton?.setOnClickListener {
            visibility = View.GONE
            clickListener?.onQzoneClick()
            clickListener?.onDismiss()
            val bean = ReportBean()
            bean.withReporter(context as IReport)
            bean.withScene(shareModule)
            bean.withModule(qzoneChannel)
            bean.withItemId(reportPosition)
            BeaconReportUtil.reportOnPageClick(bean)
        }

        weiboButton?.setOnClickListener {
            visibility = View.GONE
            clickListener?.onWeiboClick()
            clickListener?.onDismiss()
            val bean = ReportBean()
            bean.withReporter(context as IReport)
            bean.withScene(shareModule)
            bean.withModule(weiboChannel)
            bean.withItemId(reportPosition)
            BeaconReportUtil.reportOnPageClick(bean)
        }

        // The extra button and cancel only hide the panel and notify the listener; they send no
        // click report.
        mExtBtn?.setOnClickListener {
            visibility = View.GONE
            clickListener?.onExtClick()
            clickListener?.onDismiss()
        }

        cancelButton?.setOnClickListener {
            visibility = View.GONE
            clickListener?.onCancelClick()
            clickListener?.onDismiss()
        }
    }

    fun setOutSideHide(outsideHide: Boolean) {
        this.outsideHide = outsideHide
    }

    /**
     * When hiding in portrait, the extra button becomes INVISIBLE so the blank buttons keep their
     * widths. In landscape it becomes GONE so the five channels fill the row. The second row and
     * the divider are left unchanged on hide. Showing reveals the second row, the divider and the
     * button, and fills the button with report content. Before the first layout build,
     * currentOrientation is empty, so hiding takes the GONE branch.
     */
    fun setReportVisibility(visibility: Int) {
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            if (currentOrientation == portraitOrientation) {
                mExtBtn?.visibility = View.INVISIBLE;
            } else {
                mExtBtn?.visibility = View.GONE;
            }
        } else {
            secondRow?.visibility = visibility;
            lineDivider?.visibility = visibility;
            mExtBtn?.visibility = visibility;
            mExtBtn?.showReport()
        }
    }

    /**
     * Same rules as setReportVisibility, except that the button's content stays as the caller set
     * it.
     */
    fun setSaveLocalVisibility(visibility: Int) {
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            if (currentOrientation == portraitOrientation) {
                mExtBtn?.visibility = View.INVISIBLE;
            } else {
                mExtBtn?.visibility = View.GONE;
            }
        } else {
            secondRow?.visibility = visibility;
            lineDivider?.visibility = visibility;
            mExtBtn?.visibility = visibility;
        }
    }


    fun setShareBtnClickListener(listener: ShareBtnClickListener, reportPosition: String?) {
        this.clickListener = listener
        this.reportPosition = reportPosition
    }

    /**
     * Rebuilding before super.setVisibility means a rotation between showings is applied before
     * the panel appears. Only a change to VISIBLE sends the exposure report, and only when the
     * context implements IReport.
     */
    override fun setVisibility(visibility: Int) {
        this.updateLayoutForOrientation()
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            if (context is IReport) {
                val bean = ReportBean()
                bean.withReporter(context as IReport)
                bean.withScene(shareModule)
                bean.withItemId(reportPosition)
                BeaconReportUtil.reportOnPageMod(bean)
            }
        }
    }

    /**
     * Passes the animation to the inner container instead of animating this view, so only the
     * panel content moves and the full-size root stays still.
     */
    override fun startAnimation(animation: Animation) {
        if (null != animatedContainer) {
            animatedContainer!!.animation = animation
        }
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs. onDismiss follows every button tap and every outside tap that closes the panel.
     */
    interface ShareBtnClickListener {

        /**
         * 微信点击
         */
        fun onWechatClick() {

        }

        /**
         * 朋友圈点击
         */
        fun onMomentsClick() {

        }

        /**
         * qq点击
         */
        fun onQqClick() {

        }

        /**
         * qq空间点击
         */
        fun onQzoneClick() {

        }

        /**
         * 微博点击
         */
        fun onWeiboClick() {

        }

        /**
         * 扩展分享点击
         */
        fun onExtClick() {

        }

        /**
         * 取消点击
         */
        fun onCancelClick() {

        }

        /**
         * 面板关闭
         */
        fun onDismiss() {

        }

        fun onShareBtnShown() {
        }

        fun onShareBtnSettled() {
        }
    }

}
