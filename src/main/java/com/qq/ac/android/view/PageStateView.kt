package com.qq.ac.android.view

import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.qq.ac.android.R
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.view.activity.NetDetectActivity
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.themeview.ThemeButton2

/**
 * Acts as its own click listener for the back, return and retry buttons; onClick tells them apart
 * by view id.
 */
class PageStateView : RelativeLayout, View.OnClickListener {

    private var copyrightErrorStub: ViewStub? = null
    private var copyrightErrorView: View? = null
    private var copyrightBackButton: View? = null
    private var copyrightReturnButton: View? = null

    private var temporaryLoadingStub: ViewStub? = null
    private var temporaryLoadingView: View? = null

    /**
     * The five state codes form the value range of pageState; getERROR exposes the error code so
     * callers can compare against it.
     */
    private val stateNone = 0
    private val loadingState = 1
    private val emptyState = 2
    private val errorState = 3
    private val temporaryState = 4
    /**
     * Starts at the loading code even though nothing is visible until a show method runs; hideAll
     * resets it to stateNone.
     */
    var pageState = loadingState

    /**
     * Created in both constructors on the thread that builds the view; every show and hide method
     * clears all of its callbacks and messages first.
     */
    private var handler: Handler? = null
    private var clickListener: PageStateClickListener? = null

    private var loadingCatStub: ViewStub? = null
    private var loadingCat: LoadingCat? = null
    private var loadingBtnBack: View? = null

    private var errorStub: ViewStub? = null
    private var errorView: View? = null
    private var errorBtnBack: View? = null
    private var retryButton: View? = null
    private var errorTipsText: TextView? = null
    private var errorCodeText: TextView? = null
    private var offlineIcon: ImageView? = null
    private var retryText: TextView? = null
    private var errorLayout: LinearLayout? = null
    /**
     * Only read in initErrorLayout, so it must be set before showError runs to take effect on that
     * call.
     */
    private var darkMode = false

    private var emptyStub: ViewStub? = null
    private var emptyLayout: View? = null
    private var emptyBtnBack: View? = null
    private var emptyPic: ImageView? = null
    private var emptyTipsText: TextView? = null
    private var emptyContainer: LinearLayout? = null
    private var emptyRefreshButton: ThemeButton2? = null

    /**
     * A separate empty panel, distinct from emptyStub, that is configured through an EmptyView
     * rather than individual child views.
     */
    private var emptyViewStub: ViewStub? = null
    private var emptyViewContainer:View ?= null
    private var emptyView: EmptyView? = null

    /**
     * Both constructors inflate the same layout into this RelativeLayout, so all stub ids are
     * resolved against it.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_page_state, this)
        handler = Handler()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_page_state, this)
        handler = Handler()
    }

    /**
     * Hides every panel and this view itself and resets pageState to stateNone; panels never
     * inflated are skipped by the safe calls.
     */
    fun hideAll() {
        handler?.removeCallbacksAndMessages(null)
        hideLoadingCat()
        hideErrorLayout()
        hideEmptyLayout()
        hideEmptyView()
        hideTemporaryLoading()
        hideCopyrightError()
        setVisibility(View.GONE)
        pageState = stateNone
    }

    fun hideCopyrightError() {
        handler?.removeCallbacksAndMessages(null)
        copyrightErrorView?.setVisibility(View.GONE)
    }

    /**
     * Also hides the EmptyView container, so hideAll hides that container twice, which has no
     * extra effect.
     */
    fun hideEmptyLayout() {
        handler?.removeCallbacksAndMessages(null)
        emptyLayout?.setVisibility(View.GONE)
        hideEmptyView()
    }

    fun hideEmptyView() {
        handler?.removeCallbacksAndMessages(null)
        emptyViewContainer?.setVisibility(View.GONE)
    }

    fun hideErrorLayout() {
        handler?.removeCallbacksAndMessages(null)

        errorView?.setVisibility(View.GONE)
    }

    fun hideLoadingCat() {
        handler?.removeCallbacksAndMessages(null)
        loadingCat?.setVisibility(View.GONE)
    }

    fun hideTemporaryLoading() {
        handler?.removeCallbacksAndMessages(null)
        temporaryLoadingView?.setVisibility(View.GONE)
    }

    /**
     * The stub field doubles as the already-inflated flag: once set, later calls skip inflation,
     * because a ViewStub can be inflated only once.
     */
    private fun initCopyrightError() {
        if (copyrightErrorStub == null) {
            copyrightErrorStub = findViewById(R.id.stub_copyright_error) as ViewStub?
            copyrightErrorView = copyrightErrorStub?.inflate()
            copyrightBackButton = copyrightErrorView?.findViewById(R.id.error_btn_back)
            copyrightReturnButton = copyrightErrorView?.findViewById(R.id.return_button)
            copyrightReturnButton?.setOnClickListener(this)
            copyrightBackButton?.setOnClickListener(this)
        }
    }

    /**
     * The picture, tips text, container and refresh button are looked up on the whole view after
     * inflation; their non-null casts throw if an id is not found.
     */
    private fun initEmptyLayout() {
        if (emptyStub == null) {
            emptyStub = findViewById(R.id.stub_empty) as ViewStub
            emptyLayout = emptyStub?.inflate()
            emptyBtnBack = emptyLayout?.findViewById(R.id.empty_btn_back)
            emptyPic = findViewById(R.id.empty_pic) as ImageView
            emptyTipsText = findViewById(R.id.tv_network_empty_tips) as TextView
            emptyContainer = findViewById(R.id.lin_empty) as LinearLayout
            emptyRefreshButton = findViewById(R.id.empty_refresh) as ThemeButton2?

            val emptyBackParams = emptyBtnBack
                    ?.getLayoutParams() as RelativeLayout.LayoutParams
            // On KitKat and later the back button is pushed down by the status bar height, so it
            // is not drawn under a translucent status bar; earlier versions use a zero margin.
            emptyBackParams.topMargin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) BarUtils.getStatusBarHeight(context) else 0
            emptyBtnBack?.setLayoutParams(emptyBackParams)
            emptyBtnBack?.setOnClickListener(this)

        }
    }

    private fun initEmptyView() {
        if (emptyViewStub == null) {
            emptyViewStub = findViewById(R.id.stub_empty_view) as ViewStub?
            emptyViewContainer = emptyViewStub?.inflate()
            emptyView = emptyViewContainer?.findViewById(R.id.empty_view)
        }
    }
    /**
     * Inflation happens once, but the dark styling below runs on every call, so switching to dark
     * mode after the first inflation still restyles the panel on the next showError.
     */
    private fun initErrorLayout() {
        if (errorStub == null) {
            errorStub = findViewById(R.id.stub_error) as ViewStub
            errorView = errorStub?.inflate()
            errorBtnBack = errorView?.findViewById(R.id.error_btn_back)
            retryButton = errorView?.findViewById<View>(R.id.retry_button) as View
            errorTipsText = findViewById(R.id.tv_network_error_tips) as TextView
            errorCodeText = findViewById(R.id.tv_network_error_tips_2) as TextView
            errorLayout = findViewById(R.id.lin_error) as LinearLayout
            offlineIcon = findViewById(R.id.iv_offline) as ImageView?
            retryText = findViewById(R.id.retry_text) as TextView?

            val errorBackParams = errorBtnBack
                    ?.getLayoutParams() as RelativeLayout.LayoutParams
            errorBackParams.topMargin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) BarUtils.getStatusBarHeight(context) else 0
            errorBtnBack?.setLayoutParams(errorBackParams)
            errorBtnBack?.setOnClickListener(this)
            retryButton?.setOnClickListener(this)
        }
        // Swaps the offline icon and text colours and sets the retry button background to the menu
        // background colour; nothing resets them to the light styling.
        if (darkMode) {
            offlineIcon?.setImageResource(R.drawable.offline_dark)
            errorTipsText?.setTextColor(resources.getColor(R.color.text_color_6))
            errorCodeText?.setTextColor(resources.getColor(R.color.text_color_6))
            retryText?.setTextColor(resources.getColor(R.color.text_color_9))
            retryButton?.setBackgroundColor(resources.getColor(R.color.menu_background))
        }
    }

    /**
     * The inflated stub root is cast to LoadingCat, so the stub's layout must have a LoadingCat at
     * its root.
     */
    private fun initLoadingCat() {
        if (loadingCatStub == null) {
            loadingCatStub = findViewById(R.id.stub_loading_cat) as ViewStub?
            loadingCat = loadingCatStub?.inflate() as LoadingCat?
            loadingBtnBack = loadingCat?.findViewById(R.id.loading_btn_back)
            val layoutParams = loadingBtnBack
                    ?.getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.topMargin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) BarUtils.getStatusBarHeight(context) else 0
            loadingBtnBack?.setLayoutParams(layoutParams)
            loadingBtnBack?.setOnClickListener(this)
        }
    }

    private fun initTemporaryLoading() {
        if (temporaryLoadingStub == null) {
            temporaryLoadingStub = findViewById(R.id.stub_temporary_loading) as ViewStub
            temporaryLoadingView = temporaryLoadingStub?.inflate()
        }
    }

    override fun onClick(v: View?) {
        val resId = v?.id
        if (resId == R.id.loading_btn_back) {
            clickListener?.onLoadingBack()
        } else if (resId == R.id.return_button) {
            clickListener?.onErrorBack()
        } else if (resId == R.id.error_btn_back) {
            clickListener?.onErrorBack()
        } else if (resId == R.id.empty_btn_back) {
            clickListener?.onErrorBack()
        } else if (resId == R.id.retry_button) {
            clickListener?.onRetry()
        } else if (resId == R.id.test_netdetect) {
            UIHelper.startActivityClass(context, NetDetectActivity::class.java)
            clickListener?.onNetDetect()
        }
    }

    /**
     * Returns errorState, which is 3.
     */
    fun getERROR(): Int {
        return errorState
    }

    /**
     * These accessors swap the stored reference only; a later first inflation in initEmptyLayout,
     * initErrorLayout or initLoadingCat overwrites what was set here.
     */
    fun setMLinEmpty(linEmpty: LinearLayout?) {
        emptyContainer = linEmpty
    }

    fun getMLinEmpty(): LinearLayout? {
        return emptyContainer
    }

    fun setMLinError(mLinError: LinearLayout?) {
        errorLayout = mLinError
    }

    fun getMLinError(): LinearLayout? {
        return errorLayout
    }


    fun setMViewLoading(mViewLoading: LoadingCat?) {
        loadingCat = mViewLoading
    }

    fun getMViewLoading(): LoadingCat? {
        return loadingCat
    }

    /**
     * Inflation must come before hideAll, and visibility and state must be set after it, because
     * hideAll leaves the view GONE with pageState at stateNone.
     */
    fun showCopyrightError() {
        handler?.removeCallbacksAndMessages(null)
        initCopyrightError()
        hideAll()
        copyrightErrorView?.setVisibility(View.VISIBLE)
        setVisibility(View.VISIBLE)
        pageState = errorState
    }

    /**
     * A resImage of 0 or an empty tips string leaves whatever image or text the panel already
     * shows; showButton only toggles the back button.
     */
    fun showEmpty(showButton: Boolean, resImage: Int, tips: String) {
        handler?.removeCallbacksAndMessages(null)
        initEmptyLayout()
        hideAll()
        setVisibility(View.VISIBLE)
        emptyLayout?.setVisibility(View.VISIBLE)
        if (resImage != 0) {
            emptyPic?.setImageResource(resImage)
        }
        if (!TextUtils.isEmpty(tips)) {
            emptyTipsText?.setText(tips)
        }
        if (showButton) {
            emptyBtnBack?.setVisibility(View.VISIBLE)
        } else {
            emptyBtnBack?.setVisibility(View.GONE)
        }
        pageState = emptyState
    }

    /**
     * 功能描述 用于圈子的空状态
     */
    fun showEmptyForCommunity(listener: CommunityPageStateClickListener) {
        // Reuses the shared empty panel with a fixed image, fixed tip text at 12 sp and no back
        // button, and shows the refresh button that forwards taps to the given listener.
        handler?.removeCallbacksAndMessages(null)
        initEmptyLayout()
        hideAll()
        setVisibility(View.VISIBLE)
        emptyLayout?.setVisibility(View.VISIBLE)
        emptyPic?.setImageResource(R.drawable.empty_image1)
        val tips = "企鹅娘也不知道发生了什么，点击重试一下吧"
        emptyTipsText?.setText(tips)
        emptyTipsText?.setTextSize(12f)
        emptyBtnBack?.setVisibility(View.GONE)
        pageState = emptyState

        // The click listener replaces any earlier one on the refresh button, so the latest call
        // decides which listener receives taps.
        emptyRefreshButton?.setVisibility(View.VISIBLE)
        emptyRefreshButton?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onCommunityAction()
            }
        })
    }
    /**
     * 功能描述 用于直播关注用户为空时
     */
    fun showEmptyForLiveFollow(item:DySubViewActionBase?,listener: LiveFollowStateClickListener) {
        // Tip text comes from item.view.title; if item, its view or the title is null, the
        // built-in default tip is used instead.
        handler?.removeCallbacksAndMessages(null)
        initEmptyLayout()
        hideAll()
        setVisibility(View.VISIBLE)
        emptyLayout?.setVisibility(View.VISIBLE)
        emptyPic?.setImageResource(R.drawable.empty_image1)
        val tips = item?.view?.title?:"没有关注主播哦，快去填满这里吧～"
        emptyTipsText?.setText(tips)
        emptyTipsText?.setTextSize(12f)
        emptyBtnBack?.setVisibility(View.GONE)
        pageState = emptyState

        // The button styling setters only store types; refresh is called afterwards so
        // ThemeButton2 applies them.
        emptyRefreshButton?.setStrokeColorType(ThemeButton2.colorTypeJ)
        emptyRefreshButton?.setStrokeType(ThemeButton2.strokeTypeBordered)
        emptyRefreshButton?.setTextColorType(ThemeButton2.colorTypeH)
        emptyRefreshButton?.setBgColorType(ThemeButton2.colorTypeG)
        emptyRefreshButton?.refresh()

        // Uses the title of the first button in item.view.buttons, falling back to the default
        // label when the list is empty or any link is null.
        emptyRefreshButton?.text = item?.view?.buttons?.firstOrNull()?.title?:"去看看直播日历"

        // A null item leaves the refresh button's visibility unchanged, so it is only made visible
        // when data is supplied.
        if(item != null){
            emptyRefreshButton?.setVisibility(View.VISIBLE)
        }

        emptyRefreshButton?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onLiveFollowAction()
            }
        })
    }

    /**
     * One-way switch; no method turns dark mode back off.
     */
    fun setDarkMode() {
        darkMode = true
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    fun setPageStateClickListener(listener: PageStateClickListener) {
        this.clickListener = listener
    }

    /**
     * 功能描述 emptyViewContainer 的显示
     * @param showButton 是否显示按钮
     * @param type 图片的样式
     * @param size 尺寸
     * @param tips 文案
     * @param btnText 按钮文案
     * @param buttonClickListener 点击事件
     */
    fun showEmptyView(showButton:Boolean,type:Int,size:Int,tips:String,btnText:String = "",buttonClickListener: View.OnClickListener? = null){
        // A type of 0 keeps the EmptyView's current style and an empty tips string keeps its
        // current tips, while size, button text and the click listener are always applied, even
        // when they are empty or null.
        handler?.removeCallbacksAndMessages(null)
        initEmptyView()
        hideAll()
        setVisibility(View.VISIBLE)
        emptyViewContainer?.setVisibility(View.VISIBLE)
        if(type != 0){
            emptyView?.setStyle(type)
        }
        emptyView?.setSize(size)
        if (!TextUtils.isEmpty(tips)) {
            emptyView?.setTips(tips)
        }
        if(showButton){
            emptyView?.setButtonVisibility(View.VISIBLE)
        }else{
            emptyView?.setButtonVisibility(View.GONE)
        }
        emptyView?.setButtonText(btnText)
        emptyView?.setButtonClickListener(buttonClickListener)
        pageState = emptyState
    }

    /**
     * Every callback has an empty default body, so implementers override only the events they
     * need.
     */
    interface PageStateClickListener {
        fun onNetDetect() {

        }

        fun onRetry() {

        }

        fun onLoadingBack() {

        }

        fun onErrorBack() {

        }

        fun onEmptyClick() {
        }

        fun onLoginClick() {
        }

        fun onBackClick() {
        }
    }

    /**
     * showError first resets the tips to the net_error string, so the custom message must be
     * written afterwards; the back button is always hidden here.
     */
    fun showErrorMessage(errorMsg: String) {
        showError(false)
        errorTipsText?.setText(errorMsg)
    }

    /**
     * Resets the tips to the net_error string and clears the code line on every call, so texts
     * from an earlier error do not carry over.
     */
    fun showError(showButton: Boolean) {
        handler?.removeCallbacksAndMessages(null)
        initErrorLayout()
        hideAll()
        errorTipsText?.setText(resources.getString(R.string.net_error))
        errorCodeText?.setText("")
        setVisibility(View.VISIBLE)
        errorView?.setVisibility(View.VISIBLE)
        if (showButton) {
            errorBtnBack?.setVisibility(View.VISIBLE)
        } else {
            errorBtnBack?.setVisibility(View.GONE)
        }
        pageState = errorState
    }

    /**
     * Keeps the default tips and puts the code on the second line; for example, passing "404"
     * shows net_error text above "404".
     */
    fun showErrorWithCode(showButton: Boolean, errorCode: String) {
        showError(showButton)
        errorCodeText?.setText(errorCode)
    }

    /**
     * Overwrites both lines after showError has reset them, so neither default text remains.
     */
    fun showErrorWithCodes(showButton: Boolean, errorCode1: String, errorCode2: String) {
        showError(showButton)
        errorTipsText?.setText(errorCode1)
        errorCodeText?.setText(errorCode2)
    }
    /**
     * Delegates with null tips.
     */
    fun showLoading(showButton: Boolean) {
        showLoadingWithTips(showButton, null)
    }

    fun showLoading(showButton: Boolean, tips: String?) {
        showLoadingWithTips(showButton, tips)
    }

    /**
     * The community callback has an empty default body.
     */
    interface CommunityPageStateClickListener{
        fun onCommunityAction() {

        }
    }
    /**
     * Unlike the other listener interfaces, this callback has no default body and must be
     * implemented.
     */
    interface LiveFollowStateClickListener{
        fun onLiveFollowAction()
    }

    /**
     * Shows the temporary loading panel, which has no back button, and sets pageState to
     * temporaryState.
     */
    fun showTemporaryLoading() {
        handler?.removeCallbacksAndMessages(null)
        initTemporaryLoading()
        hideAll()
        setVisibility(View.VISIBLE)
        temporaryLoadingView?.setVisibility(View.VISIBLE)
        pageState = temporaryState
    }

    /**
     * Shows the LoadingCat panel with the back button toggled by showButton and sets pageState to
     * loadingState.
     */
    fun showLoadingWithTips(showButton: Boolean, tips: String?) {
        handler?.removeCallbacksAndMessages(null)
        initLoadingCat()
        hideAll()
        setVisibility(View.VISIBLE)
        loadingCat?.setVisibility(View.VISIBLE)
        if (showButton) {
            loadingBtnBack?.setVisibility(View.VISIBLE)
        } else {
            loadingBtnBack?.setVisibility(View.GONE)
        }
        pageState = loadingState
    }
    /**
     * Being an inner class, it can reach the private loadingBtnBack and loadingState of the target
     * view. view must be assigned before run, or the lateinit access throws, and visible chooses
     * whether the back button is shown.
     */
    inner class LoadingRunnable : Runnable {
        lateinit var view: PageStateView
        var visible = false

        override fun run() {
            view.setVisibility(View.VISIBLE)
            view.getMViewLoading()?.setVisibility(View.VISIBLE)
            view.loadingBtnBack?.setVisibility(if (visible) View.VISIBLE else View.GONE)
            view.pageState = view.loadingState
        }
    }
}
