/*
 * Fills the top section of the comic detail screen from the presenter's comic and event data, and
 * runs an inline video player when the comic has a playable video. bindComicInfo reads
 * presenter.getComic() and calls the other bind methods, each of which sets visibility, text and
 * images on views looked up in the activity. bindListeners wires clicks and creates the author
 * adapter, so author refreshes do nothing until it has run. initPlayer runs at most once: it
 * creates the player view and media player, registers callbacks, builds the collapsed action bar
 * and attaches it, then either autoplays muted or waits for a tap on the cover. Fullscreen entry
 * and exit share the saved frame layout params, and the description height measurement is cached
 * in hideViewHeight.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.DynamicLayout
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.ArtistList
import com.qq.ac.android.eventbus.event.ScoreSuccessEvent
import com.qq.ac.android.library.common.CommonRecyclerAdapter
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.BitmapListener
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.presenter.ComicDetailPresenterNew
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.view.ExpandableTextView
import com.qq.ac.android.view.GradePopupWindow
import com.qq.ac.android.view.RatingBar
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import com.qq.ac.android.view.blur.BlurLayout
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.tencent.liteav.common.view.VolumeBroadcastReceiver
import com.tencent.liteav.play.superplayer.SuperPlayerModel
import com.tencent.liteav.play.superplayer.playerview.PlayerVoiceTipHelper
import com.tencent.liteav.play.superplayer.playerview.SuperPlayerView
import com.tencent.mediaplayer.CMIMediaPlayer
import com.tencent.mediaplayer.CMediaPlayerFactory

/**
 * 基础信息模块（封面 + 视频播放器 + 详细信息卡片 + 展开/收缩逻辑 + 播放器 Action Bar）
 */
class BasicInfoDelegate(
    val instance: ComicDetailActivity,
    val presenter: ComicDetailPresenterNew
) : View.OnClickListener {

    // ====================== 视频/播放器相关 ======================
    private var playerFactory: CMediaPlayerFactory? = null
    /**
     * Stays null until initPlayer reaches its video branch; every player method here uses safe
     * calls, so before that they do nothing.
     */
    private var mediaPlayer: CMIMediaPlayer? = null
    /**
     * Inflated by initActionBar and added to the player frame by addToolbarToPlayer; hidden on
     * entering fullscreen and shown again on exit.
     */
    private var actionBarCollapseView: View? = null
    /**
     * Set to true only by startPlayback and never reset in this class.
     */
    private var isVideoStarted = false
    /**
     * Frame layout params read by enterFullScreen and assigned back to the frame by
     * exitFullScreen.
     */
    private var rlPlayerFrameParamsBeforeChangeFullscreen: ViewGroup.LayoutParams? = null
    /**
     * Most recent popup from createGradePopup; onScoreSuccess uses it to reset the score detail
     * when an existing score is updated.
     */
    private var gradePopupWindow: GradePopupWindow? = null

    /** 简介区域展开后的高度缓存 */
    private var hideViewHeight = 0

    // ====================== 子 View ======================
    private var authorAdapter: CommonRecyclerAdapter<ArtistList?>? = null
    /**
     * Every view below is resolved by id from the activity's layout through the bindView delegate.
     */
    private val blurByCover: BlurLayout by bindView(instance, R.id.cover_blur)
    private val comicBottomFloatLayoutCollCount: TextView by bindView(instance, R.id.bottom_float_collect_count)
    /**
     * Shown only on the plain-cover path of bindCovers; hidden whenever an extra cover URL exists.
     */
    private val comicCoverSmall: RoundImageView by bindView(instance, R.id.cover_small)
    /**
     * Hosts the video view and the collapsed action bar; resized to match parent in fullscreen.
     */
    private val vgTyPlayerFrame: FrameLayout by bindView(instance, R.id.ty_player_frame)
    /**
     * Play icon with a Lottie animation; clicking it calls expandVideo once initPlayer has set the
     * listener.
     */
    private val tvPlay: LottieAnimationView by bindView(instance, R.id.icon_play)
    /**
     * Blur behind the info card; given a 6dp corner radius and restarted through restartBlur.
     */
    private val blurBasicInf: BlurLayout by bindView(instance, R.id.basic_info_blur)
    private val itemBasicInfo: View by bindView(instance, R.id.item_basic_info)
    /**
     * Expand arrow; its Boolean tag is read on click, and it becomes GONE after its fade-out
     * animation.
     */
    private val dropDown: View by bindView(instance, R.id.basic_info_drop_down)
    /**
     * Operation entry; shown only when the event has children, and its click jumps using the first
     * child.
     */
    private val cartoonDesc: View by bindView(instance, R.id.basic_info_operation_layout)
    private val cartoonIcon: ImageView by bindView(instance, R.id.basic_info_operation_icon)
    private val cartoonDescContent: TextView by bindView(instance, R.id.basic_info_operation_desc)
    /**
     * Card holder whose max height is lifted to Int.MAX_VALUE when the description is expanded.
     */
    private val cbiCardHolder: ConstraintLayout by bindView(instance, R.id.basic_info_card_holder)
    /**
     * Description frame whose maxHeight and alpha are animated from 0 during expansion.
     */
    private val descFrame: ConstraintLayout by bindView(instance, R.id.basic_info_comic_desc_frame)
    private val basicInfoComicTitle: TextView by bindView(instance, R.id.basic_info_comic_title)
    private val ivFanIcon: ImageView by bindView(instance, R.id.basic_info_comic_fans)
    private val basicInfoTag1: TextView by bindView(instance, R.id.basic_info_tag_1)
    private val basicInfoTag2: TextView by bindView(instance, R.id.basic_info_tag_2)
    private val basicInfoTag3: TextView by bindView(instance, R.id.basic_info_tag_3)
    private val basicInfoCommentCount: TextView by bindView(instance, R.id.basic_info_comment_count)
    private val basicInfoComicDesc: ExpandableTextView by bindView(instance, R.id.basic_info_comic_desc)

    private val basicInfoRating: RatingBar by bindView(instance, R.id.basic_info_rating)
    private val basicInfoScore: TextView by bindView(instance, R.id.basic_info_score)
    /**
     * Visibility follows the description view's onNeedExpand callback, and it is hidden on
     * collapse.
     */
    private val basicInfoExpandIcon: View by bindView(instance, R.id.basic_info_desc_expand_icon)
    /**
     * Shown with a white background only when an operation entry exists.
     */
    private val basicInfoTopPlaceHolder: View by bindView(instance, R.id.basic_info_card_shadow_top_placeholder)
    private val basicInfoAuthor: TextView by bindView(instance, R.id.basic_info_author)
    private val basicInfoAuthorRecycle: RecyclerView by bindView(instance, R.id.basic_info_author_recycle)
    /**
     * Its top margin is 0 without video or in fullscreen, and the status bar height while the
     * video plays inline.
     */
    private val root: View by bindView(instance, R.id.root)
    private val cover: ImageView by bindView(instance, R.id.cover)

    /** 网络变化时检查并提示播放声音 */
    private val mNetWorkChangeListener = object : NetWorkManager.OnNetWorkChangeListener {
        // Runs the voice tip check only when the network is available and netType is anything
        // other than 5.
        override fun netWorkChange(netType: Int) {
            if (NetWorkManager.getInstance().isNetWorkAvailable() && netType != 5) {
                PlayerVoiceTipHelper.INSTANCE.checkAndTip()
            }
        }
    }

    /** 音量变化时取消静音 */
    private val volumeReceiver = VolumeBroadcastReceiver(object : VolumeBroadcastReceiver.IVolume {
        // Any volume change broadcast unmutes the player, including one that autoplayVideo had
        // muted.
        override fun onVolumeChange() {
            mediaPlayer?.setMute(false)
        }
    })


    // ====================== 逻辑处理 ======================
    /**
     * 绑定漫画基础信息（标题 / 封面 / 作者 / Tag / 评分等）
     */
    fun bindComicInfo() {
        // collCount is a string; a missing comic falls back to "0", which parses to 0 before
        // formatting.
        comicBottomFloatLayoutCollCount.text = StringUtil.formatCountWan(StringUtil.parseLongOrZero(presenter.getComic()?.collCount ?: "0"))
        itemBasicInfo.visibility = View.VISIBLE
        basicInfoComicTitle.text = presenter.getComic()?.title
        // The fan icon is visible only when isFanComic is exactly 2; a null comic gives null,
        // which is not 2, so it stays hidden.
        ivFanIcon.visibility = if (presenter.getComic()?.isFanComic != 2) View.GONE else View.VISIBLE
        instance.updateTitle(presenter.getComic()?.title)
        // The bind steps below each read the presenter again, so they can be called on their own
        // to refresh one part.
        bindCovers()
        bindGrade()
        bindTypeAndBrief()
        bindTags()
        bindCartoonEntry()
    }

    /**
     * 加载封面图（优先使用 extraCoverUrl，否则 coverUrl）
     */
    fun bindCovers() {
        // With no extra cover URL (null or empty) the normal cover fills both the small and the
        // large image and drives the blur; otherwise only the large image gets the extra cover and
        // the small one stays hidden.
        if (TextUtils.isEmpty(presenter.getComic()?.extraCoverUrl)) {
            ImageLoaderHelper.getDefault().loadBitmap(
                instance,
                presenter.getComic()?.coverUrl,
                object : BitmapListener {
                    override fun onSuccess(bitmap: Bitmap) {
                        comicCoverSmall.visibility = View.VISIBLE
                        comicCoverSmall.setBorderRadiusInDP(3)
                        comicCoverSmall.setImageBitmap(bitmap)
                        cover.setImageBitmap(bitmap)
                        blurByCover.visibility = View.VISIBLE
                        // Pausing and then starting restarts the blur after the new bitmap has
                        // been set underneath it.
                        blurByCover.pauseBlur()
                        blurByCover.startBlur()
                    }

                    // Load failures are ignored, so the views keep whatever they showed before.
                    override fun onError(msg: String) {}
                }
            )
        } else {
            // Hidden before loading starts and again on success, so the small cover never shows on
            // this path.
            comicCoverSmall.visibility = View.GONE
            ImageLoaderHelper.getDefault().loadBitmap(
                instance,
                presenter.getComic()?.extraCoverUrl,
                object : BitmapListener {
                    override fun onSuccess(bitmap: Bitmap) {
                        cover.visibility = View.VISIBLE
                        comicCoverSmall.visibility = View.GONE
                        cover.setImageBitmap(bitmap)
                        blurBasicInf.setCornerRadius(ScreenUtils.dpToPx(6f).toFloat())
                    }

                    override fun onError(msg: String) {}
                }
            )
        }
        // The play icon follows cartoonButton here; initPlayer later makes it visible anyway when
        // a video is online.
        if (presenter.getComic()?.cartoonButton == null) {
            tvPlay.visibility = View.GONE
        } else {
            tvPlay.visibility = View.VISIBLE
        }
    }


    /** 绑定类型标签和简介 */
    fun bindTypeAndBrief() {
        // Each space-separated type becomes a hashtag. Example: type "Action Comedy", brief "Hi",
        // title "X" gives "#Action# #Comedy#  Hi", a newline, then "《X》".
        val typeAndBrief = presenter.getComic()?.type?.split(" ")
        val type = StringBuilder()
        typeAndBrief?.forEach {
            type.append("#$it# ")
        }
        val build = StringBuilder()
        build.append(type.toString())
        build.append(" ")
        build.append(presenter.getComic()?.briefIntrd)
        val content = StringBuilder()
        // trim only strips whitespace at the ends; when types exist the text starts with '#', so
        // the hashtag prefix keeps its length.
        content.append(build.toString().trim())
        content.append("\n")
        content.append("《")
        content.append(presenter.getComic()?.title)
        content.append("》")
        val sp = SpannableString(content.toString())
        // The grey span covers exactly the hashtag prefix, including its trailing space; with no
        // types the length is 0 and no text is coloured.
        sp.setSpan(ForegroundColorSpan(instance.resources.getColor(R.color.text_color_3)), 0, type.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        basicInfoComicDesc.text = sp

        // The expand icon follows the description view's own decision about whether its text
        // overflows.
        basicInfoComicDesc.setNeedExpand(object : ExpandableTextView.INeedExpande {
            override fun onNeedExpand(needExpande: Boolean) {
                if (needExpande) {
                    basicInfoExpandIcon.visibility = View.VISIBLE
                } else {
                    basicInfoExpandIcon.visibility = View.GONE
                }
            }
        })
        // Has no effect until bindListeners has created the author adapter.
        notifyAuthorChanged()
    }

    /** 刷新作者列表 */
    fun notifyAuthorChanged() {
        // authorAdapter stays null until initAuthorAdapter runs, so this call does nothing before
        // then.
        authorAdapter?.notifyDataSetChanged()
    }


    /** 绑定动画入口信息 */
    fun bindCartoonEntry() {
        // No event or no children hides the entry, the placeholder and the blur; INVISIBLE keeps
        // the entry's space in the layout.
        if (presenter.getEvent() == null || presenter.getEvent()?.children.isNullOrEmpty()) {
            cartoonDesc.visibility = View.INVISIBLE
            basicInfoTopPlaceHolder.visibility = View.GONE
            blurBasicInf.visibility = View.GONE
        } else {
            cartoonDesc.visibility = View.VISIBLE
            basicInfoTopPlaceHolder.visibility = View.VISIBLE
            basicInfoTopPlaceHolder.setBackgroundColor(Color.WHITE)
            blurBasicInf.visibility = View.VISIBLE
            // Only the first child's title and picture are shown.
            cartoonDescContent.text = presenter.getEvent()?.children?.get(0)?.view?.title
            ImageLoaderHelper.getDefault().loadImage(
                instance,
                presenter.getEvent()?.children?.get(0)?.view?.pic,
                cartoonIcon
            )
            // The same 6dp radius is set on the extra-cover path of bindCovers.
            blurBasicInf.setCornerRadius(ScreenUtils.dpToPx(6f).toFloat())
            restartBlur()
        }
    }


    /** 绑定评分信息 */
    fun bindGrade() {
        // Elvis binds tighter than <=, so this reads (gradeCount ?: 0) <= (gradeLimit ?: 100).
        // Example: count 80 with limit 100 shows the prompt, while count 150 shows the formatted
        // count followed by "人评分".
        if (presenter.getComic()?.gradeCount ?: 0 <= presenter.getComic()?.gradeLimit ?: 100) {
            basicInfoCommentCount.text = "快来评分"
            basicInfoCommentCount.setTextColor(instance.resources.getColor(R.color.ff613e))
        } else {
            basicInfoCommentCount.setTextColor(instance.resources.getColor(R.color.text_color_9))
            basicInfoCommentCount.text = StringUtil.formatCountWan(presenter.getComic()?.gradeCount?.toLong()
                    ?: 0) + "人评分"
        }
        // With no comic loaded, gradeAve becomes 0f and the no-score branch below is taken.
        val gradeAve: Any = presenter.getComic()?.gradeAve ?: 0f
        if (gradeAve == 0f || presenter.getComic()?.gradeLimit ?: 100 >= (presenter.getComic()?.gradeCount
                        ?: 0)) {
            basicInfoRating.setRating(0f)
            basicInfoScore.text = "暂无评分"
            // The unscored text is smaller (14dp) with a 6dp top margin; the scored branch uses
            // 28dp text and no margin.
            basicInfoScore.setPadding(0, ScreenUtils.dpToPx(5f), 0, 0)
            basicInfoScore.setTextColor(instance.resources.getColor(R.color.text_color_9))
            basicInfoScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14f).toFloat())
            val marginLayoutParams = basicInfoScore.layoutParams as? ViewGroup.MarginLayoutParams
            marginLayoutParams?.topMargin = ScreenUtils.dpToPx(6f)
            basicInfoScore.layoutParams = marginLayoutParams
        } else {
            val marginLayoutParams = basicInfoScore.layoutParams as? ViewGroup.MarginLayoutParams
            marginLayoutParams?.topMargin = 0
            basicInfoScore.layoutParams = marginLayoutParams
            basicInfoScore.setPadding(0, ScreenUtils.dpToPx(3f), 0, 0)
            // gradeAve is on a 10-point scale and the bar on a 5-star scale: "8.6" becomes 5 ×
            // 0.86 = 4.3 stars.
            basicInfoRating.setRating(5f * ((presenter.getComic()?.gradeAve?.toFloat() ?: 0f) / 10))
            // The score text shows the raw gradeAve string and is not reformatted.
            basicInfoScore.text = presenter.getComic()?.gradeAve
            basicInfoScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(28f).toFloat())
            basicInfoScore.setTextColor(instance.resources.getColor(R.color.ff613e))
        }

    }



    /** 绑定标签信息 */
    fun bindTags() {
        val tagList = presenter.getComic()?.tags?.filter { !TextUtils.isEmpty(it) }
        // All three slots are reset to GONE first, so a shorter list leaves no stale tags from an
        // earlier bind.
        basicInfoTag1.visibility = View.GONE
        basicInfoTag2.visibility = View.GONE
        basicInfoTag3.visibility = View.GONE
        tagList?.apply {

            for (idx in 0..lastIndex) {
                val tag = get(idx)
                when (idx) {
                    0 -> {
                        basicInfoTag1.visibility = View.VISIBLE
                        basicInfoTag1.text = tag

                        // Only a tag that is also first in the unfiltered list gets the
                        // highlighted style. Example: tags ["", "A"] put "A" in slot 1 with the
                        // grey style, because its original index is 1.
                        if (presenter.getComic()?.tags?.indexOf(tag) == 0) {
                            basicInfoTag1.setBackgroundResource(R.drawable.rect_solid_ff613e_corner_3)
                            basicInfoTag1.setTextColor(instance.resources.getColor(R.color.white))
                        } else {
                            basicInfoTag1.setBackgroundResource(R.drawable.rect_solid_25262b_corner_3_alpha_5)
                            basicInfoTag1.setTextColor(instance.resources.getColor(R.color.text_color_9))
                        }
                    }

                    1 -> {
                        basicInfoTag2.visibility = View.VISIBLE
                        basicInfoTag2.text = tag
                        basicInfoTag2.setTextColor(instance.resources.getColor(R.color.text_color_9))
                        basicInfoTag2.setBackgroundResource(R.drawable.rect_solid_25262b_corner_3_alpha_5)
                        val location = Rect()
                        basicInfoTag2.getGlobalVisibleRect(location)
                        // Once laid out, the tag is hidden if its right edge passes the screen
                        // width minus 125dp; on a 1080px screen at density 3 the cutoff is 1080 −
                        // 375 = 705px.
                        basicInfoTag2.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener removes itself first, so the check runs once per
                                // bind.
                                basicInfoTag2.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                val curLocation = Rect()
                                basicInfoTag2.getGlobalVisibleRect(curLocation)
                                if (curLocation.right > ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(125f)) {
                                    basicInfoTag2.visibility = View.GONE
                                }
                            }
                        })
                    }

                    2 -> {
                        basicInfoTag3.visibility = View.GONE
                        basicInfoTag3.visibility = View.VISIBLE
                        basicInfoTag3.text = tag
                        basicInfoTag3.setTextColor(instance.resources.getColor(R.color.text_color_9))
                        basicInfoTag3.setBackgroundResource(R.drawable.rect_solid_25262b_corner_3_alpha_5)
                        val location = Rect()
                        basicInfoTag3.getGlobalVisibleRect(location)
                        // Same one-time overflow check as for the second tag.
                        basicInfoTag3.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                basicInfoTag3.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                val curLocation = Rect()
                                basicInfoTag3.getGlobalVisibleRect(curLocation)
                                if (curLocation.right > ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(125f)) {
                                    basicInfoTag3.visibility = View.GONE
                                }
                            }
                        })
                    }

                    else -> {
                    }

                }
                // Returns after the last tag; slots beyond the third are ignored by the empty else
                // branch.
                if (idx == lastIndex) {
                    return
                }
            }
        }
    }


    /**
     * 查询发布权限并进行打分
     */
    fun checkPublishAndScore(starCurrent: Int) {
        // When UGC editing is not enabled, scoring stops here.
        val canUgc = UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_TOPIC)
        if (!canUgc) {
            return
        }
        // Missing basic permission goes to the permission flow; otherwise scoring opens only if
        // the activity allows it, and shows a disabled tip if not.
        if (!PublishPermissionManager.instance.isBasicAllowed) {
            PublishPermissionManager.instance.postScorePermission(instance)
        } else if (instance.canScore()) {
            // starCurrent is passed through as the initial star value; onScoreClick always passes
            // 0.
            UIHelper.publishScoreWithTag(instance, instance.comicId, presenter.getComic()?.tagId, starCurrent, 1)
        } else {
            instance.showScoreDisabledTip()
        }
    }


    /** 评分点击事件 */
    fun onScoreClick() {
        // A user who already scored (grade > 0) gets the popup; anyone else goes through the
        // permission and publish flow.
        if (presenter.getUserGrade() > 0) {
            showScorePopup()
        } else {
            checkPublishAndScore(0)
        }
        instance.reportClick("comic_info", "score")
    }


    fun showScorePopup() {
        // A new popup is created on every call through createGradePopup.
        val popupWindow = createGradePopup()
        if (popupWindow != null) {
            // A null comicId is passed as an empty string.
            val comicId = instance.comicId ?: ""
            popupWindow.showForTarget(comicId, 1, instance.window.decorView, presenter.getComic()?.tagId)
        }

        // The score exposure report is sent whether or not a popup was shown.
        val bean = ReportBean()
        bean.withReporter(instance)
        bean.withScene("score")
        BeaconReportUtil.reportOnPageMod(bean)
    }


    /** 初始化播放器 */
    fun initPlayer() {
        // Guards against creating a second player when initPlayer is called again.
        if (playerFactory != null) {
            return
        }
        val layoutParams = root.layoutParams
        // lpRoot is null if root does not use margin params; the margin change is then skipped.
        var lpRoot = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            null
        }
        // Without an online video the root margin is cleared and nothing else is created, so
        // mediaPlayer stays null.
        if (!isVideoOnline()) {
            lpRoot?.topMargin = 0
            root.layoutParams = lpRoot
            return
        } // 检查是否需要加载视频

        // A black window background sits behind the player area.
        instance.window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        cover.setOnClickListener {
            expandVideo()
        }
        tvPlay.setOnClickListener {
            expandVideo()
        }
        tvPlay.visibility = View.VISIBLE

        playerFactory = CMediaPlayerFactory()
        val cMediaPlayerView = this.playerFactory?.createVideoView(instance, 1)
        // Only a SuperPlayerView gets this config: no back button, and playback allowed off Wi-Fi.
        if (cMediaPlayerView is SuperPlayerView) {
            cMediaPlayerView.setUIConfig(SuperPlayerView.UIConfig().apply {
                this.showBack = false
                playWithUnWifi = true
            })
        }
        // The network listener is registered here and removed only when the player view detaches
        // from its window.
        registerNetListener()
        cMediaPlayerView?.viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {

            }

            override fun onWindowDetached() {
                unregisterNetListener()
            }
        })
        // The inline player is 220dp tall; exitFullScreen sets the same height when restoring.
        val layoutParam = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(instance, 220f))
        cMediaPlayerView?.layoutParams = layoutParam
        // The media player is bound to the view created above, so the view must exist first.
        mediaPlayer = this.playerFactory?.createMediaPlayer(instance, cMediaPlayerView)
        // Starts unmuted; autoPlayVideo mutes it for autoplay, and expandVideo unmutes it again.
        mediaPlayer?.setMute(false)
        // Callbacks are set before the view is attached and before autoPlayVideo can start
        // playback.
        initVideoCallback()
        vgTyPlayerFrame?.addView(cMediaPlayerView)
        // initActionBar must run before addToolbarToPlayer, which adds actionBarCollapseView to
        // the frame; in the other order that view would still be null.
        initActionBar()
        addToolbarToPlayer()
        // Top margins depend on whether the activity reports the video as shown.
        updateTopMargin()
        autoPlayVideo()
        instance.reportView("video")
    }

    fun isVideoOnline(): Boolean {

        // The vid is trimmed, so a blank vid counts as empty.
        val vid = presenter.getComic()?.video?.vid?.trim()
        // Responses loaded from cache never count as online; a null isFromCache also fails the
        // comparison with false.
        return !TextUtils.isEmpty(vid) && presenter.getDetailResponse()?.isFromCache == false
    }


    fun updateTopMargin() {
        // With video shown the card sits at 240dp if there is an operation entry and 204dp if not;
        // otherwise at 168dp. expandVideo animates between these same values.
        val isVideoShown = instance.isVideoShown()
        if (isVideoShown) {
            itemBasicInfo.let {
                val lpInfo = it.layoutParams as? ViewGroup.MarginLayoutParams
                lpInfo?.topMargin = ScreenUtils.dpToPx(if (instance.hasOperationEntry()) 240f else 204f)
                it.layoutParams = lpInfo
            }
            // Without an operation entry the placeholder is hidden so the card is not pushed down
            // further.
            if (!instance.hasOperationEntry()) {
                basicInfoTopPlaceHolder.visibility = View.GONE
            }
        } else {
            itemBasicInfo.let {
                val lpInfo = it.layoutParams as? ViewGroup.MarginLayoutParams
                lpInfo?.topMargin = ScreenUtils.dpToPx(168f)
                it.layoutParams = lpInfo
            }
        }
    }

    /** 刷新模糊背景（漫画信息模块） */
    fun restartBlur() {
        // Size monitoring is turned off, then the blur is paused and restarted so it picks up the
        // current content.
        blurBasicInf.setMonitorSizeChange(false)
        blurBasicInf.pauseBlur()
        blurBasicInf.startBlur()
    }

    /** 注册网络变化监听 */
    fun registerNetListener() {
        NetWorkManager.getInstance().addNetWorkChangeListener(mNetWorkChangeListener)
    }

    /** 取消注册网络变化监听 */
    private fun unregisterNetListener() {
        NetWorkManager.getInstance().removeNetWorkChangeListener(mNetWorkChangeListener)
    }

    /** 注册音量变化监听 */
    fun registerVolumeReceiver() {
        // Must be paired with unregisterVolumeReceiver; Android throws if a receiver is
        // unregistered without having been registered.
        instance.registerReceiver(volumeReceiver, IntentFilter(VolumeBroadcastReceiver.VOLUME_CHANGED_ACTION))
    }

    /** 注销音量监听 */
    fun unregisterVolumeReceiver() {
        instance.unregisterReceiver(volumeReceiver)
    }

    /** 释放播放器资源 */
    fun releasePlayer() {
        mediaPlayer?.release()
    }

    /** 恢复播放 */
    fun resumeVideo() {
        mediaPlayer?.resume()
    }

    /** 暂停播放器播放 */
    fun pauseVideo() {
        // Pauses and reports only while playing, so repeated calls do not send duplicate reports.
        if (isPlaying()) {
            mediaPlayer?.pause()
            reportPlayerStats()
        }
    }

    fun isPlaying(): Boolean {
        // Returns false when no player exists.
        return mediaPlayer != null && mediaPlayer?.isPlaying!!
    }

    fun isPausing(): Boolean {
        return mediaPlayer != null && mediaPlayer?.isPausing!!
    }

    /**
     * Autoplay requires both Wi-Fi and the activity reporting the video as shown.
     */
    fun canAutoPlay(): Boolean {
        // Wi-Fi 环境下且处于视频展示状态时自动播放
        return NetWorkManager.getInstance().isWifi() && instance.isVideoShown()
    }

    /** 判断视频是否已播放 */
    fun isVideoStarted(): Boolean {
        return isVideoStarted == true
    }

    /** 切换播放模式 */
    fun switchPlayMode(): Boolean {
        // When the play mode is 2 it requests mode 1 and returns true; otherwise it returns false
        // and changes nothing.
        if (mediaPlayer != null && mediaPlayer?.playMode == 2) {
            mediaPlayer?.requestPlayMode(1)
            return true
        } else {
            return false
        }
    }

    /** 播放视频 */
    private fun startPlayback() {
        // Marks playback as started, shows the frame, starts the vid through a fresh model, moves
        // root below the status bar and tells the activity.
        isVideoStarted = true
        vgTyPlayerFrame.setVisibility(View.VISIBLE)
        PlayerVoiceTipHelper.INSTANCE.checkAndTip()
        mediaPlayer?.start(buildPlayerModel())
        val lp = (root.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = BarUtils.getStatusBarHeight(instance)
        }
        root.setLayoutParams(lp)
        instance.onVideoStart()
    }

    /** 播放入口封面动画 */
    fun showPlayLottie() {
        // The animation asset is set again on every call before it plays.
        tvPlay.setAnimation("lottie/comic_detail/player/index.json")
        tvPlay.playAnimation()
    }

    /** 停止动画 */
    private fun cancelLottie() {
        tvPlay.cancelAnimation()
    }

    /** 播放器回调初始化 */
    fun initVideoCallback() {
        // The prepared callback is empty.
        mediaPlayer?.setOnVideoPreparedListener(object : CMIMediaPlayer.OnVideoPreparedListener {
            override fun onVideoPrepared(iMediaPlayer: CMIMediaPlayer) {}
        })
        mediaPlayer?.setOnCompletionListener(object : CMIMediaPlayer.OnCompletionListener {
            override fun onCompletion(player: CMIMediaPlayer?) {
                // The replay UI and keep-screen call are posted to the UI thread because the
                // completion callback may run elsewhere.
                instance.runOnUiThread(object : Runnable {
                    override fun run() {
                        mediaPlayer?.showReplay()
                        ScreenUtils.setKeepScreenOn(instance, true)
                    }
                })
                // Each completion sends a play-time report.
                reportPlayerStats()
            }
        })
        mediaPlayer?.setOnControllerClickListener(object : CMIMediaPlayer.OnControllerClickListener {
            override fun onResume(player: CMIMediaPlayer?) {
                // Resuming resets the start time that reportPlayerStats uses to compute "du".
                instance.setVideoPlaying(true)
                instance.setVideoStartTime(System.currentTimeMillis())
            }

            override fun onPause(player: CMIMediaPlayer?) {
                instance.setVideoPlaying(false)
                reportPlayerStats()
            }

            override fun onStart(player: CMIMediaPlayer?) {
                // If playback starts while the activity lacks focus or is not resumed, it is
                // paused at once; otherwise the start time is recorded.
                if (mediaPlayer != null && (!instance.hasWindowFocus() || !instance.isActivityResumed())) {
                    mediaPlayer?.pause()
                } else {
                    ScreenUtils.setKeepScreenOn(instance, false)
                    instance.setVideoStartTime(System.currentTimeMillis())
                }
            }

            override fun seekTo(sec: Float, player: CMIMediaPlayer?) {}
            // A retry restarts the same vid from the player's current position, or from 0 when no
            // player is passed.
            override fun onPlayRetry(player: CMIMediaPlayer?) {
                mediaPlayer?.let {
                    val model = buildPlayerModel()
                    model.startPosition = player?.getCurrentPostion() ?: 0f
                    it.start(model)
                }
            }

            override fun onPlayVideo(player: CMIMediaPlayer?, vid: String?, sourceId: String?) {}
            override fun onBackClick(player: CMIMediaPlayer?) {}
            // The fullscreen back and fullscreen buttons map to exitFullScreen and
            // enterFullScreen.
            override fun onBackOnFullScreenClick(player: CMIMediaPlayer?) {
                exitFullScreen()
            }

            override fun onPlayNext(player: CMIMediaPlayer?) {}
            override fun onFullScreenClick(player: CMIMediaPlayer?) {
                enterFullScreen()
            }

            override fun onShareClick(player: CMIMediaPlayer?) {
                instance.showShareView()
            }

            override fun onDanmuSendClick(player: CMIMediaPlayer?) {}
        })
    }

    /** 进入全屏 */
    private fun enterFullScreen() {
        // Entering fullscreen sets the fullscreen flag, stores the frame params, stretches the
        // frame to match parent, hides the action bar and removes root's top margin.
        instance.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        rlPlayerFrameParamsBeforeChangeFullscreen = vgTyPlayerFrame.layoutParams
        vgTyPlayerFrame?.layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            vgTyPlayerFrame.layoutParams = this
        }
        actionBarCollapseView?.visibility = View.GONE
        val lpRoot = (root.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = 0
        }
        root.layoutParams = lpRoot
        instance.reportClick("video", "full_screen")
    }

    /**
     * The action bar is placed at the top of the player frame with a fixed height of 44dp.
     */
    fun addToolbarToPlayer() {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.TOP
        params.height = ScreenUtils.dpToPx(44f)
        // actionBarCollapseView must already be inflated by initActionBar.
        vgTyPlayerFrame?.addView(actionBarCollapseView, params)
    }

    /** 退出全屏 */
    private fun exitFullScreen() {
        val attrs = instance.window.attributes
        // Exiting forces portrait orientation.
        instance.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Clears only the FLAG_FULLSCREEN bit and keeps all other window flags.
        attrs.flags = attrs.flags and (WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
        instance.window.attributes = attrs
        instance.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Restores the stored params, sets their height to 220dp, shows the action bar and puts
        // root back below the status bar.
        vgTyPlayerFrame.layoutParams = rlPlayerFrameParamsBeforeChangeFullscreen
        rlPlayerFrameParamsBeforeChangeFullscreen?.height = ScreenUtils.dpToPx(220f)
        actionBarCollapseView?.visibility = View.VISIBLE
        val lpRoot = (root.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = BarUtils.getStatusBarHeight(instance)
        }
        root.layoutParams = lpRoot
    }

    /** 视频播放控制 */
    fun autoPlayVideo() {
        // Autoplay starts muted; otherwise the frame stays hidden and the play animation invites a
        // tap, which leads to expandVideo.
        if (canAutoPlay()) {
            mediaPlayer?.setMute(true)
            startPlayback()
        } else {
            vgTyPlayerFrame.visibility = View.GONE
            showPlayLottie()
        }
    }

    /** 上报播放时长 */
    fun reportPlayerStats() {
        // Bundles vid, comic id, current position, elapsed seconds, duration and whether playback
        // was automatic for the play-time report.
        val bundle = Bundle()
        bundle.putString("v_id", presenter.getComic()?.video?.vid)
        bundle.putString("item_id", presenter.getComic()?.comicId)
        bundle.putString("item_type", "comic")
        bundle.putString("cur", mediaPlayer?.getCurrentPostion()?.toString() ?: "0")
        // Whole seconds since the last recorded start time: 65,400ms elapsed gives 65, because
        // integer division drops the remainder.
        bundle.putLong("du", (System.currentTimeMillis() - instance.getVideoStartTime()) / 1000)
        bundle.putString("total", mediaPlayer?.getDuration()?.toString() ?: "0")
        // is_auto is the inverse of the manual flag that expandVideo sets.
        bundle.putBoolean("is_auto", !instance.isManualPlay())
        BeaconUtil.reportPlayTime(instance.reportPageId, bundle)
    }

    /** 构建播放模型 */
    private fun buildPlayerModel(): SuperPlayerModel {
        // A fresh model holds only the vid, with no next video; onPlayRetry adds a start position
        // to its own copy.
        val model = SuperPlayerModel()
        model.haveNextVideo = false
        model.videoId = presenter.getComic()?.video?.vid
        return model
    }

    /** 初始化 Action Bar 折叠视图 */
    fun initActionBar() {
        // Inflated with no parent, so the layout params come from addToolbarToPlayer.
        actionBarCollapseView = LayoutInflater.from(instance)?.inflate(R.layout.activity_comic_detail_actionbar_collapse, null)
        val backBtn = actionBarCollapseView?.findViewById<View>(R.id.toolbar_back)
        val downloadBtn = actionBarCollapseView?.findViewById<View>(R.id.toolbar_download)
        val shareBtn = actionBarCollapseView?.findViewById<View>(R.id.toolbar_share)
        backBtn?.setOnClickListener {
            instance.finish()
        }
        downloadBtn?.setOnClickListener {
            instance.openDownloadSelect()
        }
        shareBtn?.setOnClickListener {
            instance.showShareView()
        }
    }

    /** 创建评分 Popup */
    fun createGradePopup(): GradePopupWindow? {
        // Each call replaces the stored popup, so onScoreSuccess resets only the latest one.
        gradePopupWindow = GradePopupWindow(instance)
        gradePopupWindow?.setCommendListener(object : GradePopupWindow.OnCommendClickListener {
            // Confirm and cancel both report a click in the "score" scene, with modules "show" and
            // "score".
            override fun onConfirm() {
                val bean = ReportBean()
                bean.withReporter(instance)
                bean.withScene("score")
                bean.withModule("show")
                BeaconReportUtil.reportOnPageClick(bean)
            }

            override fun onCancel() {
                val bean = ReportBean()
                bean.withReporter(instance)
                bean.withScene("score")
                bean.withModule("score")
                BeaconReportUtil.reportOnPageClick(bean)
            }
        })

        return gradePopupWindow
    }

    companion object

    // ====================== 作者 ======================
    fun initAuthorAdapter() {
        // The adapter reads the presenter's artistInfo on every call, so notifyDataSetChanged
        // shows the current list; a null list gives a count of 0.
        authorAdapter = CommonRecyclerAdapter<ArtistList?> {
            onGetLayoutResource = { R.layout.item_comic_detail_author }
            onGetItemCount = { presenter.getComic()?.artistInfo?.size ?: 0 }
            onBind =
                { view: View, _: Int, item: ArtistList?, _: View, _: RecyclerView.ViewHolder ->
                    val title = view.findViewById<TextView>(R.id.author_title)
                    val head = view.findViewById<RoundImageView>(R.id.author_head)
                    item?.artistName?.let {
                        // Names longer than 12 characters are cut: a 15-character name shows its
                        // first 12 followed by "...".
                        if (it.length > 12) {
                            title.text = "${it.substring(0, 12)}..."
                        } else {
                            title.text = it
                        }
                    }
                    ImageLoaderHelper.getDefault().loadImage(instance, item?.artistHead, head)
                    view.setOnClickListener {
                        // Clicking opens the user card and reports only when artistUin is
                        // non-null.
                        item?.artistUin?.let {
                            UIHelper.openUserCard(instance, it)
                            instance.reportClick("comic_info", "pic")
                        }

                    }
                }

            // Items come from artistInfo by position; the count above keeps positions within its
            // size.
            onGetData = {
                presenter.getComic()?.artistInfo?.get(it)
            }
        }
    }

    /** 初始化所有点击事件 */
    fun bindListeners() {
        // 简介展开折叠
        basicInfoComicDesc.setOnlyExpand(true)
        // With only-expand set, collapsing just hides the expand icon.
        basicInfoComicDesc.addOnExpandListener(object : ExpandableTextView.OnExpandListener {
            override fun onExpand(view: ExpandableTextView) {
            }

            override fun onCollapse(view: ExpandableTextView) {
                basicInfoExpandIcon.visibility = View.GONE
            }
        })
        // Sets the initial description state according to whether the video is shown.
        updateDescLayout()

        // 运营位点击
        cartoonDesc.setOnClickListener {
            // Only the first event child's action is used; without one the click does nothing.
            val action = presenter.getEvent()?.children?.get(0)?.action
            if (action != null) {
                val type = DynamicViewBase.toViewJumpAction(presenter.getEvent()?.children?.get(0)?.action)
                type.startToJump(instance, presenter.getEvent()?.children?.get(0), instance.getFromId("comic_info"))
                instance.reportClick("comic_info", "ac")
            }
        }
        // 展开按钮
        dropDown.setOnClickListener {
            // The card holder's cap is lifted so the growing description frame is not clipped.
            cbiCardHolder.maxHeight = Int.MAX_VALUE
            // A missing tag counts as true, so the first tap expands; afterwards the arrow is GONE
            // and cannot be tapped again.
            if (dropDown.getTag() as? Boolean ?: true) {   //展开
                // The arrow moves down 5dp while fading out over 300ms.
                val animationSet = AnimationSet(true).apply { duration = 300 }
                animationSet.addAnimation(
                        TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, ScreenUtils.dpToPx(5f).toFloat()
                        ))
                animationSet.addAnimation(AlphaAnimation(1f, 0f))
                animationSet.repeatCount = 0
                dropDown.startAnimation(animationSet)
                animationSet.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        dropDown.visibility = View.GONE
                        // Authors are refreshed once the arrow has disappeared.
                        authorAdapter?.notifyDataSetChanged()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        dropDown.setTag(true)
                    }

                })
                // The description is hidden while the target height is computed, then shown once
                // the frame cap is 0.
                basicInfoComicDesc.visibility = View.GONE
                // measure(0, 0) passes UNSPECIFIED specs, giving the author label its natural
                // height.
                basicInfoAuthor.measure(0, 0)
                // Target = description height at screen width minus 84dp, plus the author height,
                // plus 34dp. Example: 120px + 40px + 102px (34dp at density 3) = 262px.
                val endMaxHeight = measureDescHeight(ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(84f)) + basicInfoAuthor.measuredHeight + ScreenUtils.dpToPx(34f)
                val valueAnimator = ObjectAnimator.ofFloat(0f, endMaxHeight.toFloat())
                valueAnimator.duration = 300
                valueAnimator.repeatCount = 0
                // The cap is set to 0 before the frame becomes visible, so it grows from nothing.
                descFrame.maxHeight = 0
                basicInfoComicDesc.visibility = View.VISIBLE
                descFrame.visibility = View.VISIBLE
                valueAnimator.addUpdateListener { animation ->
                    val value = animation.animatedValue as? Float
                    // Each frame sets maxHeight to the animated value, and alpha to value divided
                    // by target: at 131 of 262 the alpha is 0.5.
                    descFrame.maxHeight = value?.toInt() ?: 0
                    descFrame.alpha = value?.div(endMaxHeight) ?: 1f
                }
                valueAnimator.start()
            }
            instance.reportClick("comic_info", "extend")
        }

        // 评分、评论、粉丝
        basicInfoCommentCount.setOnClickListener(this)
        basicInfoRating.setOnClickListener(this)
        basicInfoScore.setOnClickListener(this)
        ivFanIcon.setOnClickListener(this)

        // The author adapter is created here, so notifyAuthorChanged does nothing before this
        // call.
        initAuthorAdapter()
        basicInfoAuthorRecycle.adapter = authorAdapter
        basicInfoAuthorRecycle.layoutManager = LinearLayoutManager(instance, LinearLayoutManager.HORIZONTAL, false)
    }

    /** 更新简介区域布局 */
    fun updateDescLayout() {
        // With video shown the description is visible and limited to 3 lines with no arrow;
        // otherwise it is hidden behind the arrow with no line limit, which measureDescHeight then
        // uses.
        val isVideoShown = instance.isVideoShown()
        if (isVideoShown) {
            dropDown.visibility = View.GONE
            descFrame.visibility = View.VISIBLE
            basicInfoComicDesc.visibility = View.VISIBLE
            basicInfoComicDesc.maxLines = 3
        } else {
            dropDown.visibility = View.VISIBLE
            descFrame.visibility = View.GONE
            basicInfoComicDesc.visibility = View.GONE
            basicInfoComicDesc.maxLines = Int.MAX_VALUE
        }
    }

    /** 计算简介区域展开后的高度，只计算一次 */
    fun measureDescHeight(width: Int): Int {

        // 0 means not yet measured; the value is kept for later expansions, though a measured
        // result of 0 leads to measuring again.
        if (hideViewHeight == 0) {
            // An off-screen copy with 12dp text and 1.2 line spacing is measured instead of the
            // real view.
            val descView = ExpandableTextView(instance)
            descView.text = basicInfoComicDesc.text
            descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            descView.setLineSpacing(0f, 1.2f)
            // The layout is used only to count wrapped lines at the given width minus padding.
            val layout = DynamicLayout(
                descView.text,
                descView.paint,
                width - descView.paddingLeft - descView.paddingRight,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false
            )
            val totalLine = layout.lineCount
            // Line count is capped by the real view's maxLines: 7 lines with a cap of 3 gives 3,
            // and with Int.MAX_VALUE stays 7.
            val maxLines = if (totalLine > basicInfoComicDesc.maxLines) basicInfoComicDesc.maxLines else totalLine
            descView.maxLines = maxLines
            // Exact width with unspecified height gives the full height of the capped lines.
            descView.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            hideViewHeight = descView.measuredHeight
        }
        return hideViewHeight
    }

    fun onScoreSuccess(data: ScoreSuccessEvent) {
        // Events for other comics are ignored.
        if (data.targetID == (instance.comicId)) {
            if (!data.updateScore) {
                // For a new score the count is bumped locally by one, using the same threshold as
                // bindGrade. For example, 100 with a limit of 100 becomes 101 and switches to
                // "101人评分". presenter.getComic().gradeCount itself is not changed.
                var count = presenter.getComic()?.gradeCount ?: 0
                count++
                presenter.setUserGrade(data.grade)
                // The threshold comparison parses as count <= (gradeLimit ?: 100), as in
                // bindGrade.
                if (count <= presenter.getComic()?.gradeLimit ?: 100) {
                    basicInfoCommentCount.text = "快来评分"
                    basicInfoCommentCount.setTextColor(instance.resources.getColor(R.color.ff613e))
                } else {
                    basicInfoCommentCount.setTextColor(instance.resources.getColor(R.color.text_color_9))
                    basicInfoCommentCount.text = StringUtil.formatCountWan(count.toLong()) + "人评分"
                }
            } else {
                // An updated score changes no count; it only resets the detail in the latest
                // popup.
                gradePopupWindow?.resetScoreDetail()
            }
        }
    }


    override fun onClick(view: View?) {
        // Views without a matching id do nothing.
        when (view?.id) {
            R.id.basic_info_rating, R.id.basic_info_score, R.id.basic_info_comment_count -> {
                onScoreClick()
            }

            R.id.basic_info_comic_fans -> {
                instance.reportClick("comic_info", "fans")
                // The fans page gets the comic id as its query string.
                UIHelper.openWeexPage(instance, null, "comic/fans", "comic_id=${instance.comicId}")
            }

            else -> {
            }
        }
    }

    /** 点击封面或播放按钮后展开并播放视频 */
    private fun expandVideo() {
        // A tap always unmutes, including after a muted autoplay.
        mediaPlayer?.setMute(false)
        // If the video area is already shown, playback starts at once; otherwise the card's top
        // margin is animated first and playback starts when the animation ends.
        if (instance.isVideoShown()) {
            startPlayback()
            cancelLottie()
        } else {
            val lpInfo: ViewGroup.MarginLayoutParams? = itemBasicInfo.layoutParams as? ViewGroup.MarginLayoutParams
            // The target margin matches updateTopMargin's shown state: 240dp with an operation
            // entry, 204dp without.
            val endTopMargin = ScreenUtils.dpToPx(if (instance.hasOperationEntry()) 240f else 204f)
            val valueAnimator = ObjectAnimator.ofInt(
                ScreenUtils.dpToPx(168f),
                endTopMargin
            )
            valueAnimator.duration = 300
            // Without an operation entry the placeholder is hidden before the card moves.
            if (!instance.hasOperationEntry()) {
                basicInfoTopPlaceHolder.visibility = View.GONE
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    startPlayback()
                    cancelLottie()
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
            valueAnimator.addUpdateListener { animation ->
                val value = animation.animatedValue as? Int
                // Each frame applies the animated margin to the card's params.
                lpInfo?.topMargin = value ?: 0
                itemBasicInfo.layoutParams = lpInfo
            }
            valueAnimator.start()
        }
        instance.reportClick("video", "play")
        // Marks playback as manual, so reportPlayerStats sends is_auto as false.
        instance.setManualPlay(true)
    }
}
