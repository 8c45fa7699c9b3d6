/*
 * Runs a video detail screen with an embedded player, episode and trailer lists, collection
 * toggling, sharing and a paged comment list. The detail presenter loads the detail, and
 * showVideoDetail reverses the season list and rebuilds seasonVidMap. It then calls
 * initSeasonData, which fills seasonIndex, episodeIndex, fragmentIndex and playHistory, and then
 * retryPlayback, which asks for stream URLs that showVideoUrls turns into a SuperPlayerModel for
 * the media player. The completion and controller listeners move those indices and
 * playHistory.playVid forward and request URLs again, so these fields are the state every step
 * reads. Scrolling grows or shrinks the player container through animators guarded by
 * layoutChanging, and onPause writes a history record before pausing.
 */
package com.qq.ac.android.view.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.util.forEach
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qq.ac.android.R
import com.qq.ac.android.adapter.VideoDetailAdapter
import com.qq.ac.android.bean.CartoonCollect
import com.qq.ac.android.bean.CartoonHistory
import com.qq.ac.android.bean.ShareActivities
import com.qq.ac.android.bean.VideoDetailResponse
import com.qq.ac.android.bean.VideoUrlsResponse
import com.qq.ac.android.bean.httpresponse.SendCommentResponse
import com.qq.ac.android.community.emotion.EmotionEditor
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.BehaviorFacade
import com.qq.ac.android.library.db.facade.CartoonFacade
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.DeviceManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.util.keyboard.KeyboardChangeListener
import com.qq.ac.android.presenter.VideoCommentPresenter
import com.qq.ac.android.presenter.VideoDetailPresenter
import com.qq.ac.android.readengine.bean.response.VideoComment
import com.qq.ac.android.readengine.bean.response.VideoCommentListResponse
import com.qq.ac.android.readengine.bean.response.VideoUserRecordReponse
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.RecordUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.ShareUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.TimeUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.view.CustomDecoration
import com.qq.ac.android.view.CustomGridLayoutManager
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.ShareBtnView
import com.qq.ac.android.view.interfacev.IVideoComment
import com.qq.ac.android.view.interfacev.IVideoCommentItem
import com.qq.ac.android.view.interfacev.IVideoDetail
import com.qq.ac.android.view.payload.PayLoadData
import com.qq.ac.android.view.themeview.ThemeEditView
import com.qq.ac.android.view.themeview.ThemeIcon
import com.tencent.liteav.play.superplayer.SuperPlayerModel
import com.tencent.liteav.play.superplayer.SuperPlayerUrl
import com.tencent.liteav.play.superplayer.ad.TCVodSuspendAdImpl
import com.tencent.liteav.play.superplayer.bean.TCPlayImageSpriteInfo
import com.tencent.liteav.play.superplayer.bean.TCVideoSetInfo
import com.tencent.mediaplayer.CMIMediaPlayer
import com.tencent.mediaplayer.CMediaPlayerFactory
import com.tencent.rtmp.TXLiveBase

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.functions.Action1

/**
 * Serves as the view for both presenters, so detail, URL, user-record and comment results all
 * arrive as callbacks here, alongside share-button clicks and share results.
 */
class TYVideoDetailActivity : BaseActionBarActivity(), IVideoDetail, ShareBtnView.ShareBtnClickListener, ShareUtil.OnSharedCallBackListener, IVideoCommentItem, IVideoComment {

    private val recyclerView: RefreshRecyclerview by bindView(R.id.recycler)
    private val shareButton: ShareBtnView by bindView(R.id.view_share)
    /**
     * Visible only while the player is collapsed: shrinkPlayer shows it when its animation ends,
     * both enlarge animations hide it when they start, and tapping it runs enlargePlayerAndResume.
     */
    private val clickView: View by bindView(R.id.click_view)
    private val actionbarBackground: View by bindView(R.id.actionbar_background)
    private val backView: View by bindView(R.id.back)
    private val topBarComment: ViewGroup by bindView(R.id.top_bar_comment)
    private val videoCollFrame: View by bindView(R.id.video_coll_frame)
    private val videoCollIcon: ImageView by bindView(R.id.video_coll_icon)
    private val videoCollText: TextView by bindView(R.id.video_coll_txt)
    private val videoShareFrame: View by bindView(R.id.video_share_frame)
    private val videoCommentFrame: View by bindView(R.id.video_comment_frame)
    private val commentEditor: ThemeEditView by bindView(R.id.edit_comment)
    private val faceButton: ImageView by bindView(R.id.btn_face)
    private val sendButton: View by bindView(R.id.btn_send)
    private val placeholderLoading: LoadingCat by bindView(R.id.placeholder_loading)
    private val placeholderError: RelativeLayout by bindView(R.id.placeholder_error)
    private val retryButton: View by bindView(R.id.retry_button)
    private val testNetDetect: View by bindView(R.id.test_netdetect)
    private val errorBackIcon: ThemeIcon by bindView(R.id.iv_error_back)
    /**
     * Holds the video view added in setupPlayer. Its height is animated between collapsedHeight
     * and expandedHeight, and the fullscreen callbacks swap its layout params between MATCH_PARENT
     * and WRAP_CONTENT heights.
     */
    private val playerContainer: FrameLayout by bindView(R.id.player)

    /**
     * Read from the intent in parseIntent and passed to every presenter request and local store
     * call; several callers use !! and rely on parseIntent having found a non-empty id.
     */
    var cartoonId: String? = null
        private set
    /**
     * Starting vid and position taken from the intent; initSeasonData replaces an unknown vid with
     * the first playable one and then sets playTime to "0". playTime holds a Long as a string and
     * defaults to "0".
     */
    private var playVid: String? = null
    private var playTime: String? = null

    // 弹窗中的视图
    private var popList: RecyclerView? = null
    private var popImg: ImageView? = null
    private var popLayout: RelativeLayout? = null
    private var popTitle: TextView? = null
    /**
     * Owns the loaded VideoDetailResponse data; every season, episode and trailer lookup in this
     * class goes through adapter?.getVideoDetail().
     */
    var adapter: VideoDetailAdapter? = VideoDetailAdapter(this, this)
        private set
    private var popWindow: PopupWindow? = null

    // 各季下标与该季包含的vid
    private var seasonVidMap = SparseArray<ArrayList<String>>()
    /**
     * Position of the current season in the reversed cartoon list, or -1; only initSeasonData
     * assigns it.
     */
    var seasonIndex = -1

    /**
     * Together these encode the mode: seasonIndex and episodeIndex both not -1 means season mode,
     * episodeIndex -1 with fragmentIndex set means trailer mode. Code that switches mode sets the
     * other index to -1 so the predicates below stay true for one mode.
     */
    var episodeIndex = -1
    var fragmentIndex = -1
    /**
     * Cleared when the player pauses or finishes without a next item, set again when it resumes;
     * onResume resumes playback only while this is true, so a video the user paused stays paused
     * after returning.
     */
    private var playerResumed = true
    /**
     * True while a resize animation runs. Callers set it right after starting enlargePlayer or
     * shrinkPlayer, those animators clear it on end or cancel, and the scroll listener and
     * showVideoUrls check it so two height animations are not started together.
     */
    var layoutChanging = false
    /**
     * Mirror of the collection state: set from showUserRecord and by the collect and uncollect
     * callbacks, it drives the collect button and decides which bookshelf call reportPlayProgress
     * makes.
     */
    private var collected = false
    /**
     * Disabled on entering fullscreen and enabled again on leaving it, so keyboard show and hide
     * events do not rearrange the comment bar while the player fills the screen.
     */
    private var keyboardListener: KeyboardChangeListener? = null

    private var rootView: View? = null
    private var commentPresenter: VideoCommentPresenter? = null
    private var detailPresenter: VideoDetailPresenter? = null
    var flowerAdapter: VideoDetailAdapter.FlowerAdapter? = null
        private set
    private var decoration: CustomDecoration? = null
    var cartoonAdapter: VideoDetailAdapter.CartoonAdapter? = null
        private set
    /**
     * Created lazily on the first keyboard show in setEmotionPanelVisible with that keyboard
     * height; until then the face button's show call does nothing because the field is null.
     */
    private var emotionEditor: EmotionEditor? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Reused to force the window alpha back to 1 when a popup is shown or dismissed.
     */
    private var windowParams: WindowManager.LayoutParams? = null
    // 播放器
    private var playerFactory: CMediaPlayerFactory? = null
    /**
     * Created in setupPlayer, before parseIntent and the first presenter request, and released in
     * onDestroy; all playback control goes through it.
     */
    private var mediaPlayer: CMIMediaPlayer? = null
    /**
     * Built in initSeasonData. Its playVid is the vid being played and the key matched against
     * every list here, and its playTime is the start position handed to the player model.
     */
    var playHistory: CartoonHistory? = null
        private set

    /**
     * Duration in milliseconds shared by the three resize animations.
     */
    private var animDuration = 200L
    /**
     * Next comment page to request, starting at 1. showComments accepts only the response whose
     * page equals it and then increments it, so a stale or repeated page response is dropped.
     */
    private var commentPage = 1
    // 播放器展开与收起时的高度
    var expandedHeight = ScreenUtils.dpToPx(200f)
        private set
    private var collapsedHeight = ScreenUtils.dpToPx(50f)

    /**
     * Passed to TXLiveBase.setAppID in setupPlayer before the player factory is created.
     */
    private val appId = "YOUR_TXLIVE_APP_ID"

    private val videoPreparedListener = CMIMediaPlayer.OnVideoPreparedListener { }

    /**
     * Auto-advances when a video ends. The season path locates the season through findSeasonIndex
     * rather than seasonIndex; with 4 episodes and episodeIndex 2 it plays index 3, while at index
     * 3 nothing advances and the replay view is shown instead. set records whether a next item was
     * started.
     */
    private val completionListener = object : CMIMediaPlayer.OnCompletionListener {
        override fun onCompletion(player: CMIMediaPlayer?) {
            val selIndex = findSeasonIndex()
            var set = false
            // The episode branch needs both a season holding the current vid and a valid
            // episodeIndex; otherwise the trailer list is tried.
            if (selIndex != -1 && episodeIndex != -1) {
                val episodePos = episodeIndex + 1
                val episodeCount = adapter?.getVideoDetail()?.cartoon?.get(selIndex)?.cartoonList?.size
                        ?: 0
                // episodePos is the candidate next index; e.g. episodeIndex 3 of 4 gives 4, which
                // is not below 4, so playback stops here.
                if (episodePos < episodeCount) {
                    episodeIndex = episodeIndex + 1
                    // playVid must change before startPlayback, which requests URLs for
                    // playHistory.playVid and resets playTime to zero.
                    playHistory?.let {
                        it.playVid = adapter?.getVideoDetail()?.cartoon?.get(selIndex)?.cartoonList?.get(episodeIndex)?.vid
                    }
                    adapter?.updateHeader()
                    startPlayback()
                    cartoonAdapter?.setSelectedIndex(episodeIndex)
                    cartoonAdapter?.notifyDataSetChanged()
                    set = true
                }
            } else if (fragmentIndex != -1) {
                val flowerPos = fragmentIndex + 1
                val flowerCount = adapter?.getVideoDetail()?.fragmentList?.size ?: 0
                if (flowerPos < flowerCount) {
                    fragmentIndex = fragmentIndex + 1
                    playHistory?.let {
                        it.playVid = adapter?.getVideoDetail()?.fragmentList?.get(fragmentIndex)?.vid
                    }
                    startPlayback()
                    set = true
                }
                adapter?.updateHeader()
                flowerAdapter?.setSelectedIndex(fragmentIndex)
                flowerAdapter?.notifyDataSetChanged()
            }
            // Keep-screen-on is switched off when the next item starts and on when playback stops
            // here; playerResumed is cleared only in the stopped case so onResume does not restart
            // the finished video.
            if (set) {
                ScreenUtils.setKeepScreenOn(activity, false)
            } else {
                ScreenUtils.setKeepScreenOn(activity, true)
                playerResumed = false
                mediaPlayer?.showReplay()
            }
        }
    }

    /**
     * Receives controller events from the player: back, fullscreen toggles, pause and resume,
     * next, retry and picks from the player's own episode list.
     */
    private val controllerClickListener = object : CMIMediaPlayer.OnControllerClickListener {
        override fun onBackClick(mpImpl: CMIMediaPlayer) {
            // The keyboard is hidden before finishing so it does not remain open over the screen
            // being left.
            hideInputKeyBoard(commentEditor)
            finish()
        }

        // Leaves fullscreen: portrait orientation, the fullscreen and no-limits window flags
        // cleared, the container back to WRAP_CONTENT height and the comment bar shown; the
        // keyboard listener is enabled again first.
        override fun onBackOnFullScreenClick(mpImpl: CMIMediaPlayer) {
            keyboardListener?.enable()
            val _window = window
            val attrs = _window.attributes
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            // ANDing with the inverted mask clears only the fullscreen bit and keeps every other
            // window flag as it was.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            _window.attributes = attrs
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            playerContainer.layoutParams = params
            topBarComment.visibility = View.VISIBLE
        }

        override fun onDanmuSendClick(mpImpl: CMIMediaPlayer) {
            // Sending a danmu once clears the first-send flag in preferences.
            SharedPreferencesUtil.setDanmuSendFirst(false)
        }

        // Enters fullscreen by setting the fullscreen window flag and giving the container
        // MATCH_PARENT in both directions. The keyboard listener is disabled first, so hiding the
        // keyboard and comment bar afterwards does not trigger setEmotionPanelVisible; an open
        // emotion panel is closed and the face icon reset.
        override fun onFullScreenClick(mpImpl: CMIMediaPlayer) {
            keyboardListener?.disable()
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            playerContainer.layoutParams = params
            // Any running view animation on the comment bar is cancelled before it is hidden.
            topBarComment.clearAnimation()
            topBarComment.visibility = View.GONE
            hideInputKeyBoard(commentEditor)
            if (emotionEditor != null && emotionEditor!!.isShowing) {
                emotionEditor?.dismiss()
                faceButton.setImageResource(R.drawable.choose_emotion)
            }
        }

        // Clearing playerResumed keeps onResume from restarting a video the user paused.
        override fun onPause(player: CMIMediaPlayer?) {
            ScreenUtils.setKeepScreenOn(activity, true)
            playerResumed = false
        }

        // Finds the current position from playHistory.playVid instead of trusting the stored
        // indices: the season via seasonVidMap, the episode by scanning that season's list. It
        // advances only when a next item exists and resets playTime to "0".
        override fun onPlayNext(player: CMIMediaPlayer?) {
            if (isSeasonMode()) {
                // 当前vid所属的季
                var currentSeason = -1
                // The scan does not stop at the first hit, so if a vid appeared in several seasons
                // the last one would win.
                seasonVidMap.forEach { season, vids ->
                    if (vids.contains(playHistory?.playVid)) {
                        currentSeason = season
                    }
                }
                var currentIndex = -1
                val episodes = adapter?.getVideoDetail()?.cartoon?.get(currentSeason)?.cartoonList
                if (episodes != null) {
                    var sizeEpisode = 0
                    while (sizeEpisode < episodes.size) {
                        if (episodes[sizeEpisode].vid == playHistory?.playVid) {
                            currentIndex = sizeEpisode
                        }
                        sizeEpisode++
                    }
                }
                // The bound excludes the last episode: with 3 episodes only indices 0 and 1 move
                // on, and a vid not found (-1) moves nothing.
                if (currentIndex >= 0 && currentIndex < (episodes?.size ?: 0) - 1) {
                    // fragmentIndex is reset so the screen stays in season mode after the switch.
                    fragmentIndex = -1
                    episodeIndex = currentIndex + 1
                    cartoonAdapter?.setSelectedIndex(currentIndex + 1)
                    playHistory?.let {
                        it.playVid = episodes?.get(currentIndex + 1)?.vid
                    }
                    playHistory?.setPlayTime(0.toString())
                    startPlayback()
                    adapter?.updateHeader()
                }
            } else if (isFragmentMode()) {
                val flowersList = adapter?.getVideoDetail()?.fragmentList
                var currentIndex = -1
                if (flowersList != null) {
                    var sizeFlower = 0
                    while (sizeFlower < flowersList.size) {
                        if (flowersList[sizeFlower].vid == playHistory?.playVid) {
                            currentIndex = sizeFlower
                        }
                        sizeFlower++
                    }
                }
                if (currentIndex != -1 && currentIndex < (flowersList?.size ?: 0) - 1) {
                    resetEpisodeIndex()
                    flowerAdapter?.setSelectedIndex(currentIndex + 1)
                    fragmentIndex = currentIndex + 1
                    flowerAdapter?.notifyDataSetChanged()
                    adapter?.updateHeader()
                    playHistory?.setPlayTime(0.toString())
                    playHistory?.let {
                        it.playVid = flowersList?.get(currentIndex + 1)?.vid
                    }
                    startPlayback()
                }
            }
        }

        // The current player position is stored first because retryPlayback, unlike startPlayback,
        // does not reset playTime, so the reload resumes from that point.
        override fun onPlayRetry(player: CMIMediaPlayer?) {
            playHistory?.let {
                it.setPlayTime(mediaPlayer?.getCurrentPostion()?.toString())
            }
            retryPlayback()
        }

        // Handles a pick from the player's episode list, which showVideoUrls fills only in season
        // mode; picks are handled only in season mode and searched only in the season holding the
        // current vid.
        override fun onPlayVideo(player: CMIMediaPlayer?, selId: String?, subVid: String?) {
            // 点击的是正在播放的那一集
            if (subVid != null && subVid == playHistory?.playVid) {
                return
            }
            if (isSeasonMode()) {
                var selIndex = -1
                val episodes = adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.cartoonList
                if (episodes != null) {
                    var sizeEpisode = 0
                    while (sizeEpisode < episodes.size) {
                        // The loop keeps scanning after a match, so the last matching position is
                        // used.
                        if (episodes[sizeEpisode].vid == subVid) {
                            selIndex = sizeEpisode
                        }
                        sizeEpisode++
                    }
                }
                if (selIndex != -1) {
                    fragmentIndex = -1
                    episodeIndex = selIndex
                    cartoonAdapter?.setSelectedIndex(selIndex)
                    playHistory?.setPlayTime(0.toString())
                    playHistory?.let {
                        it.playVid = subVid
                    }
                    startPlayback()
                    adapter?.updateHeader()
                }
            }
        }

        // Resuming re-arms playerResumed so a later onResume of the activity will resume the
        // player.
        override fun onResume(player: CMIMediaPlayer?) {
            ScreenUtils.setKeepScreenOn(activity, false)
            playerResumed = true
        }

        override fun onShareClick(player: CMIMediaPlayer?) {
            // Shares the same share panel as the toolbar share button, keyed by cartoonId or an
            // empty string.
            shareButton.setShareBtnClickListener(this@TYVideoDetailActivity, cartoonId ?: "")
            shareButton.visibility = View.VISIBLE
        }

        // When playback starts while the activity window lacks focus, the player is paused at once
        // so it does not run unseen.
        override fun onStart(player: CMIMediaPlayer?) {
            LogUtil.info("TYVideoDetailActivity.", "onStart")
            ScreenUtils.setKeepScreenOn(activity, false)
            if (mediaPlayer != null && !activity.hasWindowFocus()) {
                mediaPlayer!!.pause()
                LogUtil.info("TYVideoDetailActivity.", "onStart-pause")
            }
        }

        override fun seekTo(f1: Float, player: CMIMediaPlayer?) {
            LogUtil.info("TYVideoDetailActivity.", "seekTo")
        }
    }

    /**
     * Registered in initView and unregistered in onDestroy; it takes no action on a login
     * broadcast.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    /**
     * Grows the container from collapsedHeight to expandedHeight. The height changes only through
     * the update listener, which writes each animated int into the container's layout params. At
     * start it hides clickView and paints the action bar background black; end and cancel clear
     * layoutChanging, which callers set right after this returns.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun enlargePlayer() {
        val anim = ObjectAnimator.ofInt(playerContainer, "", collapsedHeight, expandedHeight)
        anim.duration = animDuration
        // Reassigning layoutParams is what makes the new height take effect on each frame.
        anim.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = playerContainer.layoutParams
            layoutParams.height = value
            playerContainer.layoutParams = layoutParams
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                layoutChanging = false
            }

            override fun onAnimationCancel(animation: Animator) {
                layoutChanging = false
            }

            override fun onAnimationStart(animation: Animator) {
                clickView.visibility = View.GONE
                actionbarBackground.setBackgroundResource(R.color.black)
            }
        })
        anim.start()
    }

    /**
     * Same growth animation as enlargePlayer, used from the collapsed-player tap. It resumes
     * playback when the animation ends and never reads or writes layoutChanging.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun enlargePlayerAndResume() {
        val anim = ObjectAnimator.ofInt(playerContainer, "", collapsedHeight, expandedHeight)
        anim.duration = animDuration
        anim.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = playerContainer.layoutParams
            layoutParams.height = value
            playerContainer.layoutParams = layoutParams
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                mediaPlayer?.resume()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                clickView.visibility = View.GONE
                actionbarBackground.setBackgroundResource(R.color.black)
            }
        })
        anim.start()
    }

    /**
     * Reverse of enlargePlayer. On end it shows clickView for tap-to-expand, restores the
     * product_color action bar and clears layoutChanging; a cancel only clears the flag and leaves
     * the bar and clickView unchanged.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun shrinkPlayer() {
        val anim = ObjectAnimator.ofInt(playerContainer, "", expandedHeight, collapsedHeight)
        anim.duration = animDuration
        anim.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = playerContainer.layoutParams
            layoutParams.height = value
            playerContainer.layoutParams = layoutParams
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                layoutChanging = false
            }

            override fun onAnimationEnd(animation: Animator) {
                clickView.visibility = View.VISIBLE
                actionbarBackground.setBackgroundResource(R.color.product_color)
                layoutChanging = false
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        anim.start()
    }

    /**
     * 收藏成功
     */
    override fun showDetailLoading() {
        // Marks the video collected and refreshes the button; collectCartoon runs twice on this
        // path, once inside refreshCollectState and once after it.
        collected = true
        refreshCollectState()
        collectCartoon()
    }

    /**
     * 取消收藏成功
     */
    override fun refreshVideo() {
        // Marks the video not collected, refreshes the button and deletes the local collection
        // record for cartoonId.
        collected = false
        refreshCollectState()
        CartoonFacade.removeCollection(cartoonId!!)
    }

    /**
     * Error code -115 shows the alert from collection_exceeds_the_upper_limit; any other code
     * shows a generic failure toast.
     */
    override fun updateLikeCount(errorCode: Int) {
        if (errorCode == -115) {
            ToastHelper.showAlertRes(this, R.string.collection_exceeds_the_upper_limit)
        } else {
            ToastHelper.showErrorToast(activity, "添加收藏失败")
        }
    }

    /**
     * Stores a local collection record built from the loaded detail, with type "v_cloud" as
     * savePlayHistory uses.
     */
    fun collectCartoon() {
        try {
            // parseInt throws on a null or non-numeric id; the empty catch then skips saving, so
            // nothing is stored and nothing is shown.
            val cartoonCollect = CartoonCollect(Integer.parseInt(cartoonId!!))
            cartoonCollect.mCoverUrl = adapter?.getVideoDetail()?.coverUrl
            cartoonCollect.createTime = TimeUtil.getCurrentTime()
            cartoonCollect.title = adapter?.getVideoDetail()?.title
            cartoonCollect.latedSeqno = adapter?.getVideoDetail()?.latedSeqno ?: 0
            cartoonCollect.type = "v_cloud"
            cartoonCollect.updateInfo = adapter?.getVideoDetail()?.updateInfo
            CartoonFacade.saveCollection(cartoonCollect)
        } catch (e: Exception) {
        }

    }

    override fun doBeforeOnCreate() {
        super.doBeforeOnCreate()
    }

    /**
     * Page id this screen reports under.
     */
    override fun getReportPageId(): String = "CloudPlayDetailPage"

    override fun onSuccess(httpResult: String?) {}
    override fun onError(errMsg: String?) {}
    override fun onCancel() {}

    /**
     * Creates the detail presenter once, shows the loading placeholder and requests the detail for
     * cartoonId; the result arrives in showVideoDetail.
     */
    fun loadPresenterData() {
        if (detailPresenter == null) {
            detailPresenter = VideoDetailPresenter(this)
        }
        showLoading()
        detailPresenter?.loadVideoDetail(cartoonId)
    }

    /**
     * Order matters: the content view must exist before initView wires the bound views, the player
     * is created before any callback can use mediaPlayer, and parseIntent fills cartoonId before
     * loadPresenterData sends it.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val inflate = LayoutInflater.from(this).inflate(R.layout.activity_video_detail_new, null)
        rootView = inflate
        setContentView(rootView)
        initView()
        setupPlayer()
        parseIntent()
        loadPresenterData()
        System.currentTimeMillis()
        registerEventBus()
    }

    /**
     * Back handling in order: when the player reports play mode 2 it asks for mode 1 and consumes
     * the press, then an open popup or emotion panel is closed, and only otherwise does the screen
     * finish.
     */
    override fun onBackPressed() {
        if (mediaPlayer != null && mediaPlayer!!.getPlayMode() == 2) {
            mediaPlayer!!.requestPlayMode(1)
            return
        }
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
        } else if (emotionEditor != null && emotionEditor!!.isShowing) {
            emotionEditor?.dismiss()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    /**
     * Wires the list, its scroll and load-more listeners, the bottom bar buttons, the comment
     * editor gates and the keyboard listener; it runs once from onNewCreate.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initView() {
        topBarComment.visibility = View.VISIBLE
        layoutManager = CustomLinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Change animations are turned off so partial updates such as notifyPraiseChanged and
        // notifyItemChanged(1) redraw rows in place instead of cross-fading.
        val itemAnim = recyclerView.itemAnimator as SimpleItemAnimator
        itemAnim.supportsChangeAnimations = false
        recyclerView.setLoadMoreRemainCount(20)
        ShareUtil.addCallBackListener(this)
        // The action bar background view is shown only from KitKat upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionbarBackground.visibility = View.VISIBLE
        } else {
            actionbarBackground.visibility = View.GONE
        }

        // 点击收起的播放器，展开并继续播放
        clickView.setOnClickListener { enlargePlayerAndResume() }
        // Load-more requests the next comment page through loadComments, which reads commentPage.
        recyclerView.setOnLoadListener(object : RefreshRecyclerview.OnLoadListener {
            override fun onLoadMore(lastPosition: Int) {
                loadComments()
            }
        })

        var lastY = 0f
        // Returning false leaves every touch to the list's own scrolling.
        recyclerView.setOnTouchListener { view, event ->
            dispatchTouchToPlayer(event, lastY)
            false
        }
        // 监听滚动，控制播放器的展开与收起
        recyclerView.addOnScrollListener(createScrollListener())

        // Tapping the collect button toggles collection through reportPlayProgress.
        videoCollFrame.setOnClickListener { reportPlayProgress() }
        // The comment button jumps to list position 1, 30dp below the top.
        videoCommentFrame.setOnClickListener { scrollToSecondItem() }

        videoShareFrame.setOnClickListener {
            shareButton.setShareBtnClickListener(this, cartoonId ?: "")
            shareButton.visibility = View.VISIBLE
        }
        errorBackIcon.setOnClickListener {
            finish()
        }
        backView.setOnClickListener {
            hideInputKeyBoard(commentEditor)
            finish()
        }

        // Keyboard show and hide switch the bottom bar between comment input and the action
        // buttons.
        val keyboardChangeListener = KeyboardChangeListener(rootView)
        keyboardListener = keyboardChangeListener
        keyboardListener?.setKeyBoardListener(object : KeyboardChangeListener.KeyBoardListener {
            override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
                setEmotionPanelVisible(isShow, keyboardHeight)
            }

        })
        // Sending passes these checks in order: comment editing enabled, comment permission, a
        // cartoonId, at least 5 characters after trimming, then network. For example "abc  " trims
        // to 3 characters and only shows a toast. The server answer arrives in onCommentReplied or
        // onCommentSent.
        sendButton.setOnClickListener {
            if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
                return@setOnClickListener
            }
            // Without permission, postReplyPermission is called with this activity and nothing is
            // sent.
            val permissionManager = PublishPermissionManager.instance
            if (!permissionManager.isCommentAllowed()) {
                permissionManager.postReplyPermission(this)
                return@setOnClickListener
            }
            if (cartoonId != null) {
                if (commentPresenter == null) {
                    commentPresenter = VideoCommentPresenter(this)
                }
                val content = commentEditor.text.toString().trim()
                if (content.length < 5) {
                    ToastHelper.showToast(this, "至少需要5个字")
                } else {
                    if (NetWorkManager.getInstance().isNetWorkAvailable()) {
                        commentPresenter?.sendComment(cartoonId!!, null, null, content)
                    } else {
                        ToastHelper.showCurrentToastRes(R.string.net_error)
                    }
                }
            }
        }

        faceButton.setOnClickListener {
            if (emotionEditor != null && emotionEditor!!.isShowing) {
                emotionEditor?.dismiss()
                faceButton.setImageResource(R.drawable.choose_emotion)
            } else if (DialogHelper.isActivityAlive(this)) {
                emotionEditor?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
                faceButton.setImageResource(R.drawable.publish_edit_keyboard)
            }
        }

        retryButton.setOnClickListener { detailPresenter?.loadVideoDetail(cartoonId) }
        testNetDetect.setOnClickListener { UIHelper.startActivity(this@TYVideoDetailActivity, NetDetectActivity::class.java) }

        commentEditor.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // On ACTION_UP the same editing and permission gates as the send button apply;
                // returning true consumes the touch so the editor does not take focus or open the
                // keyboard.
                val isAllowedUpdate = UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)
                if (!isAllowedUpdate) {
                    return@setOnTouchListener true
                }
                val permissionManager = PublishPermissionManager.instance
                if (!permissionManager.isCommentAllowed()) {
                    permissionManager.postReplyPermission(this)
                    return@setOnTouchListener true
                }
                // A logged-out user is sent to login instead of getting the keyboard.
                if (!LoginManager.isLoggedIn()) {
                    UIHelper.openLogin(activity)
                } else {
                    showInputKeyBoard(commentEditor)
                }
            }
            // false lets the editor process the touch as usual once the gates have passed.
            return@setOnTouchListener false
        }
        BroadcastManager.registerUserLogin(activity, loginStateReceiver)
    }

    /**
     * Reads the launch extras; any exception is swallowed and leaves the fields as they were, and
     * an empty or missing cartoon id finishes the screen.
     */
    fun parseIntent() {

        try {

            cartoonId = intent.getStringExtra("STR_MSG_CARTOON_ID")
            playVid = intent.getStringExtra("STR_MSG_CARTOON_VID")
            // The play time arrives as a Long extra with default 0 and is kept as its string form,
            // e.g. 0 becomes "0".
            playTime = intent.getLongExtra("STR_MSG_CARTOON_PLAY_TIME", 0).toString()
            intent.getStringExtra("STR_MSG_TRACE_ID")

            // fromId lives in the companion object, so each launch overwrites the value every
            // instance shares; showVideoUrls copies it into the player's MtaInfo.
            fromId = intent.getStringExtra("STR_MSG_FROM_ID")
        } catch (e: Exception) {
        }
        if (cartoonId.isNullOrEmpty()) {
            finish()
        }
    }


    /**
     * Requests the page held in commentPage; showComments advances it when that page arrives.
     */
    fun loadComments() {
        detailPresenter?.loadComments(cartoonId, commentPage)
    }

    /**
     * Looks for vid in every season's episode list, stopping at the first season that holds it,
     * then in the trailer list; true when any item matches. With no detail loaded both lists are
     * null and the result is false.
     */
    fun containsVid(vid: String?): Boolean {
        var target: VideoDetailResponse.Cartoon? = null
        val cartoon = adapter?.getVideoDetail()?.cartoon
        val fragment = adapter?.getVideoDetail()?.fragmentList
        if (cartoon != null) {
            for (season in cartoon) {
                target = season.cartoonList.firstOrNull { it.vid == vid }
                if (target != null) {
                    break
                }
            }
        }
        if (target == null) {
            if (fragment != null) {
                target = fragment.firstOrNull { it.vid == vid }
            }
        }
        return target != null
    }

    /**
     * Stores the detail, reverses its season list in place, and indexes the reversed seasons in
     * seasonVidMap so map keys and seasonIndex share one order. The order of the following calls
     * matters: initSeasonData creates playHistory, which retryPlayback reads to request URLs.
     */
    override fun showVideoDetail(animationInfo: VideoDetailResponse) {
        adapter?.setVideoDetail(animationInfo.data)
        // After this in-place reversal index 0 is the season the server listed last;
        // savePlayHistory converts back with seasonVidMap.size() - 1 - index.
        adapter?.getVideoDetail()?.cartoon?.reverse()
        // 记录每一季包含的vid
        try {
            // Clearing first keeps seasons from an earlier load from surviving in the map.
            seasonVidMap.clear()
            val seasons = adapter?.getVideoDetail()?.cartoon
            if (seasons != null) {
                // For an empty season list the range 0..-1 is empty and the map stays empty.
                for (index in 0..seasons.size - 1) {
                    val season = seasons[index]
                    val vids = ArrayList<String>()
                    val episodes = season?.cartoonList
                    if (episodes != null) {
                        for (episode in episodes) {
                            vids.add(episode.vid)
                        }
                    }
                    seasonVidMap.put(index, vids)
                }
            }
        } catch (e: Exception) {
        }

        // After the placeholder hides, the indices are chosen, playback is requested, the first
        // comment page loaded, the suspend ad attached and the user's record, including collection
        // state, requested.
        hideLoading()
        initSeasonData()
        retryPlayback()
        loadComments()
        addSuspendAd2(cartoonId)
        detailPresenter?.loadUserRecord(cartoonId)
    }

    /**
     * Resolves the item for playHistory.playVid, checking trailers before episodes, so a vid
     * present in both resolves to the trailer. Returns null when there is no history, no detail,
     * an empty vid or no match.
     */
    fun getCurrentCartoon(): VideoDetailResponse.Cartoon? {
        var current: VideoDetailResponse.Cartoon? = null

        if (playHistory != null && adapter?.getVideoDetail() != null) {
            // 片花模式
            val fragmentList = adapter?.getVideoDetail()?.fragmentList
            if (fragmentList != null && !adapter?.getVideoDetail()?.fragmentList.isNullOrEmpty()) {
                current = adapter?.getVideoDetail()?.fragmentList?.firstOrNull { playHistory?.playVid == it.vid }
                if (current != null) {
                    return current
                }
            }
            // Episodes are searched only for a non-empty vid; the first matching episode over all
            // seasons is returned.
            if (playHistory!!.playVid != null && playHistory!!.playVid.length > 0) {
                // 普通模式
                val seasons = adapter?.getVideoDetail()?.cartoon
                if (seasons != null && !adapter?.getVideoDetail()?.cartoon.isNullOrEmpty()) {
                    adapter?.getVideoDetail()?.cartoon?.forEach { season ->
                        val episodes = season.cartoonList
                        if (episodes != null) {
                            current = episodes.firstOrNull { playHistory!!.playVid == it.vid }
                            if (current != null) {
                                return current
                            }
                        }
                    }
                }
            }
        }
        return current
    }

    // 获取第一集正片，没有正片时取第一个片花
    fun getFirstCartoon(): VideoDetailResponse.Cartoon? {
        // First episode of the first season in the reversed list, else the first trailer, else
        // null; initSeasonData uses it when the intent's vid is unknown.
        val videoDetail = adapter?.getVideoDetail()
        val seasonList = videoDetail?.cartoon
        val fragmentList = videoDetail?.fragmentList
        if (seasonList != null && seasonList.size > 0) {
            return seasonList[0].cartoonList[0]
        }
        if (fragmentList != null && fragmentList.size > 0) {
            return fragmentList[0]
        }
        return null
    }


    /**
     * Handles the URL response. Error code -124 stops playback and shows the player's intercept
     * view with a title: the trailer's title in trailer mode, otherwise the detail title plus
     * buildPlayTitle. On success it builds a SuperPlayerModel and starts it, enlarges a collapsed
     * player and sends the player its episode list.
     */
    override fun showVideoUrls(response: VideoUrlsResponse) {
        if (response.errorCode == -124) {
            mediaPlayer?.stop()
            val playproductName: String?
            playproductName = if (fragmentIndex != -1) {
                getCurrentCartoon()?.vidTitle
            } else {
                val title = adapter?.getVideoDetail()?.title
                "$title ${buildPlayTitle()}"
            }
            mediaPlayer?.showInterceptView(-124, playproductName)
        } else if (response.isSuccess) {
            // The model is built only when data is present and the current vid resolves to an item
            // through getCurrentCartoon.
            val coverData = response.data

            if (coverData != null) {
                val cartoon = getCurrentCartoon()
                if (cartoon != null) {
                    val model = SuperPlayerModel()
                    // A trailer keeps its own title; an episode gets the series title followed by
                    // buildPlayTitle.
                    if (fragmentIndex != -1) {
                        model.title = cartoon.vidTitle
                    } else {
                        model.title = "${adapter?.getVideoDetail()?.title} ${buildPlayTitle()}"
                    }
                    val playModel = response.data
                    model.cartoonId = adapter?.getVideoDetail()?.cartoonId
                    // Vid, sequence number, start position and play state all come from
                    // playHistory, so the model plays exactly the item the indices point at.
                    model.videoId = playHistory!!.playVid
                    model.videoSeqNo = playHistory!!.seqNo
                    model.startPosition = playHistory!!.playTime
                    model.hlsPlaylist = playModel.hlsPlaylist
                    model.flag = cartoon.isFlag
                    model.playState = playHistory!!.playState
                    // In season mode a next video exists unless episodeIndex is the last index:
                    // with 6 episodes, index 5 gives false. A bad seasonIndex is caught, the size
                    // falls back to 0, and the comparison is against -1, giving true.
                    if (episodeIndex != -1 && fragmentIndex == -1) {
                        val episodes = try {
                            adapter?.getVideoDetail()?.cartoon?.get(seasonIndex)?.cartoonList
                        } catch (e: IndexOutOfBoundsException) {
                            null
                        }

                        model.haveNextVideo = episodeIndex != (episodes?.size ?: 0) - 1
                    } else if (episodeIndex == -1 && fragmentIndex != -1) {
                        model.haveNextVideo = (fragmentIndex != (adapter?.getVideoDetail()?.fragmentList?.size
                                ?: 0) - 1)
                    }
                    // 多码率视频源
                    model.multiVideoURLs = ArrayList(4)
                    // One SuperPlayerUrl per quality level, in the order the response lists them.
                    response.data.playInfo.forEach { playinfo ->
                        model.multiVideoURLs.add(SuperPlayerUrl(playinfo.levelTitle, playinfo.levelP, playinfo.size))
                    }
                    // 缩略图
                    val imageSprite = playModel.imageSprite
                    // Seek thumbnails are copied only when the response carries an image sprite.
                    if (imageSprite != null) {
                        val imageSpriteInfo = TCPlayImageSpriteInfo()
                        imageSpriteInfo.height = imageSprite.height
                        imageSpriteInfo.width = imageSprite.width
                        imageSpriteInfo.imageUrls = ArrayList<String>(4)
                        imageSpriteInfo.imageUrls.addAll(imageSprite.imageUrls)
                        imageSpriteInfo.totalCount = imageSprite.totalCount
                        imageSpriteInfo.webVttUrl = imageSprite.webVttUrl
                        model.imageInfo = imageSpriteInfo
                    }
                    // 视频宽高比
                    playModel?.let {
                        // Aspect ratio is width over height as a float, e.g. 1920x1080 gives about
                        // 1.78; a zero height skips it so there is no division by zero.
                        if (it.height != 0) {
                            model.respect = (it.width * 1f / it.height)
                        }
                    }
                    // The current video is paused before the new model starts.
                    mediaPlayer?.pause()
                    val keyWord = SuperPlayerModel.MtaInfo()
                    model.mtaInfo = keyWord
                    keyWord.fromId = fromId

                    mediaPlayer?.start(model)

                    // Records a behaviour entry keyed "seasonIndex_episodeIndex", e.g. "0_3"; in
                    // trailer mode this holds -1 values.
                    BehaviorFacade.addType2Behavior(cartoonId ?: "", "${seasonIndex}_$episodeIndex")
                }
            }
            // Runs on any successful response, even without data; it grows the player only when it
            // sits exactly at collapsedHeight and no resize is already running.
            if (playerContainer.height == collapsedHeight) {
                if (!layoutChanging) {
                    enlargePlayer()
                    layoutChanging = true
                }
            }
            // Season mode sends the player one entry per episode of seasonIndex, with the playing
            // flag set for the current vid and the card flag set where rpLock is 2; trailer mode
            // sends an empty list.
            if (episodeIndex != -1 && fragmentIndex == -1) {
                // 剧集模式，设置选集列表
                try {
                    val tcVideoSetInfos = ArrayList<TCVideoSetInfo>()
                    adapter?.getVideoDetail()?.cartoon?.get(seasonIndex)?.cartoonList?.forEach {
                        val tcVideoSetInfo = TCVideoSetInfo()
                        tcVideoSetInfo.setPlaying(it.vid == playHistory?.playVid)
                        tcVideoSetInfo.setSetTitle(it.vidTitle)
                        tcVideoSetInfo.setRpCard(it.rpLock == 2)
                        tcVideoSetInfo.setVideoId(it.vid)
                        tcVideoSetInfo.setVideoSeqNo(it.seqNo)
                        tcVideoSetInfo.setVideoDesc(it.vidDesc)
                        if (it.vid == playHistory?.playVid) {
                            tcVideoSetInfo.setPlaying(true)
                        }
                        tcVideoSetInfos.add(tcVideoSetInfo)
                    }
                    // 已完结且只有一集时不显示选集
                    val seasonDetail = adapter?.getVideoDetail()?.cartoon?.get(seasonIndex)
                    // A season with finishFlag 2 and at most one episode gets an empty list; any
                    // exception while building leaves the player's previous list as it was.
                    if (seasonDetail?.finishFlag == 2 && (adapter?.getVideoDetail()?.cartoon?.get(seasonIndex)?.cartoonList?.size
                                    ?: 0) <= 1) {
                        mediaPlayer?.setVideoSetInfo(ArrayList())
                    } else {
                        mediaPlayer?.setVideoSetInfo(tcVideoSetInfos)
                    }
                } catch (e: Exception) {
                }

            } else if (fragmentIndex != -1 && episodeIndex == -1) {
                // 片花模式
                mediaPlayer?.setVideoSetInfo(ArrayList())
            }
        }
    }

    /**
     * Builds the episode part of the player title. Trailer mode returns the trailer title. With
     * one season it returns vidTitle, vidDesc when the title is empty, or vidTitle plus "集" when
     * it is all digits. With several seasons the season title comes first, so season "S2" and
     * title "12" give "S2 12集". A failed lookup such as findSeasonIndex giving -1 ends in the
     * catch, which returns the empty string set at the start.
     */
    fun buildPlayTitle(): String? {
        var playproductName: String? = ""
        try {

            if (isFragmentMode()) {
                // An index outside the trailer list throws and ends in the catch; a null item
                // returns an empty string.
                val cartoon = adapter?.getVideoDetail()?.fragmentList?.get(fragmentIndex) ?: return ""
                playproductName = cartoon.vidTitle
                return playproductName
            }
            val seasonCount = adapter?.getVideoDetail()?.cartoon?.size ?: 0
            if (seasonCount <= 1) {
                val selectedList = adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.cartoonList?.get(episodeIndex)
                return if (TextUtils.isEmpty(selectedList?.vidTitle)) {
                    selectedList?.vidDesc
                } else if (isAllDigits(selectedList?.vidTitle!!)) {
                    "${selectedList?.vidTitle}集"
                } else {
                    selectedList?.vidTitle
                }
            }
            val selected = adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.cartoonList?.get(episodeIndex)
            if (TextUtils.isEmpty(selected?.vidTitle)) {
                playproductName = "${adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.title} ${selected?.vidDesc}"
            } else if (isAllDigits(selected?.vidTitle!!)) {
                playproductName = "${adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.title} ${selected?.vidTitle}集"
            } else {
                playproductName = "${adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.title} ${selected?.vidTitle}"
            }
        } catch (ignored: Exception) {
        }

        return playproductName
    }

    /**
     * True when every character is a digit, scanning from the end; "12" is true, "1a" false, and
     * an empty string is true because the loop never runs. Character.isDigit also accepts
     * non-ASCII digits.
     */
    fun isAllDigits(str: String): Boolean {
        for (i in str.length downTo 1) {
            if (!Character.isDigit(str[i - 1])) {
                return false
            }
        }
        return true
    }

    /**
     * Used when the item changes: without a network type it shows the player error, otherwise it
     * resets playTime to zero and requests URLs for playHistory.playVid. Nothing is requested
     * while playVid is empty.
     */
    fun startPlayback() {
        if (NetWorkManager.getInstance().getNetWorkType() == 0) {
            onVideoFinished()
            return
        }
        if (playHistory != null && !playHistory?.playVid.isNullOrEmpty()) {
            // 0F.toString() stores "0.0", not "0".
            playHistory?.setPlayTime(0F.toString())
            detailPresenter?.loadVideoUrls(cartoonId, playHistory?.playVid)
        }
    }

    /**
     * Same as startPlayback but keeps playHistory's playTime, so a first load or a retry resumes
     * from the stored position.
     */
    fun retryPlayback() {
        if (NetWorkManager.getInstance().getNetWorkType() == 0) {
            onVideoFinished()
            return
        }
        if (playHistory != null && !playHistory?.playVid.isNullOrEmpty()) {
            detailPresenter?.loadVideoUrls(cartoonId, playHistory?.playVid)
        }
    }

    /**
     * Stops a playing video and shows the player's error view; the no-network branches of
     * startPlayback and retryPlayback call it.
     */
    override fun onVideoFinished() {
        mediaPlayer?.let {
            if (it.isPlaying()) {
                it.stop()
            }
            it.showError()
        }
    }

    /**
     * 收藏或取消收藏
     */
    private fun reportPlayProgress() {
        // Toggles collection. The network must be available and the user logged in, otherwise a
        // toast or the login screen appears. When not collected it adds the video to the bookshelf
        // with the episode id and the current position; when collected it calls
        // updateBookshelfItem with 2.
        if (NetWorkManager.getInstance().isNetWorkAvailable()) {
            if (LoginManager.isLoggedIn()) {
                if (!collected) {
                    // The sequence id falls back to "0": a bad seasonIndex or episodeIndex throws
                    // into the catch and leaves "0", and a null episode id also becomes "0".
                    var vid: String? = "0"
                    try {
                        vid = adapter?.getVideoDetail()?.cartoon?.get(seasonIndex)?.cartoonList?.get(episodeIndex)?.id
                    } catch (e: Exception) {
                    }
                    val seqId = vid ?: "0"

                    try {
                        // Position comes from the player as an int and the timestamp is in
                        // seconds; a non-numeric episode id makes parseInt throw and the request
                        // is skipped silently.
                        val currentPos = mediaPlayer?.getCurrentPostion()?.toInt() ?: 0
                        detailPresenter?.addToBookshelf(cartoonId!!, 2, 0, Integer.parseInt(seqId), currentPos, 1, System.currentTimeMillis() / 1000)
                    } catch (e: Exception) {
                    }
                } else {
                    try {
                        detailPresenter?.updateBookshelfItem(cartoonId.toString(), 2)
                    } catch (e: Exception) {
                    }
                }
            } else {
                UIHelper.openLogin(activity)
            }
        } else {
            ToastHelper.showCurrentToastRes(R.string.net_error)
        }
    }

    /**
     * refresh collection
     */
    fun refreshCollectState() {
        // Shows the collected or uncollected icon and text; in the collected state it also writes
        // the local collection record again through collectCartoon.
        if (collected) {
            videoCollIcon.setImageResource(R.drawable.video_colled)
            videoCollText.text = "已收藏"
            // local cartoon collect
            collectCartoon()
        } else {
            videoCollIcon.setImageResource(R.drawable.video_uncoll)
            videoCollText.text = "收藏"
        }
    }

    /**
     * Builds the shared popup once; later calls reuse it, so trailer and episode popups share one
     * window and one list.
     */
    fun initPopupWindow() {
        if (popLayout == null) {
            popLayout = LayoutInflater.from(activity).inflate(R.layout.animtion_popupwindow, null) as RelativeLayout
            // Height is the screen height minus the status bar and animation_height dimensions, so
            // the popup ends below that area.
            val height = DeviceManager.getInstance().getScreenHeight() - resources.getDimension(R.dimen.statusbar_height).toInt() -
                    resources.getDimension(R.dimen.animation_height).toInt()
            popWindow = PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, height)
            // Not focusable but outside-touchable, so a tap outside dismisses it without the popup
            // taking input focus.
            popWindow?.isFocusable = false
            popWindow?.isOutsideTouchable = true
            popWindow?.setBackgroundDrawable(ColorDrawable(-218103809))
            popWindow?.animationStyle = R.style.vote_anim
            // Every dismiss puts the window alpha back to 1.
            popWindow?.setOnDismissListener {
                windowParams = window.attributes
                windowParams?.alpha = 1f
                window.attributes = windowParams
            }
            popTitle = popLayout?.findViewById<View>(R.id.pop_title) as TextView
            popImg = popLayout?.findViewById<View>(R.id.pop_img) as ImageView
            popList = popLayout?.findViewById<View>(R.id.cartoon_pop_list) as RecyclerView
            popImg?.setOnClickListener { popWindow?.dismiss() }
        }
    }

    /**
     * Fills the shared popup with the trailer list in a vertical layout and marks fragmentIndex as
     * selected; the title shows the trailer count, and a null list shows "null" in it.
     */
    fun showFlowerPopup() {
        initPopupWindow()
        if (popTitle != null) {
            val fragmentSize = adapter?.getVideoDetail()?.fragmentList?.size
            popTitle?.text = "片花预告（" + fragmentSize + "）"
        }

        val lm = CustomLinearLayoutManager(this)
        lm.orientation = RecyclerView.VERTICAL
        popList?.layoutManager = lm
        // The trailer adapter is created once from the main adapter and reused afterwards.
        if (flowerAdapter == null) {
            flowerAdapter = adapter!!.FlowerAdapter()
        }
        // Decorations added by the episode popup are removed before the trailer list is shown in
        // the same RecyclerView.
        clearItemDecorations()
        flowerAdapter?.setFlowerList(adapter?.getVideoDetail()?.fragmentList)
        flowerAdapter?.setSelectedIndex(fragmentIndex)
        popList?.adapter = flowerAdapter
        val animation = popList?.itemAnimator
        if (animation is SimpleItemAnimator) {
            animation.supportsChangeAnimations = false
        }
        windowParams = window.attributes
        windowParams?.alpha = 1f
        window.attributes = windowParams
        if (DialogHelper.isActivityAlive(this)) {
            popWindow?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Fills the shared popup with the episodes of seasonIndex as a grid and selects episodeIndex.
     * Any exception, such as seasonIndex being -1, is swallowed and no popup appears.
     */
    fun showEpisodePopup() {
        try {
            initPopupWindow()
            if (popTitle != null) {
                val updateInfo = adapter?.getVideoDetail()?.cartoon?.get(seasonIndex)?.updateInfo
                popTitle?.text = "剧集（$updateInfo）"
            }
            val layoutManager: CustomGridLayoutManager
            // Seasons with showDesc 1 get 5 columns, others 2, both with 8dp spacing between
            // items.
            if (adapter?.getVideoDetail()?.cartoon?.get(seasonIndex)?.showDesc == 1) {
                clearItemDecorations()
                decoration = CustomDecoration(ScreenUtils.dpToPx(8f), 5)
                popList?.addItemDecoration(decoration!!)
                layoutManager = CustomGridLayoutManager(this, 5)
            } else {
                val space = ScreenUtils.dpToPx(8f)
                clearItemDecorations()
                decoration = CustomDecoration(space, 2)
                popList?.addItemDecoration(decoration!!)
                layoutManager = CustomGridLayoutManager(this, 2)
            }
            popList?.layoutManager = layoutManager
            if (cartoonAdapter == null) {
                cartoonAdapter = adapter!!.CartoonAdapter()
            }
            cartoonAdapter?.setSpanCount(2)
            cartoonAdapter?.updateCartoons(adapter?.getVideoDetail()?.cartoon?.get(seasonIndex)?.cartoonList,
                    adapter?.getVideoDetail()?.cartoon?.get(seasonIndex)?.showDesc ?: 0)
            popList?.adapter = cartoonAdapter
            cartoonAdapter?.setSelectedIndex(episodeIndex)
            windowParams = window.attributes
            windowParams?.alpha = 1f
            window.attributes = windowParams
            if (DialogHelper.isActivityAlive(this)) {
                popWindow?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        } catch (e: Exception) {
        }

    }

    /**
     * The cast assumes the list uses a LinearLayoutManager, as initView sets.
     */
    private fun scrollToSecondItem() {
        val layoutManager = recyclerView.layoutManager
        // 偏移30dp
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(1, ScreenUtils.dpToPx(30f))
    }

    /**
     * The suspend ad is attached only when a cartoon id exists; onDestroy clears it.
     */
    fun addSuspendAd2(cartoonId: String?) {
        if (cartoonId != null) {
            TCVodSuspendAdImpl.getInstance().addSuspendAd(this, cartoonId)
        }
    }


    /**
     * The loading, error and loaded placeholder states; the error back icon is visible only in the
     * error state.
     */
    override fun showLoading() {
        placeholderLoading.visibility = View.VISIBLE
        placeholderError.visibility = View.GONE
        errorBackIcon.visibility = View.GONE
    }

    fun showError() {
        placeholderLoading.visibility = View.GONE
        placeholderError.visibility = View.VISIBLE
        errorBackIcon.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        placeholderLoading.visibility = View.GONE
        placeholderError.visibility = View.GONE
        errorBackIcon.visibility = View.GONE
    }

    override fun hideDetailLoading() {
    }


    override fun showDetailError() {
    }

    // 根据传入的vid或播放历史确定当前播放的季、剧集或片花
    fun initSeasonData() {
        // Chooses what to play. Both indices are reset, an intent vid not found in the detail is
        // swapped for the first item at position 0, and playHistory is built from the intent vid
        // or else loaded from local history. The season, episode and trailer positions of its vid
        // are then located; with still no vid the first episode, then the first trailer, is
        // chosen.
        resetEpisodeIndex()
        resetFragmentIndex()
        // 传入的vid不存在时改为第一集
        if (playVid != null) {
            if (!containsVid(playVid!!)) {
                val firstCartoon = getFirstCartoon()
                playVid = firstCartoon?.vid
                playTime = "0"
            }
        }
        // An intent vid wins over stored history and starts at the intent's play time.
        if (!StringUtil.isEmptyOrNullString(playVid)) {
            playHistory = CartoonHistory()
            playHistory?.cartoonId = cartoonId
            playHistory?.let {
                it.title = adapter?.getVideoDetail()?.title
            }
            playHistory?.playVid = playVid
            playHistory?.setPlayTime(playTime)
        } else {
            // 没有传入vid时读取本地播放历史
            val history = CartoonFacade.getHistory(cartoonId)
            // Stored history is used as is, including its saved vid and position; without it a
            // fresh record with no vid is created.
            if (history != null) {
                playHistory = history
            } else {
                playHistory = CartoonHistory()
                playHistory?.cartoonId = cartoonId
                playHistory?.let {
                    it.title = adapter?.getVideoDetail()?.title
                }
            }
        }

        // Seasons are searched in reversed order and the loop stops at the first season containing
        // the vid; when none does, episodeIndex ends as -1 and seasonIndex is set to -1.
        if (playHistory!!.playVid != null && playHistory!!.playVid.length > 0) {
            val seasons = adapter?.getVideoDetail()?.cartoon
            if (seasons != null && !adapter?.getVideoDetail()?.cartoon.isNullOrEmpty()) {
                val seasonList = adapter?.getVideoDetail()!!.cartoon
                var seasonPos = -1
                for (i in seasonList.indices) {
                    val episodes = seasonList[i].cartoonList
                    if (episodes != null) {
                        episodeIndex = episodes.indexOfFirst { playHistory!!.playVid == it.vid }
                    }
                    if (episodeIndex != -1) {
                        seasonPos = i
                        break
                    }
                }
                seasonIndex = seasonPos
            }
            // The trailer position is located separately, so a vid present in both lists sets both
            // episodeIndex and fragmentIndex.
            val fragmentList = adapter?.getVideoDetail()?.fragmentList
            if (fragmentList != null) {
                if (adapter?.getVideoDetail()!!.fragmentList.isNotEmpty()) {
                    fragmentIndex = adapter?.getVideoDetail()?.fragmentList!!.indexOfFirst { playHistory?.playVid.equals(it.vid) }
                }
            }
        }
        // 仍没有可播放的vid时，优先取第一集正片，其次取第一个片花
        if (playHistory!!.playVid.isNullOrEmpty()) {
            // Fallback when there is still no vid: the first episode of season 0 in season mode,
            // otherwise the first trailer in trailer mode.
            val seasons = adapter?.getVideoDetail()?.cartoon
            if (seasons != null && !adapter?.getVideoDetail()?.cartoon.isNullOrEmpty()) {
                seasonIndex = 0
                episodeIndex = 0
                playHistory?.let {
                    it.playVid = adapter?.getVideoDetail()?.cartoon?.get(0)?.cartoonList?.get(0)?.vid
                }
            } else {
                val fragmentList = adapter?.getVideoDetail()?.fragmentList
                if (fragmentList != null && !adapter?.getVideoDetail()?.fragmentList.isNullOrEmpty()) {
                    fragmentIndex = 0
                    playHistory?.let {
                        it.playVid = adapter?.getVideoDetail()!!.fragmentList[0].vid
                    }
                }
            }
        }
    }

    /**
     * The user record reports collection state; only collState 2 counts as collected, and a null
     * response or data counts as not collected.
     */
    override fun showUserRecord(reponse: VideoUserRecordReponse?) {
        collected = reponse?.data?.collState == 2
        refreshCollectState()
    }

    /**
     * Each share target builds a fresh ShareActivities from the item currently playing.
     */
    override fun onQqClick() {
        ShareUtil.shareActivitiesToQQ(this, buildShareInfo())
    }

    override fun onMomentsClick() {
        ShareUtil.shareActivitiesToWx(this, buildShareInfo(), true, false, null)
    }

    override fun onWechatClick() {
        ShareUtil.shareActivitiesToWx(this, buildShareInfo(), false, false, null)
    }

    override fun onQzoneClick() {
        ShareUtil.shareActivitiesToQzone(this, buildShareInfo())
    }

    override fun onWeiboClick() {
        ShareUtil.shareActivitiesToWeibo(this, buildShareInfo(), null)
    }

    /**
     * Fills title, text, page link and cover for the current item; when getCurrentCartoon finds
     * nothing, an empty ShareActivities is returned.
     */
    fun buildShareInfo(): ShareActivities {
        val share = ShareActivities()
        val cartoon = getCurrentCartoon()
        if (cartoon != null) {
            share.title = adapter?.getVideoDetail()?.shareTitle
            share.content = adapter?.getVideoDetail()?.shareDesc
            share.pageurl = "https://m.comic.example/event/cloudPlayer/index.shtml?cartoon_id=$cartoonId&video_id=${cartoon.vid}"
            share.imgurl = cartoon.coverUrl
        }
        return share
    }

    /**
     * Sets the app id before the player factory is created, makes a video view 200dp tall, creates
     * the player around it, registers the three listeners and adds the view to the container.
     */
    fun setupPlayer() {
        TXLiveBase.setAppID(appId)
        playerFactory = CMediaPlayerFactory()
        val videoView: View? = playerFactory?.createVideoView(this, 2)

        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(activity, 200f))
        videoView?.layoutParams = layoutParams
        mediaPlayer = playerFactory?.createMediaPlayer(this, videoView)

        mediaPlayer?.setOnVideoPreparedListener(videoPreparedListener)
        mediaPlayer?.setOnCompletionListener(completionListener)
        mediaPlayer?.setOnControllerClickListener(controllerClickListener)

        if (playerContainer != null) {
            playerContainer.addView(videoView)
        }

    }

    /**
     * 滚动时根据暂停状态收起或展开播放器
     */
    fun createScrollListener(): RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Collapses or expands the player only while it is paused: a downward scroll of more than
        // 2dp in one event shrinks a fully expanded player, and reaching the top of the list grows
        // a shorter one. A playing video is never resized by scrolling.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // When scrolling settles at the top, a paused player below expandedHeight is grown;
            // canScrollVertically(-1) being false means the list is at its top.
            if (!layoutChanging && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                /* 滑动到顶部 */
                if (mediaPlayer != null && mediaPlayer!!.isPausing() && playerContainer.height < expandedHeight) {
                    enlargePlayer()
                    layoutChanging = true
                }
            }

            // Every state change is forwarded with whether the list is now idle.
            onScrollIdleChanged(newState == RecyclerView.SCROLL_STATE_IDLE)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // dy is the pixel distance of this scroll step; positive values move the content up as
            // the user scrolls down, and only steps above 2dp count.
            if (dy > ScreenUtils.dpToPx(2f)) {
                if (!layoutChanging) {
                    if (mediaPlayer != null && mediaPlayer!!.isPausing() && playerContainer.height == expandedHeight) {
                        shrinkPlayer()
                        layoutChanging = true
                    }
                }
            } else if (!layoutChanging && !recyclerView.canScrollVertically(-1)) {
                /* 滑动到顶部 */
                if (mediaPlayer != null && mediaPlayer!!.isPausing() && playerContainer.height < expandedHeight) {
                    enlargePlayer()
                    layoutChanging = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing resumes while the splash is showing, and playback resumes only when the user had
        // not paused it.
        if (!isShowingSplash) {
            if (mediaPlayer != null && playerResumed) {
                mediaPlayer!!.resume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // History is written before the player is paused, so it records the position the player
        // had when the screen lost the foreground.
        savePlayHistory()
        if (mediaPlayer != null) {
            mediaPlayer?.pause()
        }
    }

    /**
     * 记录播放历史
     */
    fun savePlayHistory() {
        // Writes a play history record in season mode only, where all three indices point at an
        // episode; in every mode playTime is reset to "0" at the end.
        if (fragmentIndex == -1 && episodeIndex != -1 && seasonIndex != -1) {
            val seasonPos = findSeasonIndex()
            // The saved position is the player's current position as a string.
            playHistory?.setPlayTime(mediaPlayer?.getCurrentPostion()?.toString())
            playHistory?.seasonTitle = adapter?.getVideoDetail()?.cartoon?.get(seasonPos)?.title
            playHistory?.title = adapter?.getVideoDetail()?.title
            playHistory?.seqNo = adapter?.getVideoDetail()?.cartoon?.get(seasonPos)?.cartoonList?.get(episodeIndex)?.seqNo
            playHistory?.id = adapter?.getVideoDetail()?.cartoon?.get(seasonPos)?.cartoonList?.get(episodeIndex)?.id
            if (playHistory != null) {
                // Converts the reversed season index back to the server's order: with 3 seasons,
                // index 0 becomes season number 2. Negative results are clamped to 0.
                var seasonNo = seasonVidMap.size() - 1 - findSeasonIndex()
                if (seasonNo < 0) {
                    seasonNo = 0
                }
                playHistory?.seasonNo = seasonNo.toString()
                playHistory?.type = "v_cloud"
                playHistory?.updateInfo = adapter?.getVideoDetail()?.updateInfo
                playHistory?.pic = adapter?.getVideoDetail()?.coverUrl
                // The length is first set from the player's duration and then overwritten below by
                // the episode's own length.
                playHistory?.setLength(mediaPlayer?.getDuration()?.toString())
                val seasonCount = adapter?.getVideoDetail()?.cartoon?.size ?: 0
                val playInfo: String?
                if (seasonCount <= 1) {
                    val episode = adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.cartoonList?.get(episodeIndex)
                    playInfo = if (TextUtils.isEmpty(episode?.vidTitle)) {
                        episode?.vidDesc
                    } else if (isAllDigits(episode?.vidTitle!!)) {
                        "${episode?.vidTitle}集"
                    } else {
                        episode?.vidTitle
                    }
                } else {
                    val episode = adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.cartoonList?.get(episodeIndex)
                    playInfo = if (TextUtils.isEmpty(episode?.vidTitle)) {
                        "${adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.title} ${episode?.vidDesc}"
                    } else if (isAllDigits(episode?.vidTitle!!)) {
                        "${adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.title} ${episode?.vidTitle}集"
                    } else {
                        "${adapter?.getVideoDetail()?.cartoon?.get(findSeasonIndex())?.title} ${episode?.vidTitle}"
                    }
                }
                playHistory?.playInfo = playInfo
                // The episode's length from the detail replaces the player duration set above.
                playHistory?.setLength(adapter?.getVideoDetail()?.cartoon?.get(seasonPos)?.cartoonList?.get(episodeIndex)?.length)
                playHistory?.playState = mediaPlayer?.getPlayState() ?: 0
                playHistory?.setLastPlayTime((System.currentTimeMillis() / 1000).toString())
                RecordUtil.instance.updateCartoonHistory(playHistory)
            }
        }
        // Resetting after every save means a later startPlayback or retryPlayback from this
        // playHistory begins at zero.
        playHistory?.setPlayTime("0")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Local collection bookkeeping is done only when a cartoon id was known.
        if (!cartoonId.isNullOrEmpty()) {
            // A pending new-update flag is cleared and the collection time refreshed once, on exit.
            if (CartoonFacade.hasNewUpdate(cartoonId!!)) {
                CartoonFacade.setFavouriteState(cartoonId!!, false)
                CartoonFacade.updateCollectionTime(cartoonId!!)
            }
        }
        // Releases the player and removes every registration made in initView, onNewCreate and
        // showVideoDetail: the login receiver, the share callback, the suspend ad and both event
        // buses.
        mediaPlayer?.release()
        BroadcastManager.unregisterReceiver(activity, loginStateReceiver)
        ShareUtil.removeCallBackListener(this)
        TCVodSuspendAdImpl.getInstance().onClear()
        unregisterEventBus()
    }

    fun onScrollIdleChanged(isIdle: Boolean) {}

    fun setPlaceholderShown(shown: Boolean) {}

    /**
     * Opens the user card of the comment's author.
     */
    override fun onCommentLiked(comment: VideoComment?, position: Int) {
        UIHelper.openUserCardDefault(this, false, comment?.hostQq)
    }

    /**
     * Opens the comment's topic detail with the last flag set to true; onReplyClicked opens the
     * same page with false.
     */
    override fun onCommentReported(comment: VideoComment?, position: Int) {
        UIHelper.openTopicDetailDefault(this, cartoonId, comment?.commentId, true)
    }

    /**
     * Expanding a comment behaves the same as tapping reply.
     */
    override fun onCommentExpanded(comment: VideoComment?, position: Int) = onReplyClicked(comment, position)

    override fun onReplyClicked(comment: VideoComment?, position: Int) {
        UIHelper.openTopicDetailDefault(this, cartoonId, comment?.commentId, false)
    }

    /**
     * Handles a send that did not succeed normally. Codes -118, -126 and -127 show the server's
     * message in a report dialog or the send_topic_deny alert; -99 shows the message or a
     * rate-limit toast. Other codes do nothing, and a null response shows the send error toast.
     */
    override fun onCommentSent(response: SendCommentResponse?) {
        if (response != null) {
            if (response.errorCode == -118 || response.errorCode == -126 || response.errorCode == -127) {
                if (!StringUtil.isBlank(response.data.msg)) {
                    DialogHelper.showReportDialog(activity, arrayOf(response.data.msg))
                } else {
                    ToastHelper.showAlertRes(activity, R.string.send_topic_deny)
                }
            } else if (response.errorCode == -99) {
                if (!StringUtil.isBlank(response.data?.msg)) {
                    DialogHelper.showReportDialog(activity, arrayOf(response.data?.msg))
                } else {
                    ToastHelper.showWarningToast(activity, "发送频率过快，请稍后再试！")
                }
            }
        } else {
            // A null response means the send failed outright.
            ToastHelper.showWarningToastRes(this, R.string.send_topic_error)
        }
    }

    /**
     * After a successful send the keyboard hides, a local comment built from the response and the
     * editor text is placed first in the list, the count goes up by one and the editor is cleared.
     */
    override fun onCommentReplied(response: SendCommentResponse) {
        hideInputKeyBoard(commentEditor)
        if (response.isSuccess) {
            ToastHelper.showSuccessToast(this, "评论发表成功!")
            val data = response.data
            // The text must be read before setText(null) below clears the editor.
            val content = commentEditor.text.toString()
            // The new comment takes the time label "刚刚" and the logged-in user's type and level;
            // the last two counts start at "0".
            val newComment = VideoComment(data?.commentId, "刚刚", data?.hostQq, LoginManager.getUserType().toString(), content,
                    data?.qqHead, data?.avatarBox, data?.nickName, LoginManager.getLevel().toString(), null, "0", "0")
            adapter?.setCommentEmpty(false)
            adapter?.setCommentError(false)
            recyclerView.bottomReached = false
            // The comment goes to the head of the adapter's list; notifyItemInserted(1) uses the
            // same row position that showEmptyComments and showErrorComments refresh.
            adapter?.getCommentList()?.add(0, newComment)
            val oldCommentCount = adapter?.getCommentCountText()
            try {
                // A count such as "41" becomes "42"; a null or non-numeric count throws and the
                // catch leaves the text unchanged.
                val count = if (oldCommentCount != null) oldCommentCount.toLong() else null
                adapter?.setCommentCountText((count!! + 1).toString())
            } catch (ignored: Exception) {
            }

            adapter?.updateHeader()
            adapter?.notifyItemInserted(1)
            commentEditor.setText(null)
        }
    }

    fun setRoot(view: View?) {
        rootView = view
    }

    /**
     * Removes decorations from the shared popup list before a popup adds its own, so spacing from
     * one showing does not pile onto the next.
     */
    fun clearItemDecorations() {
        if (popList != null) {
            val itemDecorationCount = popList!!.itemDecorationCount
            for (i in 0 until itemDecorationCount) {
                popList!!.removeItemDecoration(popList!!.getItemDecorationAt(i))
            }
        }
    }

    private fun dispatchTouchToPlayer(motionEvent: MotionEvent, lastY: Float) {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
            }
        }
    }

    /**
     * Keyboard shown: the emotion panel is created once with the first reported keyboard height,
     * the share, comment and collect buttons hide, and face and send appear. Keyboard hidden: an
     * open panel is closed and the bar returns to its action buttons.
     */
    private fun setEmotionPanelVisible(visible: Boolean, keyboardHeight: Int) {
        if (visible) {
            if (emotionEditor == null) {
                emotionEditor = EmotionEditor(this, commentEditor, keyboardHeight)
                // When the panel closes, the two emotion tabs become clickable again.
                emotionEditor?.setOnDismissListener {
                    emotionEditor?.qqTab?.isClickable = true
                    emotionEditor?.penguinGirlTab?.isClickable = true
                }
            }
            videoShareFrame.visibility = View.GONE
            videoCommentFrame.visibility = View.GONE
            videoCollFrame.visibility = View.GONE
            faceButton.visibility = View.VISIBLE
            sendButton.visibility = View.VISIBLE
            mediaPlayer?.isPlaying()
            commentEditor.hint = "添加评论"
        } else {
            // The face icon is reset only when an open panel was actually closed.
            if (emotionEditor != null && emotionEditor!!.isShowing) {
                emotionEditor?.dismiss()
                faceButton.setImageResource(R.drawable.choose_emotion)
            }
            videoShareFrame.visibility = View.VISIBLE
            videoCommentFrame.visibility = View.VISIBLE
            videoCollFrame.visibility = View.VISIBLE
            faceButton.visibility = View.GONE
            sendButton.visibility = View.GONE
            commentEditor.hint = "写评论，接受众人膝盖"
        }
    }

    /**
     * Sets the count text for every response, even one that will be dropped, then accepts only the
     * page equal to commentPage. A first page with no comments shows the empty state; otherwise
     * comments are appended and hasMore decides whether load-more stays on. Example: with
     * commentPage 1, page 1 is accepted and commentPage becomes 2, so a repeated page 1 is
     * dropped.
     */
    override fun showComments(response: VideoCommentListResponse?, page: Int) {
        adapter?.setCommentCountText((response?.data?.count ?: 0).toString())
        if (page == commentPage) {
            if (response?.data != null) {
                // The empty state applies only when both the response and the already loaded list
                // are empty, so an empty later page keeps earlier comments on screen.
                if (response.data?.list != null && response.data?.list?.size == 0 && adapter?.getCommentList()?.size!! == 0) {
                    showEmptyComments()
                } else {
                    adapter?.setCommentEmpty(false)
                    adapter?.setCommentError(false)
                    response.hasMore()
                    val comments = response.data?.list
                    adapter?.addComments(comments)
                    // The list is told how many items arrived so its load-more state follows the
                    // page size.
                    recyclerView.onMoreItemsLoaded(response.data?.list?.size ?: 0)
                    recyclerView.setNoMore(!response.hasMore())
                }
            } else {
                showEmptyComments()
            }
            // The page counter advances even for an empty or data-less response.
            commentPage++
        }
    }

    /**
     * Shows the comment error state only when no comments have been loaded yet; an earlier list
     * stays visible otherwise.
     */
    override fun updateCommentCount(page: Int) {
        if (adapter?.getCommentList()?.size!! == 0) {
            showErrorComments()
        }
    }

    /**
     * Empty and error are exclusive flags; both states stop load-more and refresh the comment
     * state row at position 1.
     */
    fun showEmptyComments() {
        adapter?.setCommentError(false)
        adapter?.setCommentEmpty(true)
        recyclerView.setNoMore(true)
        adapter?.notifyItemChanged(1)
    }

    fun showErrorComments() {
        adapter?.setCommentError(true)
        adapter?.setCommentEmpty(false)
        recyclerView.setNoMore(true)
        adapter?.notifyItemChanged(1)
    }

    /**
     * Calls addCommentGood with 12 for the comment and posts a PraiseRefreshEvent of type 2 with
     * the comment's goodCount, which refreshPraiseRefreshEvent below receives on the main thread.
     */
    override fun onCommentDeleted(comment: VideoComment?) {
        detailPresenter?.addCommentGood(comment?.commentId, 12, cartoonId)
        EventBus.getDefault().post(PraiseRefreshEvent(comment?.commentId, DataTypeCastUtil.Companion.toInt(comment?.goodCount), 2))
    }

    /**
     * Receives praise changes on the main thread and refreshes visible rows with a PayLoadData of
     * 200, the target id, the type and the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPraiseRefreshEvent(data: PraiseRefreshEvent) {
        var count = data.praiseCount
        // A null count becomes 0 before it goes into the payload.
        if (count == null) {
            count = 0
        }
        val type = data.type
        notifyPraiseChanged(PayLoadData(200, data.targetId, type, count))
    }

    /**
     * Calls delCommentGood for the comment, then posts the same type 2 refresh event as
     * onCommentDeleted.
     */
    override fun onCommentPraiseCanceled(comment: VideoComment?) {
        detailPresenter?.delCommentGood(comment?.commentId, cartoonId)
        EventBus.getDefault().post(PraiseRefreshEvent(comment?.commentId, DataTypeCastUtil.Companion.toInt(comment?.goodCount), 2))
    }

    // 刷新当前可见的条目
    fun notifyPraiseChanged(payload: Any?) {
        // Refreshes only the visible rows with the payload: first visible 3 and last visible 7
        // give 5 rows starting at 3. Without a layout manager the range is 1 row from position 0.
        val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val count = (layoutManager?.findLastVisibleItemPosition() ?: 0) - first + 1
        adapter?.notifyItemRangeChanged(first, count, payload)
    }

    /**
     * RxBus channel 2 requests URLs for the current vid again, keeping its stored play time;
     * EventBus registration delivers PraiseRefreshEvent. Both are undone in unregisterEventBus
     * from onDestroy.
     */
    fun registerEventBus() {
        RxBus.getInstance().subscribe(this, 2, Action1<Any> {
            detailPresenter?.loadVideoUrls(cartoonId, playHistory?.playVid)
        })
        EventBus.getDefault().register(this)
    }

    fun unregisterEventBus() {
        RxBus.getInstance().unsubscribe(this, 2)
        EventBus.getDefault().unregister(this)
    }

    // 当前播放vid所在季的下标
    private fun findSeasonIndex(): Int {
        // Index of the season whose vids contain playHistory.playVid, taking the last match; -1
        // when none does or the map is empty.
        var index = -1
        seasonVidMap.forEach { season, vids ->
            if (vids.contains(playHistory?.playVid)) {
                index = season
            }
        }
        return index
    }

    /**
     * Trailer mode: no episode selected and a trailer selected.
     */
    private fun isFragmentMode(): Boolean {
        return episodeIndex == -1 && fragmentIndex != -1
    }

    /**
     * Season mode: a season and an episode selected; fragmentIndex is not checked.
     */
    private fun isSeasonMode(): Boolean {
        return seasonIndex != -1 && episodeIndex != -1
    }

    /**
     * Setting -1 here is what lets isFragmentMode and isSeasonMode switch.
     */
    fun resetEpisodeIndex() {
        episodeIndex = -1
    }

    fun resetFragmentIndex() {
        fragmentIndex = -1
    }

    /**
     * fromId is static, so every instance sees the value from the latest parseIntent.
     */
    companion object {
        @JvmField
        var fromId: String? = null
    }
}
