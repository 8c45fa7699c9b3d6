package com.qq.ac.android.library.manager.autoplay

import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.bean.AutoPlayBean
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.imageload.PlayPauseGif
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomListView
import com.tencent.liteav.play.superplayer.playerview.PlayerVoiceTipHelper

/**
 * 视频自动播放管理器
 * 对外api主要以pageCode(页面标识)、pos(view在当前页面的下标)为定位
 */
class AutoPlayManager {

    companion object {
        const val NO_PAGE_CODE: Int = -1 //该页面没有自动播放功能 直接返回

        /** A play key with this bit set lets its gifs start by themselves, outside the manager. */
        fun getAutoStartFlag(): Int = 1 shl 16

        fun getInvalidKey(): Int = NO_PAGE_CODE

        //区分不同的页面(pageCode)
        const val CODE_ZERO = 0
        const val CODE_ONE = 1
        const val CODE_TWO = 2
        const val CODE_THREE = 3
        const val auto = 4 //热门话题页

        fun getChapterTopicKey(): Int = CODE_FIVE //章节评论页

        fun getFollowPage(): Int = CODE_SIX //社区关注页

        fun getRecommendPage(): Int = CODE_SEVEN //社区推荐页

        fun getLivePage(): Int = CODE_EIGHT //社区直播页

        /**
         * Set in a page code built from a hashCode, so it never equals one of the CODE_ constants.
         */
        fun getPageIdFlag(): Int = 1 shl 30

        /** Set in a player key built from a hashCode, apart from page codes and page ids. */
        fun getPlayerKeyFlag(): Int = 1 shl 29
        const val CODE_FIVE = 5
        const val CODE_SIX = 6
        const val CODE_SEVEN = 7
        const val CODE_EIGHT = 8
        const val CODE_NINE = 9
        const val CODE_TEN = 10
        const val CODE_ELEVEN = 11
        const val CODE_TWELVE = 12
        const val CODE_THIRTEEN = 13

        // Page keys the pages pass in; each page has its own code.
        fun getFollowScene(): Int = getFollowPage()
        fun getPlayerKey(): Int = getRecommendPage()
        fun getRecommendPageId(): Int = CODE_NINE
        fun getUpdatePageId(): Int = CODE_TEN
        fun getAutoPlayType(): Int = CODE_ELEVEN
        val defaultKey: Int = CODE_TWELVE

        private var currentPlayerFrame: FrameLayout? = null //当前即将要播放的view

        private val playingVids = hashMapOf<Int, String?>() //某个页面正在播放的vid

        private val playingPositions = hashMapOf<Int, Int?>() //某个页面正在播放的视频的位置

        private val playingGifs = hashMapOf<Int, PlayPauseGif?>() //某个页面正在播放的gif

        /**
         * One shared instance. The companion maps are shared by all pages.
         */
        private val sharedInstance = AutoPlayManager()
        val instance: AutoPlayManager get() = sharedInstance
        private val playLengths: HashMap<String, Long> = HashMap()
        val playLengthMap: HashMap<String, Long> get() = playLengths


        /**
         * 写入某个vid的播放时长
         */
        fun setPlayLength(vid: String, playLength: Long) {
            playLengthMap[vid] = playLength
        }

        fun savePlayPosition(vid: String, playLength: Long) = setPlayLength(vid, playLength)
        fun getPlayPosition(vid: String?): Long = playLengthOf(vid)
        fun getPlayProgress(vid: String?): Long = playLengthOf(vid)

        /**
         * 读取某个vid的播放时长
         */
        fun playLengthOf(vid: String?): Long {
            // An unknown or null vid resumes from 0.
            return if (vid != null && playLengthMap.containsKey(vid)) {
                playLengthMap[vid] ?: 0L
            } else {
                0
            }
        }
    }

    /*当前使用的播放策略*/
    private var autoPlayManager: IAutoPlayManager? = null

    /*SuperPlayer播放策略*/
    private var superPlayerManager: SuperPlayerAutoPlayManager? = null

    private var isFlinging: Boolean = false //列表是否处于fling状态

    private val delayMillis = 150L

    private val pageAutoPlayEnabled = hashMapOf<Int, Boolean>()//某个页面的视频自动播放是否启用

    private val pageGroups = hashMapOf<Int, ViewGroup?>() //某个页面的列表view

    private val topOffsets = hashMapOf<Int, Int>() //顶部偏移

    private val bottomOffsets = hashMapOf<Int, Int>() //底部偏移

    private val pageVids = hashMapOf<Int, String?>() //某个页面的vid

    private val gifShown = hashMapOf<Int, Boolean>() //某个页面的gif是否显示

    private val gifUrls = hashMapOf<Int, String>() //某个页面的gif的地址

    private var currentPageCode = NO_PAGE_CODE

    /**
     * Handler() binds to the looper of the thread that first touches AutoPlayManager, because the
     * companion creates the instance.
     */
    private val handler: Handler = Handler()

    private val pageLayoutReady = hashMapOf<Int, Boolean>() //某页布局是否ready

    private val autoPlayBeans = hashMapOf<Int, HashMap<Int, AutoPlayBean>>()

    private val pendingPositions = ArrayList<Int>()

    init {
        NetWorkManager.getInstance().addNetWorkChangeListener(object : NetWorkManager.OnNetWorkChangeListener {
            override fun netWorkChange(status: Int) {
                // Status 5 posts a range check after delayMillis. Other statuses only show the
                // voice tip, and only while online with a position pending.
                if (status == 5) {
                    handler.postDelayed({
                        checkVisibleRange(
                                currentPageCode,
                                pageGroups[currentPageCode],
                                topOffsets[currentPageCode]
                                        ?: 0,
                                bottomOffsets[currentPageCode]
                                        ?: 0
                        )
                    }, delayMillis)
                } else if (NetWorkManager.getInstance().isNetworkAvailable() && status != 5) {
                    if (hasPending()) {
                        checkVoiceTip()
                    }
                }
            }
        })
    }

    private fun isNetworkAvailable(): Boolean {
        return NetWorkManager.getInstance().isNetworkAvailable()
    }

    private fun hasPending() = pendingPositions.size > 0

    private fun isSamePos(bean: AutoPlayBean): Boolean {
        val pos = bean.pos
        val targetPos = playingPositions[currentPageCode]
        return if (targetPos == null) {
            false
        } else {
            pos == targetPos
        }
    }

    private fun isSameVid(bean: AutoPlayBean): Boolean {
        return bean.player.vid == playingVids[currentPageCode]
    }

    fun getPlayingVid(pageCode: Int): String? {
        return playingVids[pageCode]
    }

    // The call forms the pages use, each one the member it stands for.
    fun getAutoPlayId(pageCode: Int): String? = getPlayingVid(pageCode)
    fun attachRecyclerView(pageCode: Int, group: ViewGroup?, topOffset: Int, bottomOffset: Int) = bindGroup(pageCode, group, topOffset, bottomOffset)
    fun play(pageCode: Int, group: ViewGroup?, topOffset: Int, bottomOffset: Int) = bindGroup(pageCode, group, topOffset, bottomOffset)
    fun register(pageCode: Int, group: ViewGroup?, topOffset: Int, bottomOffset: Int) = bindGroup(pageCode, group, topOffset, bottomOffset)
    fun bindListView(pageCode: Int, group: ViewGroup?, topOffset: Int, bottomOffset: Int) = bindGroup(pageCode, group, topOffset, bottomOffset)
    fun setChannelLayout(pageCode: Int, group: ViewGroup?, topOffset: Int, bottomOffset: Int) = bindGroup(pageCode, group, topOffset, bottomOffset)
    fun setAutoPlayEnabled(pageCode: Int, enabled: Boolean) = setPageEnabled(pageCode, enabled)
    fun setPageActive(pageCode: Int, active: Boolean) = setPageEnabled(pageCode, active)
    fun setPlayState(pageCode: Int, paused: Boolean) = setPageEnabled(pageCode, !paused)
    fun tryAutoPlay(pageCode: Int, enabled: Boolean) = setPageEnabled(pageCode, enabled)
    fun autoPlay(pageCode: Int, enabled: Boolean) = setPageEnabled(pageCode, enabled)
    fun checkAutoPlay(pageCode: Int, enabled: Boolean) = setPageEnabled(pageCode, enabled)
    fun firstLoadSuccess(pageCode: Int, enabled: Boolean) = setPageEnabled(pageCode, enabled)
    fun addPlayItem(pageCode: Int, pos: Int, bean: AutoPlayBean) = putBean(pageCode, pos, bean)
    fun registerItem(pageCode: Int, pos: Int, bean: AutoPlayBean) = putBean(pageCode, pos, bean)
    fun startPlay(pageCode: Int, pos: Int, bean: AutoPlayBean) = putBean(pageCode, pos, bean)
    fun removePlayItem(pageCode: Int, pos: Int, hashCode: Int) = clearBeanIfMatched(pageCode, pos, hashCode)
    fun releaseHolder(pageCode: Int, pos: Int, hashCode: Int) = clearBeanIfMatched(pageCode, pos, hashCode)
    fun playAt(pageCode: Int, pos: Int) = playBeanOnClick(pageCode, pos)
    fun playItem(pageCode: Int, pos: Int) = playBeanOnClick(pageCode, pos)
    fun resume(pageCode: Int, pageId: String?) = activatePage(pageCode, pageId)
    fun resumeAll(pageCode: Int, pageId: String?) = activatePage(pageCode, pageId)
    fun resumePlay(pageCode: Int, pageId: String?) = activatePage(pageCode, pageId)
    fun setChannelShown(pageCode: Int, pageId: String?) = activatePage(pageCode, pageId)
    fun pause(pageCode: Int) = releasePage(pageCode)
    fun pauseAll(pageCode: Int) = releasePage(pageCode)
    fun stopPlay(pageCode: Int) = releasePage(pageCode)
    fun stopPlay() = releasePage(currentPageCode)
    fun setChannelHidden(pageCode: Int) = releasePage(pageCode)
    fun release(pageCode: Int) = removePage(pageCode)
    fun releaseAll(pageCode: Int) = removePage(pageCode)
    fun releaseChannel(pageCode: Int) = removePage(pageCode)
    fun release() = releasePlayer()
    fun getVideoContainer(pageCode: Int, pos: Int): FrameLayout? = findPlayerFrame(pageCode, pos)
    fun preloadVideo(context: Activity, vid: String) = prepareVideo(context, vid)
    fun playVideo(context: Activity, vid: String) = prepareVideo(context, vid)

    /**
     * Stops the page's video and forgets its beans; the list stays bound, so new beans play again.
     */
    fun resetPage(pageCode: Int) {
        removeVideoFromPage(pageCode)
        clearPageData(pageCode)
    }

    fun resetChannelPlay(pageCode: Int) = resetPage(pageCode)

    /**
     * 绑定列表view
     */
    fun bindGroup(pageCode: Int, group: ViewGroup?, topOffset: Int = 0, bottomOffset: Int = 0) {
        if (isSupportedGroup(group)) {
            pageGroups[pageCode] = group
            topOffsets[pageCode] = topOffset
            bottomOffsets[pageCode] = bottomOffset
            if (group is CustomListView) {
                bindCustomListView(pageCode, group, topOffset, bottomOffset)
            } else if (group is RecyclerView) {
                bindRecyclerView(pageCode, group, topOffset, bottomOffset)
            }
        }
    }

    fun setPageEnabled(pageCode: Int, enabled: Boolean) {
        pageAutoPlayEnabled[pageCode] = enabled
        if (!enabled) {
            releasePage(pageCode)
        } else {
            // Re-enabling reuses the vid stored for the page by activatePage.
            activatePage(pageCode, pageVids[pageCode])
        }
    }

    /**
     * 放入AutoPlayBean
     */
    fun putBean(pageCode: Int, pos: Int, bean: AutoPlayBean) {
        if (pageCode == NO_PAGE_CODE) {
            return
        }
        if (autoPlayBeans[pageCode] == null) {
            autoPlayBeans[pageCode] = hashMapOf()
        }
        autoPlayBeans[pageCode]?.set(pos, bean)
        scheduleIfSingle(pageCode)
    }

    /**
     * 页面放入第一个bean时触发一次可见范围检测
     */
    private fun scheduleIfSingle(pageCode: Int) {
        // Only the first bean on an enabled page triggers a check. Putting again at the same
        // single position keeps the size at 1 and reschedules.
        if (autoPlayBeans[pageCode]?.size == 1 && pageAutoPlayEnabled[pageCode] == true) {
            scheduleScrollCheck(pageCode)
        }
    }

    /**
     * 不区分pageCode 在当前frame上post移除播放器view
     */
    fun removeVideoViewPost() {
        // The removal runs later on the frame's thread. Without a current frame nothing is posted.
        currentPlayerFrame?.post {
            if (currentVideoView()?.parent != null) {
                val parent = (currentVideoView()?.parent as? ViewGroup)
                currentVideoView()?.visibility = View.GONE
                parent?.removeView(currentVideoView())
                reportCurrentPlayTime()
            }
        }
    }

    /**
     * 页面取消需要清理内部缓存数据
     */
    fun removePage(pageCode: Int) {
        // The page's bean map is emptied but kept. The player is paused, not stopped.
        clearPageData(pageCode)
        pageGroups[pageCode] = null
        playingGifs[pageCode] = null
        removeVideoFromPage(pageCode)
        autoPlayManager?.pause()
    }

    /**
     * 释放SuperPlayer播放器
     */
    fun releasePlayer() {
        superPlayerManager?.release()
        // After release every autoPlayManager call is a no-op until prepareSuperPlayer runs again.
        superPlayerManager = null
        autoPlayManager = null
    }

    private fun clearPageData(pageCode: Int) {
        playingVids.remove(pageCode)
        autoPlayBeans[pageCode]?.clear()
    }

    private fun removeVideoFromPage(pageCode: Int) {
        if (currentPageCode == pageCode) {
            val parent = (currentVideoView()?.parent as? ViewGroup)
            if (parent != null) {
                parent.removeView(currentVideoView() as View)
                parent.visibility = View.GONE
                hideFrame(parent)
            }
            currentPlayerFrame = null
        }
    }

    /**
     * 关闭页面的自动播放 如果是当前页面且在播放 记录进度并停止播放
     */
    fun releasePage(pageCode: Int) {
        pageAutoPlayEnabled[pageCode] = false
        if (pageCode == currentPageCode && playingVids[pageCode] != null) {
            // The position is saved before stopPage, which stops the player and clears
            // playingVids.
            setPlayLength(playingVids[pageCode]!!, autoPlayManager?.currentPosition ?: 0L)
            reportCurrentPlayTime()
            removeVideoFromPage(pageCode)
            stopPage(pageCode)
        }
        playingVids[pageCode] = null
        playingPositions[pageCode] = null
    }

    private fun bindCustomListView(
        pageCode: Int,
        group: CustomListView?,
        topOffset: Int,
        bottomOffset: Int
    ) {
        group?.setOnCusTomListViewScrollListener(object :
            CustomListView.OnCusTomListViewScrollListener {
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                onPageScrolled(pageCode)
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                onAbsListScrollStateChanged(scrollState, pageCode, view, topOffset, bottomOffset)
            }
        })
    }

    private fun bindRecyclerView(
        pageCode: Int,
        group: RecyclerView?,
        topOffset: Int,
        bottomOffset: Int
    ) {
        group?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onRecyclerScrolled(pageCode)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onRecyclerScrollStateChanged(
                    newState,
                    pageCode,
                    group,
                    topOffset,
                    bottomOffset
                )
            }
        })
    }

    private fun onPageScrolled(pageCode: Int) {
        checkPlayerVisibility(pageCode)
    }

    private fun checkPlayerVisibility(pageCode: Int) {
        // This acts only during a fling, when the frame has no visible part on screen. A null
        // frame also passes this test.
        if (isFlinging && currentPlayerFrame?.getGlobalVisibleRect(Rect()) != true) {
            removeVideoViewPost()
            hideFrame(currentPlayerFrame)
            currentPlayerFrame = null
            reportCurrentPlayTime()
            stopPage(pageCode)
        }
    }

    /**
     * listView滚动停止时检测可见范围
     */
    private fun onAbsListScrollStateChanged(
        scrollState: Int,
        pageCode: Int,
        group: AbsListView?,
        topOffset: Int,
        bottomOffset: Int
    ) {
        when (scrollState) {
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                if (pageAutoPlayEnabled[pageCode] == true) {
                    checkVisibleRange(pageCode, group, topOffset, bottomOffset)
                }
                // The flag is cleared after the idle check. Touch or drag states leave it
                // unchanged, and it is shared by all pages.
                isFlinging = false
            }
            AbsListView.OnScrollListener.SCROLL_STATE_FLING -> isFlinging = true
        }
    }

    /**
     * RecyclerView滚动停止时检测可见范围
     */
    private fun onRecyclerScrollStateChanged(
        scrollState: Int,
        pageCode: Int,
        group: RecyclerView?,
        topOffset: Int,
        bottomOffset: Int
    ) {
        when (scrollState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (pageAutoPlayEnabled[pageCode] == true) {
                    checkVisibleRange(pageCode, group, topOffset, bottomOffset)
                }
                isFlinging = false
            }
            RecyclerView.SCROLL_STATE_SETTLING -> isFlinging = true
        }
    }

    private fun onRecyclerScrolled(pageCode: Int) {
        checkPlayerVisibility(pageCode)
    }

    private fun scheduleScrollCheck(pageCode: Int) {
        handler.postDelayed({
            // The check runs for currentPageCode as read when the post fires, while the group and
            // offsets come from pageCode.
            checkVisibleRange(
                currentPageCode,
                pageGroups[pageCode],
                topOffsets[pageCode] ?: 0,
                bottomOffsets[pageCode] ?: 0
            )
        }, delayMillis)
    }

    /**
     * 激活某个页面的自动播放的设置
     */
    fun activatePage(pageCode: Int, vid: String?) {
        pageVids[pageCode] = vid
        pageAutoPlayEnabled[pageCode] = true
        // The page becomes current before the check is posted, since the posted check reads
        // currentPageCode.
        currentPageCode = pageCode
        scheduleScrollCheck(pageCode)
    }

    private fun isSupportedGroup(group: ViewGroup?): Boolean {
        return group is CustomListView || group is RecyclerView
    }

    private fun isBeanVisible(bean: AutoPlayBean, rect: Rect, topOffset: Int, bottomOffset: Int, pos: Int, pageCode: Int): Boolean {
        val state = bean.state

        if (state == 1) {
            if (isPlayerVisible(bean, rect, topOffset, bottomOffset, pos, pageCode)) {
                return true
            }
        } else if (state == 2) {
            if (isGifVisible(bean, topOffset, bottomOffset, pageCode)) {
                return true
            }
        }
        return false
    }

    /**
     * 遍历可见范围 播放第一个满足条件的视频或gif
     */
    private fun playVisibleRange(pageCode: Int, visibleStart: Int, visibleEnd: Int, topOffset: Int, bottomOffset: Int) {
        // pendingPositions is rebuilt on every scan. After the loop, hasPending() reports only
        // what this pass found, and stopIfNotPending relies on that.
        pendingPositions.clear()

        // A position with no bean is skipped. The scan stops at the first bean that reports
        // visible, so at most one item per pass is played or resumed. The containsKey check above
        // guarantees the map holds the bean read below.
        for (i in visibleStart..visibleEnd) {
            if (autoPlayBeans[currentPageCode]?.containsKey(i) != true) {
                if (i == visibleEnd) {
                    break
                } else {
                    continue
                }
            }
            val temp = autoPlayBeans[currentPageCode]!![i]!!
            val rect = Rect()
            if (isBeanVisible(temp, rect, topOffset, bottomOffset, i, pageCode)) break
        }
        stopIfNotPending(pageCode)
    }

    private fun stopIfNotPending(pageCode: Int) {
        //没有待播放项时 停止播放并清理
        if (!hasPending()) {
            // The player is stopped only if it is playing; the page's vid and position are cleared
            // either way.
            if (autoPlayManager?.isPlaying() == true) {
                reportCurrentPlayTime()
                stopPage(pageCode)
                hideFrame(currentPlayerFrame)
            }
            playingVids[pageCode] = null
            playingPositions[pageCode] = null
        }
    }

    /**
     * 计算列表的可见范围 并在范围内查找可播放的视频或gif
     */
    private fun checkVisibleRange(
        pageCode: Int,
        group: ViewGroup?,
        topOffset: Int,
        bottomOffset: Int
    ) {
        // When offline, the scan still runs if the last pass left a position pending, so
        // stopIfNotPending can stop that playback.
        if (!isNetworkAvailable() && !hasPending()) {
            return
        }
        if (pageAutoPlayEnabled[pageCode] != true) {
            return
        }
        var firstVisiblePosition = 0
        var lastVisiblePosition = 0
        if (group is ListView) {
            firstVisiblePosition = group.firstVisiblePosition
            lastVisiblePosition = group.lastVisiblePosition
        } else if (group is RecyclerView) {
            val pair = getFirstAndLastVisible(group)
            // A layout manager that is not a LinearLayoutManager yields the range 0..0.
            firstVisiblePosition = pair?.first ?: 0
            lastVisiblePosition = pair?.second ?: 0
        }
        // A null group skips the scan, so nothing is stopped either.
        if (group != null) {
            playVisibleRange(
                pageCode,
                firstVisiblePosition,
                lastVisiblePosition,
                topOffset,
                bottomOffset
            )
        }
    }

    private fun isPlayerReplaceable(pageCode: Int, pos: Int, hashCode: Int): Boolean {
        val bean = autoPlayBeans[pageCode]?.get(pos)
        val newPlayerFrame = bean?.player?.playerFrame

        // The bean's frame must differ from the playing one and match the caller's hashCode.
        return newPlayerFrame != currentPlayerFrame &&
                newPlayerFrame != null &&
                newPlayerFrame.hashCode() == hashCode
    }

    private fun isGifReplaceable(pageCode: Int, pos: Int, hashCode: Int): Boolean {
        val bean = autoPlayBeans[pageCode]?.get(pos)
        val gif = bean?.gif?.ppg
        return gif != playingGifs[currentPageCode] &&
                gif != null &&
                gif.hashCode() == hashCode
    }

    private fun isGifBean(pageCode: Int, pos: Int) = autoPlayBeans[pageCode]?.get(pos)?.isGif() == true

    private fun isPlayerBean(pageCode: Int, pos: Int) =
            autoPlayBeans[pageCode]?.get(pos)?.isPlayer() == true

    fun findPlayerFrame(pageCode: Int, pos: Int): FrameLayout? {
        return autoPlayBeans[pageCode]?.get(pos)?.player?.playerFrame as? FrameLayout
    }

    private fun findAutoPlayFrame(view: View?): IAutoPlayFrame? {
        return when (view) {
            is IAutoPlayFrame -> view
            is View -> {
                if (view.parent != null) {
                    findAutoPlayFrame(view.parent as View)
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * 隐藏view所在的IAutoPlayFrame
     */
    private fun hideFrame(view: View?) {
        findAutoPlayFrame(view)?.hide()
    }

    fun playBeanOnClick(pageCode: Int, pos: Int) {
        // Clicks on a page that is not current are ignored.
        if (pageCode != currentPageCode || pageCode == NO_PAGE_CODE) {
            return
        }
        if (!isNetworkAvailable()) {
            ToastHelper.showCurrentWarningRes(R.string.net_error)
            return
        }
        val bean = autoPlayBeans[pageCode]?.get(pos)
        if (bean != null) {
            tryPlayBean(true, true, pos, bean, pageCode, true)
        }
    }

    fun clearBeanIfMatched(pageCode: Int, pos: Int, hashCode: Int) {
        if (pageCode == NO_PAGE_CODE) {
            return
        }
        if (isPlayerBean(pageCode, pos) &&
                isPlayerReplaceable(pageCode, pos, hashCode)) {
            // The removed bean's vid is passed on, or an empty string when the bean has none.
            playVideoById(autoPlayBeans[pageCode]?.remove(pos)?.player?.vid ?: "")
        } else if (isGifBean(pageCode, pos) &&
                isGifReplaceable(pageCode, pos, hashCode)) {
            autoPlayBeans[pageCode]?.remove(pos)
        }
    }

    private fun isGifVisible(bean: AutoPlayBean, topOffset: Int, bottomOffset: Int, pageCode: Int): Boolean {
        val rect = Rect()
        bean.gif.gif.getGlobalVisibleRect(rect)
        // The gif uses the same half-height rule with a 20 px margin. For a 200 px gif, topOffset
        // 100, bottomOffset 150 and a 2000 px screen, bottom must exceed 220 and top must be below
        // 1770.
        return tryPlayGif(rect.bottom > topOffset + bean.gif.height / 2 + 20,
                rect.top < ScreenUtils.getRealScreenHeight() - bean.gif.height / 2 + 20 - bottomOffset,
                pageCode, bean)
    }

    private fun isPlayerVisible(bean: AutoPlayBean, rect: Rect, topOffset: Int, bottomOffset: Int, pos: Int, pageCode: Int): Boolean {
        val localRect = Rect()
        (bean.player.playerFrame as View).getLocalVisibleRect(localRect)
        val frameGroup = bean.player.playerFrame as ViewGroup
        val childRect = Rect()
        frameGroup.getChildVisibleRect(bean.player.playerFrame.getPlayerFrame(), childRect, null)
        bean.player.playerFrame.getPlayerFrame().getGlobalVisibleRect(rect)
        // The player counts as visible when at least half its height lies between topOffset and
        // screen height minus bottomOffset. For a 400 px frame, topOffset 100, bottomOffset 150
        // and a 2000 px screen, bottom must exceed 300 and top must be below 1650.
        return tryPlayBean(rect.bottom > topOffset + bean.player.playerFrame.getPlayerFrame().height / 2, rect.top < ScreenUtils.getRealScreenHeight() - bean.player.playerFrame.getPlayerFrame().height / 2 - bottomOffset,
                pos, bean, pageCode, false)
    }

    private fun stopPage(pageCode: Int) {
        playingVids[pageCode] = null
        playingPositions[pageCode] = null
        currentPlayerFrame?.visibility = View.GONE
        autoPlayManager?.stop()
        ((currentPlayerFrame?.context as? Activity)?.let {
            ScreenUtils.setKeepScreenOn(it, true)
        })
    }

    private fun tryPlayBean(visible: Boolean, viewVisible: Boolean, pos: Int, bean: AutoPlayBean, pageCode: Int, login: Boolean = false): Boolean {
        if (visible && viewVisible) {
            //记录本次需要播放的pos
            pendingPositions.add(pos)
            val gif = playingGifs[pageCode]
            if (gif?.isPlaying() == true) {
                playingGifs[pageCode]?.stopGif()
            }
            playingGifs[pageCode] = null
            // The same vid at the same position on this page is already playing, so it is left
            // running instead of restarting.
            if (autoPlayManager?.isPlaying() == true && isSameVid(bean) && isSamePos(bean)) {
                return true
            }
            playBean(pageCode, bean, login)
            return true
        } else {
            return false
        }
    }

    private fun tryPlayGif(ge: Boolean, le: Boolean, pageCode: Int, bean: AutoPlayBean): Boolean {
        if (ge && le) {
            val gif = playingGifs[pageCode]
            if (gif?.isPlaying() == true) {
                playingGifs[pageCode]?.stopGif()
            }
            gifUrls[pageCode] = bean.gif.url
            playingGifs[pageCode] = bean.gif.ppg
            bean.gif.ppg.startGif()
            gifShown[pageCode] = true
            // Starting a gif stops any video on the page and clears its playing vid and position.
            // This path does not add to pendingPositions.
            stopPage(pageCode)
            return true
        } else {
            if (bean.gif.ppg.isPlaying()) {
                bean.gif.ppg.stopGif()
            }
            playingGifs[pageCode] = null
            return false
        }
    }

    fun prepareVideo(context: Activity, vid: String) {
    }

    private fun playVideoById(vid: String) {
        autoPlayManager?.playVideo(vid)
    }

    private fun playOnPage(pageCode: Int, vid: String?, player: AutoPlayBean.Player, playLength: Long, login: Boolean) {
        checkVoiceTip()
        //记录该页面正在播放的vid
        playingVids[pageCode] = vid
        autoPlayManager?.startPlay(
                player, playLength,
                login
        )
        (currentPlayerFrame?.context as? Activity)?.let {
            ScreenUtils.setKeepScreenOn(it, false)
        }
    }

    /**
     * 检查并弹出声音提示
     */
    private fun checkVoiceTip() {
        PlayerVoiceTipHelper.INSTANCE.checkAndTip()
    }

    private fun initSuperPlayer(bean: AutoPlayBean) {
        // One SuperPlayerAutoPlayManager is created and then reinitialised on later plays.
        if (superPlayerManager == null) {
            superPlayerManager = SuperPlayerAutoPlayManager()
            superPlayerManager?.init(ComicApplication.getInstance())
        } else {
            superPlayerManager?.reinitPlayer()
        }
        // The mute flag follows uiConfig.showFullScreen.
        superPlayerManager?.setMute(bean.player.uiConfig.showFullScreen)
    }

    /**
     * 初始化SuperPlayer并作为当前的播放策略
     */
    private fun prepareSuperPlayer(bean: AutoPlayBean) {
        initSuperPlayer(bean)

        autoPlayManager = superPlayerManager
    }

    // 播放器view尚未布局时 等布局完成后再播放
    private fun measureAndWaitLayout(bean: AutoPlayBean, pageCode: Int) {
        currentVideoView()?.measure(0, 0)
        currentVideoView()?.requestLayout()
        try {
            currentVideoView()?.viewTreeObserver?.addOnGlobalLayoutListener(
                GlobalLayoutListener(currentVideoView()?.viewTreeObserver, bean, pageCode)
            )
        } catch (e: Exception) {
            LogUtil.errorWithTag("AutoPlayManager", e.toString())
        }
    }

    inner class GlobalLayoutListener(private var observer: ViewTreeObserver?, private var playBean: AutoPlayBean, private var pageCode: Int) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            currentPlayerFrame = playBean.player.playerFrame.getPlayerFrame()
            playOnPage(
                pageCode, playBean.player.vid, playBean.player,
                playLengthOf(playingVids[pageCode]), false
            )
            playingPositions[pageCode] = playBean.pos
            // The listener removes itself after its first call. If it stayed registered, every
            // later layout pass would restart playback.
            if (observer?.isAlive == true) {
                observer?.removeOnGlobalLayoutListener(this)
            }
            pageLayoutReady[pageCode] = true
        }
    }

    private fun currentVideoView(): View? {
        return autoPlayManager?.videoView
    }

    /**
     * 将播放器view添加到bean对应的playerFrame中并显示
     */
    private fun attachVideoView(bean: AutoPlayBean) {
        // The frame is emptied first so it holds only the one video view.
        if (bean.player.playerFrame.getPlayerFrame()
                        .childCount != 0) {
            bean.player.playerFrame.getPlayerFrame()
                    .removeAllViews()
        }
        currentVideoView()?.visibility = View.VISIBLE
        bean.player.playerFrame.getPlayerFrame()
                .visibility = View.VISIBLE
        val params = ViewGroup.LayoutParams(-1, -1)
        // The size is copied from the frame when there is no view or the widths differ; otherwise
        // -1/-1 (MATCH_PARENT) fills the frame.
        if (currentVideoView() == null || currentVideoView()!!.width != bean.player.playerFrame.getPlayerFrame().width) {
            params.width = bean.player.playerFrame.getPlayerFrame().width
            params.height = bean.player.playerFrame.getPlayerFrame().height
        }
        bean.player.playerFrame.getPlayerFrame().addView(currentVideoView(), params)
        bean.player.playerFrame.show()
    }

    private fun playBean(pageCode: Int, bean: AutoPlayBean, login: Boolean) {
        // The report runs before detach or stop, because reportCurrentPlayTime only reports while
        // the player is still playing.
        reportCurrentPlayTime()
        // The view must leave its old parent before attachVideoView adds it again. addView throws
        // for a child that already has a parent.
        detachVideoView()

        // When offline, this returns after the video view is already detached, so nothing stays
        // attached.
        if (!isNetworkAvailable()) {
            return
        }
        prepareSuperPlayer(bean)

        attachVideoView(bean)
        // A width of 0 means the video view has not been laid out yet. Playback then waits for the
        // next global layout; otherwise it starts at once.
        if (currentVideoView() != null && currentVideoView()!!.width == 0)
            measureAndWaitLayout(bean, pageCode)
        else {
            currentPlayerFrame = bean.player.playerFrame.getPlayerFrame()
            playOnPage(
                pageCode, bean.player.vid, bean.player,
                playLengthOf(playingVids[pageCode]), login
            )
            playingPositions[pageCode] = bean.pos
        }
    }

    private fun detachVideoView() {
        val parent = (currentVideoView()?.parent as? ViewGroup)
        if (parent != null) {
            parent.removeView(currentVideoView())
            hideFrame(parent)
        }
    }

    /**
     * 播放器播放中时上报播放时长
     */
    private fun reportCurrentPlayTime() {
        autoPlayManager?.let {
            if (it.isPlaying()) {
                BeaconUtil.reportPlayTime(
                    pageVids[currentPageCode],
                    it.reportBundle
                )
            }
        }
    }

    private fun getFirstAndLastVisible(view: RecyclerView?): Pair<Int, Int>? {
        return when (val layoutManager = view?.layoutManager) {
            is LinearLayoutManager -> {
                Pair(
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition()
                )
            }
            else -> {
                null
            }
        }
    }
}
