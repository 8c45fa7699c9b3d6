/*
 * Shows scrolling danmu messages in stacked horizontal tracks. Each track is a FrameLayout child
 * keyed by its index in trajectoryMap, with a TrajectoryInfo holding that track's queue.
 * setDanmuList stores the messages, setTrajectory builds or resizes the tracks, distributeDanmu
 * deals messages into them round-robin, and the fill methods put a DanmuTextView into each empty
 * track. The status listener then chains messages: halfway across a track it starts the next one,
 * and at the end it can reload the same view with the first queued message. removeInvisibleDanmu
 * advances every view and drops finished ones. Track count depends on the view's height, so
 * setTrajectory is only useful after layout.
 */
package com.qq.ac.android.view.danmu

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.qq.ac.android.bean.DanmuInfo
import com.qq.ac.android.bean.TrajectoryInfo
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ScreenUtils

class DanmuView : LinearLayout {

    private var manager: DanmuManager? = null
    private var clickListener: DanmuClickListener? = null
    /**
     * The full ordered message list; distributeDanmu deals from it and its size caps the track
     * count.
     */
    private var danmuList = mutableListOf<DanmuInfo>()
    /**
     * Keys equal child indexes (0, 1, 2, ...), because addTrajectories keys by childCount before
     * addView and removeExtraTrajectories removes the highest key.
     */
    private var trajectoryMap = mutableMapOf<Int, TrajectoryInfo>()
    /**
     * Set by setDanmuList and consumed once by distributeDanmu.
     */
    private var needLeadDanmu = false
    private var comicId = ""
    private var extraId = ""
    /**
     * A single shared params instance, reused for every text view.
     */
    private var danmuViewParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    fun setupLayout() {
        orientation = VERTICAL
        // Assumes an Activity context; any other Context fails this cast.
        if (BarUtils.isStatusBarVisible(context as Activity)) {
            setPadding(0, ScreenUtils.dpToPx(25F), 0, 0)
        } else {
            setPadding(0, ScreenUtils.dpToPx(8F), 0, 0)
        }
    }

    /**
     * 弹幕移动完成的监听器
     */
    private val danmuStatusListener = object : DanmuTextView.DanmuStatusListener {
        override fun onDanmuEnd(danmuView: DanmuTextView, info: DanmuInfo, position: Int) {
            // Null when the track no longer exists.
            val trajectoryInfo = trajectoryMap[position]
            danmuView.hide()
            // A lead message plays once: it leaves the track queue and the manager's
            // newest-message store.
            if (info.isLead) {
                trajectoryInfo?.danmuInfoList?.remove(info)
                manager?.removeNewestDanmu(comicId, extraId)
            }
            // The view is reused only when it is the track's sole child and the queue has
            // messages: it loads the first queued message and both positions reset. Otherwise it
            // just stays hidden in the track.
            if (trajectoryInfo?.trajectoryLayout?.childCount == 1 && trajectoryInfo.danmuInfoList.size != 0) {
                danmuView.setDanmuMsg(trajectoryInfo.danmuInfoList[0], position)
                trajectoryInfo.reSetPosition()
                danmuView.resetPosition()
            }
        }

        // Starting the next message halfway lets two messages share a track without overlapping.
        override fun onDanmuHalfway(danmuView: DanmuTextView, position: Int) {
            addNextDanmu(position)
        }
    }

    /**
     * 返回弹幕view的参数
     */
    private val danmuLayoutParams: FrameLayout.LayoutParams
        get() {
            // Gravity is set on every read, and the same shared instance is returned.
            danmuViewParams.gravity = Gravity.CENTER_VERTICAL
            return danmuViewParams
        }

    //轨道控件layoutParams
    private val trajectoryLayoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    /**
     * 设置轨道参数
     */
    private val trajectoryParams: LinearLayout.LayoutParams
        get() {
            // If danmuSize matches no case, or manager is null, the height keeps its previous
            // value, which starts as WRAP_CONTENT.
            when (manager?.danmuSize) {
                DanmuManager.Config().sizeSmall -> trajectoryLayoutParams.height = ScreenUtils.dpToPx(30F)

                DanmuManager.Config().sizeSmaller -> trajectoryLayoutParams.height = ScreenUtils.dpToPx(34F)

                DanmuManager.Config().sizeStandard -> trajectoryLayoutParams.height = ScreenUtils.dpToPx(39F)

                DanmuManager.Config().sizeLarger -> trajectoryLayoutParams.height = ScreenUtils.dpToPx(46F)

                DanmuManager.Config().sizeLarge -> trajectoryLayoutParams.height = ScreenUtils.dpToPx(54F)
            }
            return trajectoryLayoutParams
        }

    /**
     * Only the XML-inflation constructor exists.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupLayout()
    }

    /**
     * 手动添加弹幕
     */
    fun addDanmuView(view: DanmuTextView, layout: FrameLayout?, params: FrameLayout.LayoutParams) {
        // Listeners are wired before the view is attached so its end, halfway and click callbacks
        // reach this view. A null layout means the view is never added.
        view.setListener(danmuStatusListener, clickListener)
        layout?.addView(view, params)
    }

    /**
     * 刷新轨道空的弹幕轨道
     */
    fun fillEmptyTrajectories() {
        // Each childless track gets one new view, loaded with its first queued message when there
        // is one. A track with an empty queue still gets a view, with no message set.
        for ((key, value) in trajectoryMap) {
            if (value.trajectoryLayout?.childCount == 0) {
                val view = DanmuTextView(context, manager)
                trajectoryMap[key]?.danmuInfoList?.takeIf { it.isNotEmpty() }?.let {
                    view.setDanmuMsg(it[0], key)
                }
                addDanmuView(view, value.trajectoryLayout, danmuLayoutParams)
            }
        }
    }

    /**
     * 添加下一条弹幕
     */
    fun addNextDanmu(position: Int) {
        // Does nothing when the track is missing or nextDanmu is null.
        trajectoryMap[position]?.run {
            nextDanmu?.let {
                val layout = trajectoryLayout
                val view = DanmuTextView(context, manager)
                view.setDanmuMsg(it, position)
                addDanmuView(view, layout, danmuLayoutParams)
            }
        }
    }

    fun addDanmu(newDanmu: DanmuInfo) {
        // A new message joins track 0's queue only if tracks exist. It is always appended to
        // danmuList, so the next redistribution includes it.
        if (trajectoryMap.isNotEmpty()) {
            trajectoryMap[0]?.addNewDanmu(newDanmu)
        }
        danmuList.add(newDanmu)
    }

    /**
     * 绑定弹幕管理器
     */
    fun attach() {
        manager?.addDanmuView(this)
    }

    /**
     * 刷新轨道空的弹幕轨道
     */
    fun addNextDanmuToEmptyTrajectories() {
        for ((key, value) in trajectoryMap) {
            if (value.trajectoryLayout?.childCount == 0) {
                addNextDanmu(key)
            }
        }
    }


    fun addTrajectories() {
        // Example: with 2 tracks and trajectorySize 4, keys 2 and 3 are added, each read from
        // childCount just before addView.
        while (childCount < trajectorySize) {
            val trajectoryInfo = TrajectoryInfo()
            val layout = FrameLayout(context)
            trajectoryMap[childCount] = trajectoryInfo
            trajectoryInfo.trajectoryLayout = layout
            this.addView(layout, trajectoryParams)
        }
    }


    /**
     * 返回能同时显示弹幕的弹幕个数
     */
    private val trajectorySize: Int
        get() {
            //返回弹幕view高度在弹幕显示轨道的最大比例
            val danmuHeight = ScreenUtils.dpToPx(54F)
            // Caps tracks so that 54dp-high rows fill at most two thirds of the height. Example:
            // if the height is 900px and 54dp is 162px, the ratio is 600 / 162 ≈ 3.7.
            val ratio = height * 0.6666667f / danmuHeight
            // Fewer than 5 messages gives one track per message, more than 30 allows 7, and
            // anything else allows 5. With 12 messages and a ratio of 3.7, the min is 3.7. A
            // trajectoryMode of 4 then leaves 3.7, which truncates to 3 tracks.
            val lowLimit = when {
                danmuList.size < 5 -> danmuList.size
                danmuList.size > 30 -> 7
                else -> 5
            }
            //弹幕的个数限制在正常显示的条数之内
            val maxPercentageCount = Math.min(ratio, lowLimit.toFloat())

            //获取用户选择的弹幕轨道数
            val trajectoryCount = manager?.trajectoryMode ?: DanmuManager.Config().maxHeight

            return Math.min(
                maxPercentageCount,
                trajectoryCount.toFloat()
            ).toInt()
        }

    /**
     * 设置弹幕轨道
     */
    fun setTrajectory() {
        // The first build adds tracks, deals the messages and creates fresh views. Later calls act
        // only when the wanted track count has changed.
        if (childCount == 0) {
            //添加弹幕轨道
            addTrajectories()
            //轨道重新分配
            distributeDanmu()
            //填入未装弹幕的轨道
            fillEmptyTrajectories()
        } else {
            if (childCount != trajectorySize) {
                if (childCount < trajectorySize) {
                    //添加弹幕轨道
                    addTrajectories()
                } else {
                    removeExtraTrajectories()
                }
                distributeDanmu()
                addNextDanmuToEmptyTrajectories()
            }
        }
    }

    fun removeExtraTrajectories() {
        while (childCount > trajectorySize) {
            // The map size minus one is the highest key only while keys stay contiguous from 0.
            val trajectoryInfo = trajectoryMap[trajectoryMap.size - 1]
            val layout = trajectoryInfo?.trajectoryLayout
            layout?.removeAllViews()
            this.removeView(layout)
            trajectoryMap.remove(trajectoryMap.size - 1)
        }
    }

    /**
     * 重建弹幕
     */
    fun reset() {
        clearAll()
    }

    /**
     * 弹幕重新分配
     */
    fun distributeDanmu() {
        if (trajectoryMap.isEmpty()) {
            return
        }
        // All queues are emptied first, so messages are never dealt twice.
        for ((_, value) in trajectoryMap) {
            value.danmuInfoList?.clear()
        }

        for (d in danmuList) {
            // Example: 7 messages over 3 tracks gives indexes 0, 3 and 6 to track 0, 1 and 4 to
            // track 1, and 2 and 5 to track 2. indexOf returns the first match, so equal
            // duplicates land on the same track.
            val position = danmuList.indexOf(d) % trajectoryMap.size
            val trajectoryInfo = trajectoryMap[position]
            trajectoryInfo?.danmuInfoList?.add(d)
        }

        //用户自己的弹幕要重新添加
        if (needLeadDanmu && trajectoryMap.isNotEmpty()) {
            val d = manager?.getNewestDanmu(comicId, extraId)
            if (d != null) {
                trajectoryMap[0]?.danmuInfoList?.add(0,d)
            }
            needLeadDanmu = false
        }
    }

    /**
     * 刷新弹幕的布局参数
     */
    fun refreshLayoutParams() {
        // With no messages, nothing is built or updated.
        if (danmuList.size == 0) {
            return
        }
        if (childCount == 0) {
            setTrajectory()
        } else {
            // Reapplies the shared params to every existing text view.
            for (i in 0 until childCount) {
                val trajectory = getChildAt(i) as FrameLayout
                for (j in 0 until trajectory.childCount) {
                    val view = trajectory.getChildAt(j)
                    view.layoutParams = danmuLayoutParams
                }
            }
        }
    }

    /**
     * 解绑弹幕管理器
     */
    fun detach() {
        manager?.removeDanmuView(this)
    }

    /**
     * 设置弹幕内容
     */
    fun setData(comicId: String, extra: String?, imgId: String) {
        this.comicId = comicId
        this.extraId = extra ?: ""
        // Falls back to fully opaque when there is no manager.
        setDanmuAlpha(manager?.danmuAlpha ?: 1f)
    }

    /**
     * 设置弹幕管理器
     */
    fun setManager(manager: DanmuManager) {
        this.manager = manager
    }

    /**
     * 设置弹幕透明值
     */
    fun setDanmuAlpha(alphaValue: Float) {
        alpha = alphaValue;
    }

    /**
     * 设置弹幕速度
     */
    fun setDanmuSpeed(speed: Float) {
        // Assumes every child is a FrameLayout holding only DanmuTextView children.
        for (i in 0 until childCount) {
            val trajectory = getChildAt(i) as FrameLayout
            for (j in 0 until trajectory.childCount) {
                val danmuText = trajectory.getChildAt(j) as DanmuTextView
                danmuText.setSpeed(speed)
            }
        }
    }

    /**
     * 设置弹幕大小
     */
    fun setDanmuSize(size: Float) {
        for (i in 0 until childCount) {
            // Track height comes from manager.danmuSize, not from the size argument; the argument
            // goes only to the text views.
            getChildAt(i).layoutParams = trajectoryParams
            val trajectory = getChildAt(i) as FrameLayout
            for (j in 0 until trajectory.childCount) {
                val danmuText = trajectory.getChildAt(j) as DanmuTextView
                danmuText.setSize(size)
                danmuText.layoutParams = danmuLayoutParams
            }
        }
    }

    /**
     * 移除不可见的弹幕
     */
    fun removeInvisibleDanmu() {
        if (danmuList.size == 0) {
            return
        }
        // Each call moves every view once. If any view in a track is invisible, that track drops
        // child 0, so at most one view per track per call. This relies on the oldest view being
        // first.
        for (i in 0 until childCount) {
            var isNextConfigured = false
            val trajectory = getChildAt(i) as FrameLayout

            for (j in 0 until trajectory.childCount) {
                val danmuTextView = trajectory.getChildAt(j) as DanmuTextView
                danmuTextView.move()
                if (danmuTextView.visibility == View.INVISIBLE) {
                    isNextConfigured = true
                }
            }
            if (isNextConfigured) {
                trajectory.removeViewAt(0)
            }
        }
    }

    fun release() {

    }


    /**
     * 清除弹幕列表
     */
    fun clearAll() {
        // Views are hidden before the map, the list and the tracks are cleared, so the next
        // setTrajectory rebuilds everything from scratch.
        for (i in 0 until childCount) {
            val trajectory = getChildAt(i) as FrameLayout
            for (j in 0 until trajectory.childCount) {
                val danmuText = trajectory.getChildAt(j) as DanmuTextView
                danmuText.hide()
            }
        }
        danmuList.clear()
        trajectoryMap.clear()
        removeAllViews()
    }

    /**
     * 设置弹幕列表
     */
    fun setDanmuList(danmuList: MutableList<DanmuInfo>, needLeadDanmu: Boolean) {
        // Copies the elements, so later changes to the caller's list do not affect this view.
        this.danmuList.clear()
        this.danmuList.addAll(danmuList)
        this.needLeadDanmu = needLeadDanmu
    }

    /**
     * 判断弹幕列表是否为空(除用户自己的弹幕)
     */
    val isDanmuListEmpty: Boolean
        get() {
            // Returns true when the only message is the user's own; otherwise true only when the
            // list is empty.
            val leadDanmu = if (danmuList.size == 1) danmuList[0] else null
            return if (leadDanmu?.isMine == true) {
                true
            } else danmuList.isEmpty()
        }

    fun setDanmuClickListener(listener: DanmuClickListener) {
        clickListener = listener
    }

    interface DanmuClickListener {
        fun onDanmuClick(danmuInfo: DanmuInfo?, position: Int, praiseListener: DanmuTextView.PraiseClickListener)
    }
}
