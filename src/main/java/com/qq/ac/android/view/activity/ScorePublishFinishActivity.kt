/*
 * Shows the screen that follows publishing a comic score, built around a shareable score card.
 * onNewCreate parses the grade card JSON from the intent, finds the views, fills the card from
 * that data and asks a ScorePublishFinishPresenter to load more. showPublishFinish, the
 * IScorePublishFinish callback, then reads cover, title, QR code and avatar from the presenter's
 * getters. The share button slides up a channel panel. Picking a channel slides the panel down and
 * sends a bitmap of the card layout. Share, save and comment clicks are reported to Beacon with a
 * scene and module of "share", "save" or "show".
 */
package com.qq.ac.android.view.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.qq.ac.android.R
import com.qq.ac.android.bean.ComicGradeCardDataBean
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.presenter.ScorePublishFinishPresenter
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.PicturesUtil
import com.qq.ac.android.utils.ShareUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.CustomScoreStarView
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.ScoreStarDetailView
import com.qq.ac.android.view.ShareBtnView
import com.qq.ac.android.view.interfacev.IScorePublishFinish
import com.qq.ac.android.view.themeview.ThemeButton2
import com.tencent.livetobsdk.utils.ViewUtils

class ScorePublishFinishActivity : BaseActionBarActivity(), View.OnClickListener, ShareUtil.OnSharedCallBackListener, ShareBtnView.ShareBtnClickListener, IScorePublishFinish, ScoreStarDetailView.OnClickScoreListener {
    override fun onScoreAreaClick() {
    }

    /**
     * Keys callers use to pack the grade card JSON into the intent: a bundle under bundleKey
     * holding a string under dataContentKey.
     */
    companion object {
        val bundleKey: String
            get() = "FINISH_BUNDLE_DATA"
        val dataContentKey: String
            get() = "FINISH_DATA_CONTENT"
        /**
         * Channel codes set by the share panel callbacks: 1 Moments, 2 WeChat, 3 QQ, 4 Qzone, 5
         * Weibo.
         */
        private val shareChannelOne = 1
        private val shareChannelTwo = 2
        private val shareChannelThree = 3
        private val shareChannelFour = 4
        private val shareChannelFive = 5
        private val actionShare = "share"
        private val actionSave = "save"
        private val actionShow = "show"
    }

    /**
     * Parsed once in parseIntentData; stays null when the intent carries no usable data, and then
     * bindShareCard leaves the card as laid out.
     */
    private var gradeCardData: ComicGradeCardDataBean? = null
    private var rootView: View? = null
    private var titleView: TextView? = null // 顶部分享标题
    private var closeView: View? = null // 页面关闭
    private var shareLayout: View? = null // 分享的layout
    private var userHeadView: RoundImageView? = null // 头像
    private var userHeadDesView: TextView? = null // 头像旁的描述
    private var headerNumView: TextView? = null // 第（）部漫画
    private var comicNameView: TextView? = null // 漫画名
    private var starView: CustomScoreStarView? = null // 评分的星
    private var descriptionView: TextView? = null // 评分的描述
    private var coverView: RoundImageView? = null // 漫画封面
    private var qrView: ImageView? = null // 二维码图片
    private var shareButton: ThemeButton2? = null // 分享按钮
    private var saveButton: ThemeButton2? = null // 保存图片

    private var starDetailView: ScoreStarDetailView? = null // 星的评分分解
    private var shareBtnView: ShareBtnView? = null // 分享展开区域
    private var showAnimation: TranslateAnimation? = null
    private var hideAnimation: TranslateAnimation? = null

    /**
     * Holds the last channel picked; shareByType receives it as an argument rather than reading
     * this field.
     */
    private var shareType = 0
    private var presenter: ScorePublishFinishPresenter? = null

    override fun showPublishFinish() {
        bindComicInfo()
    }

    override fun showPublishError() {
    }

    /**
     * Order matters: the data must be parsed before initView, which passes targetID to the share
     * panel. Views must exist before bindShareCard writes into them. Loading comes last.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        parseIntentData()
        rootView = layoutInflater.inflate(R.layout.activity_score_publish_finish, null)
        setContentView(rootView)
        initView()
        bindShareCard()
        loadFinishData()
    }

    override fun getReportPageId(): String {
        return "ScoreSharePage"
    }

    private fun parseIntentData() {
        val intentBundle = intent.getBundleExtra(bundleKey)
        val content = intentBundle?.getString(dataContentKey)
        gradeCardData = GsonUtil.fromJson(content, ComicGradeCardDataBean::class.java)
        setReportContextId(gradeCardData?.targetID)
    }

    /**
     * Created lazily and only once, and it is given this activity as its view. A missing targetID
     * is sent as an empty string.
     */
    private fun loadFinishData() {
        if (presenter == null) presenter = ScorePublishFinishPresenter(this)
        val comicId = gradeCardData?.targetID ?: ""
        presenter?.loadGradeCard(comicId)
    }

    /**
     * Fills the card from the intent data alone. With totalCount 12 the header reads "第12部漫画". A
     * null grade draws 0 stars. A blank description hides its view instead of showing empty text.
     * comicTagId is preferred, and tagId is used only when comicTagId is null.
     */
    private fun bindShareCard() {
        if (gradeCardData == null) return
        titleView?.text = "分享评分"
        userHeadDesView?.text = "我在星河漫画点亮的"
        headerNumView?.text = "第" + gradeCardData?.totalCount + "部漫画"
        starView?.setScore(gradeCardData?.grade ?: 0)
        if (StringUtil.isBlank(gradeCardData?.description)) descriptionView?.visibility = View.GONE
        else descriptionView?.text = gradeCardData?.description
        val targetId = gradeCardData?.targetID ?: ""
        val targetType = gradeCardData?.targetType ?: 0
        val tagId = gradeCardData?.comicTagId ?: gradeCardData?.tagId
        starDetailView?.loadGradeDetail(targetId, targetType, tagId)
    }

    /**
     * Each call renders shareLayout as it is drawn right now, so every share or save gets a fresh
     * snapshot of the card.
     */
    private fun captureShareBitmap(): Bitmap? {
        return ViewUtils.loadBitmapFromView(shareLayout)
    }

    /**
     * Asks PicturesUtil to save the snapshot and then reports the click with scene and module
     * "save".
     */
    private fun saveShareImage() {
        PicturesUtil.requestSaveBitmap(this, captureShareBitmap())
        val reportBean = com.qq.ac.android.report.beacon.ReportBean()
        reportBean.withReporter(getActivity() as BaseActionBarActivity)
        reportBean.withScene(actionSave)
        reportBean.withModule(actionSave)
        com.qq.ac.android.report.beacon.BeaconReportUtil.reportOnPageClick(reportBean)
    }

    /**
     * The panel is made visible before the slide-in starts; otherwise the animation would run on a
     * GONE view and show nothing.
     */
    private fun showShareButton() {
        this.shareBtnView?.visibility = View.VISIBLE
        if (showAnimation != null && this.shareBtnView != null) {
            this.shareBtnView?.startAnimation(showAnimation!!)
        }
        val reportBean = com.qq.ac.android.report.beacon.ReportBean()
        reportBean.withReporter(getActivity() as BaseActionBarActivity)
        reportBean.withScene(actionShare)
        reportBean.withModule(actionShare)
        com.qq.ac.android.report.beacon.BeaconReportUtil.reportOnPageClick(reportBean)
    }


    /**
     * Fills the parts that come from the presenter. A failed avatar load falls back to
     * header_unlogin. The title is wrapped in 《》, so a title of X shows as 《X》.
     */
    private fun bindComicInfo() {
        ImageLoaderHelper.getDefault().loadImageWithFallback(this, presenter?.getQqHeader(), userHeadView, R.drawable.header_unlogin)
        comicNameView?.text = "《" + presenter?.getTitle() + "》"
        ImageLoaderHelper.getDefault().loadImage(this, presenter?.getCoverUrl(), coverView)
        ImageLoaderHelper.getDefault().loadImage(this, presenter?.getRqCodeUrl(), qrView)
    }

    /**
     * The share panel starts hidden and setOutSideHide(false) is applied to it. All three buttons
     * route to onClick, and the star detail view reports score-area clicks to onScoreAreaClick.
     */
    private fun initView() {
        titleView = findViewById<TextView>(R.id.score_finish_page_title)
        closeView = findViewById<View>(R.id.score_finish_page_close)
        shareLayout = findViewById<View>(R.id.score_share_layout)
        userHeadView = findViewById<RoundImageView>(R.id.user_head_pic)
        userHeadDesView = findViewById<TextView>(R.id.user_head_des)
        headerNumView = findViewById<TextView>(R.id.score_share_header_num)
        comicNameView = findViewById<TextView>(R.id.score_share_comic_name)
        starView = findViewById<CustomScoreStarView>(R.id.score_share_star)
        descriptionView = findViewById<TextView>(R.id.score_share_description)
        coverView = findViewById<RoundImageView>(R.id.score_share_cover)
        qrView = findViewById<ImageView>(R.id.score_share_qr)
        shareButton = findViewById<ThemeButton2>(R.id.score_finish_share)
        saveButton = findViewById<ThemeButton2>(R.id.score_finish_save)
        starDetailView = findViewById<ScoreStarDetailView>(R.id.score_detail)
        shareBtnView = findViewById<ShareBtnView>(R.id.view_share)
        shareBtnView?.setShareBtnClickListener(this, gradeCardData?.targetID ?: "")
        shareBtnView?.visibility = View.GONE
        shareBtnView?.setOutSideHide(false)
        closeView?.setOnClickListener(this)
        shareButton?.setOnClickListener(this)
        saveButton?.setOnClickListener(this)
        starDetailView?.setActivity(this)
        starDetailView?.setClickViewListener(this)
        this.coverView?.setBorderRadiusInDP(4)
        // Both slides move only on Y, measured in the panel's own height. Show goes from 1 (fully
        // below its place) to 0, hide from 0 to 1, each over 300 ms.
        this.showAnimation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0F, TranslateAnimation.RELATIVE_TO_SELF, 0F, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f)
        this.hideAnimation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0F, TranslateAnimation.RELATIVE_TO_SELF, 0F, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f)
        this.showAnimation?.duration = 300
        this.hideAnimation?.duration = 300
        this.hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            // Hiding the panel when the slide ends keeps it from taking touches after it has moved
            // off screen.
            override fun onAnimationEnd(animation: Animation) {
                this@ScorePublishFinishActivity.shareBtnView?.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    /**
     * Only swaps the stored reference; the content view set in onNewCreate stays as it is.
     */
    fun setParentView(parent: View?) {
        this.rootView = parent
    }

    /**
     * Dispatches by view id. A null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.score_finish_page_close -> {
                finish()
            }
            R.id.score_finish_share -> {
                showShareButton()

            }
            R.id.score_finish_save -> {
                saveShareImage()
            }
        }
    }

    /**
     * Each channel callback records its code and shares at once; onWeiboClick uses 5.
     */
    override fun onWeiboClick() {
        shareType = shareChannelFive
        shareByType(shareType)
    }

    override fun onMomentsClick() {
        shareType = shareChannelOne
        shareByType(shareType)
    }

    override fun onWechatClick() {
        shareType = shareChannelTwo
        shareByType(shareType)
    }

    override fun onQqClick() {
        shareType = shareChannelThree
        shareByType(shareType)
    }

    override fun onQzoneClick() {
        shareType = shareChannelFour
        shareByType(shareType)
    }

    /**
     * Only reports a Beacon click with scene and module "show"; nothing is shared.
     */
    override fun onCommentClick() {
        val bean = com.qq.ac.android.report.beacon.ReportBean()
        bean.withReporter(getActivity() as BaseActionBarActivity)
        bean.withScene(actionShow)
        bean.withModule(actionShow)
        com.qq.ac.android.report.beacon.BeaconReportUtil.reportOnPageClick(bean)
    }

    /**
     * The hide animation is only started, not awaited. The bitmap comes from shareLayout, not the
     * panel, so the sliding panel does not alter the snapshot. QQ, WeChat and Moments register
     * this activity for ShareUtil result callbacks; Qzone and Weibo do not. Weibo also sends a
     * caption with the presenter's title. An unknown code only hides the panel.
     */
    private fun shareByType(shareType: Int) {
        // 先收起分享区域，再按渠道分享截图
        if (this.hideAnimation != null && this.shareBtnView != null) {
            this.shareBtnView?.startAnimation(this.hideAnimation!!)
        }
        if (shareType == shareChannelThree) {
            ShareUtil.addCallBackListener(this)
            ShareUtil.shareComicImageToQQ(this, null, captureShareBitmap())
        } else if (shareType == shareChannelFour) {
            ShareUtil.shareImageToQQ(this, captureShareBitmap())
        } else if (shareType == shareChannelFive) {
            val str = "我分享了一张图片，来自#星河漫画#作品《" + presenter?.getTitle() + "》"
            ShareUtil.shareToWeibo(getActivity(), captureShareBitmap(), str, true)
        } else if (shareType == shareChannelTwo) {
            ShareUtil.addCallBackListener(this)
            ShareUtil.shareImageToWx(this, null, captureShareBitmap())
        } else if (shareType == shareChannelOne) {
            ShareUtil.addCallBackListener(this)
            ShareUtil.shareImageToWxTimeline(this, null, captureShareBitmap())
        }
    }


    /**
     * Share results from ShareUtil arrive here and are ignored.
     */
    override fun onSuccess(message: String?) {
    }

    override fun onCancel() {
    }

    override fun onError(message: String?) {
    }

    override fun onClose() {
    }

    /**
     * These share panel events keep the interface's default behaviour.
     */
    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onShareBtnShown() {
        super.onShareBtnShown()
    }

    override fun onShareBtnSettled() {
        super.onShareBtnSettled()
    }
}
