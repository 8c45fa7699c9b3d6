/*
 * Shows a comic's chapter list as a sheet that slides in over the previous screen, with an app bar
 * header above a RecyclerView of chapters. Chapter data comes from the presenter's detail cache at
 * creation. Later detail updates arrive through the Observer callback, which initViews registers
 * and onDestroy removes. The RecyclerView's touch listener swallows downward drags while the
 * header is fully expanded, and dispatchTouchEvent turns those same drags into an app bar top
 * margin, closing the screen once the pull passes 50dp. The app bar offset listener sets the atTop
 * and collapsed flags both touch paths read, and a scroll listener keeps the guide button's
 * direction in atBottom.
 */
package com.qq.ac.android.teen.activity

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.ComicDetailData
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.teen.adapter.TeenChapterAdapter
import com.qq.ac.android.teen.presenter.TeenComicDetailPresenter
import com.qq.ac.android.teen.presenter.TeenComicDetailPresenter.Companion.Observer
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.themeview.ThemeIcon

class TeenComicCatalogActivity : BaseActionBarActivity(), Observer, View.OnClickListener {

    /**
     * True only while the app bar offset is exactly 0, that is, the header is fully expanded; set
     * by the offset listener in initViews.
     */
    private var atTop = false
    /**
     * Raw Y where the current pull-down began; 0 means no start has been recorded yet for this
     * gesture.
     */
    private var dragStartY = 0f
    /**
     * Decides what the guide button does next: true means it scrolls to the top, false means it
     * scrolls to the bottom.
     */
    private var atBottom = false
    /**
     * Written by the RecyclerView touch listener and read by the scroll listener, so guide changes
     * made while dragging apply only to user drags.
     */
    private var isDragging = false

    private var chapterRecyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var chapterAdapter: TeenChapterAdapter? = null
    private var chapterMsgView: View? = null

    private var guideView: View? = null
    private var guideIcon: ThemeIcon? = null
    private var guideText: TextView? = null

    private var currentChapterView: View? = null
    private var chapterBtnView: View? = null

    private var placeholderView: View? = null
    private var appBarLayout: AppBarLayout? = null
    private var actionBarView: View? = null

    private var spaceView: View? = null

    private var rootView: View? = null
    private var closeView: View? = null
    private var shadowView: View? = null
    private var contentView: CoordinatorLayout? = null

    /**
     * Remembers the last collapsed state so the placeholder and action bar background are changed
     * only when the state actually flips.
     */
    private var collapsed = false

    /**
     * Last read chapter sequence number from the intent; 0 or less hides the current-chapter
     * button.
     */
    private var readSeqNo: Int? = 0
    private var readChapterId = ""
    var comicId: String? = ""
        private set
    private var fromId: String? = ""
    private var traceId: String? = ""

    val reportModId = "menu"

    /**
     * While the header is expanded and the list shows item 0 or 1, a downward drag moves the app
     * bar down by the dragged distance. On release, a margin above 50dp closes the screen and a
     * smaller one snaps back to 0. For example, at density 3 the limit is 150px, so a 200px pull
     * finishes and a 100px pull resets. The event is always passed on to super afterwards.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
                if (atTop) {
                    val lm = layoutManager
                    val position = lm?.findFirstVisibleItemPosition() ?: 0
                    // Once the list has scrolled past its first two items, the drag belongs to the
                    // list, so the start point is cleared.
                    if (position > 1) {
                        dragStartY = 0f
                    } else {
                        if (dragStartY == 0f) {
                            dragStartY = event.rawY
                        }
                        // Upward movement from the start point is ignored, so the margin only
                        // grows with downward pulls.
                        if (event.rawY - dragStartY >= 0) {
                            setAppBarTopMargin((event.rawY - dragStartY).toInt() * 1)
                        }
                    }
                } else {
                    dragStartY = 0f
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                val displacement = ScreenUtils.dpToPxWithContext(this, 50f)
                val topMargin = (appBarLayout?.layoutParams as? ViewGroup.MarginLayoutParams)
                        ?.topMargin
                        ?: 0
                if (topMargin > displacement) {
                    finish()
                } else {
                    setAppBarTopMargin(0)
                }
                dragStartY = 0f
            }
            else -> {
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Ignores updates for any other comic, since the presenter broadcasts to every registered
     * observer.
     */
    override fun onDetailUpdated(comicId: String?, data: ComicDetailData?) {
        if (comicId == this.comicId) {
            chapterAdapter?.setComicDetail(data)
            chapterAdapter?.notifyDataSetChanged()
        }
    }

    override fun getReportPageId(): String {
        return "TeenagerChapterMenuPage"
    }

    /**
     * Returning true from a downward move while atTop keeps the RecyclerView from scrolling,
     * leaving the pull to dispatchTouchEvent. Any other event returns false so normal scrolling
     * continues. touchStartY is kept per listener instance and cleared on up or cancel.
     */
    private fun createTouchListener(): View.OnTouchListener {
        return object : View.OnTouchListener {
            private var touchStartY = 0f
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {

                    }
                    MotionEvent.ACTION_MOVE -> {
                        isDragging = true
                        if (atTop) {
                            if (touchStartY == 0f) {
                                touchStartY = event.rawY
                            }
                            if (event.rawY - touchStartY >= 0) {
                                return true
                            }
                        } else {
                            touchStartY = 0f
                        }
                    }
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        isDragging = false
                        touchStartY = 0f
                    }
                    else -> {
                    }
                }
                return false
            }
        }
    }

    /**
     * Sizes the tap-to-close space above the sheet to 168dp minus the status bar height, and sizes
     * the placeholder to the status bar height. At density 3 with a 72px status bar, the space
     * becomes 504 - 72 = 432px. Needs initViews to have found both views first.
     */
    private fun applyStatusBarOffset() {
        val statusHeight = BarUtils.getStatusBarHeight(this@TeenComicCatalogActivity)
        val topLayoutParams = spaceView?.layoutParams
        topLayoutParams?.height = ScreenUtils.dpToPx(168f) - statusHeight
        spaceView?.layoutParams = topLayoutParams

        val barLayoutParams = placeholderView?.layoutParams
        barLayoutParams?.height = statusHeight
        placeholderView?.layoutParams = barLayoutParams
    }

    private fun initViews() {
        shadowView = findViewById(R.id.shadow)
        contentView = findViewById(R.id.content_view)

        appBarLayout = findViewById(R.id.appbar)
        actionBarView = findViewById(R.id.actionbar)
        val titleView = findViewById<TextView>(R.id.action_title)
        placeholderView = findViewById(R.id.placeholder)

        spaceView = findViewById(R.id.space)

        chapterRecyclerView = findViewById(R.id.recycler_chapter)
        guideView = findViewById(R.id.guide)
        guideIcon = findViewById(R.id.guide_icon)
        guideText = findViewById(R.id.guide_txt)
        currentChapterView = findViewById(R.id.lin_current_chapter)
        chapterBtnView = findViewById(R.id.lin_chapter_btn)
        closeView = findViewById(R.id.close)

        chapterRecyclerView?.setOnTouchListener(createTouchListener())
        layoutManager = CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        chapterRecyclerView?.layoutManager = layoutManager
        chapterAdapter = TeenChapterAdapter(this, readChapterId)
        chapterRecyclerView?.adapter = chapterAdapter
        chapterAdapter?.notifyDataSetChanged()
        chapterMsgView = findViewById(R.id.rel_chapter_msg)
        // comicId must already be set by readIntentExtras, or this cache lookup and the adapter
        // setup below use the wrong key.
        val cache = TeenComicDetailPresenter.getComicDetailCache()[comicId]
        val comic = cache?.comic
        val readChapter = intent.getStringExtra("COMIC_READ_CHAPTER")
        // Defaults to -1 when the extra is missing, which hides the current-chapter button below.
        val readSeqNo = intent.getIntExtra("COMIC_READ_SEQNO", -1)
        chapterAdapter?.setHighlightChapter(readChapter, readSeqNo)
        this.readSeqNo = readSeqNo
        if (readSeqNo <= 0) {
            currentChapterView?.visibility = View.GONE
        } else {
            currentChapterView?.visibility = View.VISIBLE
        }
        // The cached chapter list is copied into a new ArrayList before it reaches the adapter; a
        // missing cache entry passes nulls.
        chapterAdapter?.setChapters(comicId, comic?.isStrip, comic?.title, cache?.chapterList?.let { ArrayList(it) }, fromId, traceId)
        TeenComicDetailPresenter.addObserver(this)

        currentChapterView?.setOnClickListener(this)
        guideView?.setOnClickListener(this)

        // Three cases: offset 0 means fully expanded; an absolute offset at least totalScrollRange
        // means fully collapsed, which shows the placeholder and a white action bar; anything
        // between restores the rounded-top background. atTop is true only in the first case.
        appBarLayout?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                atTop = true
                collapsed = false
            } else {
                val absVer = Math.abs(verticalOffset)
                if (absVer >= appBarLayout.totalScrollRange) {
                    if (!collapsed) {
                        placeholderView?.visibility = View.VISIBLE
                        actionBarView?.setBackgroundColor(Color.WHITE)
                    }
                    atTop = false
                    collapsed = true
                } else {
                    if (collapsed) {
                        placeholderView?.visibility = View.INVISIBLE
                        actionBarView?.setBackgroundResource(R.drawable.rect_solid_fff_top_corner_6)
                    }
                    atTop = false
                    collapsed = false
                }
            }
        }
        spaceView?.setOnClickListener {
            finish()
        }
        closeView?.setOnClickListener {
            finish()
        }
        // During a user drag, the guide flips direction from the scroll direction. After every
        // scroll, reaching the end of the list forces the up state, and showing item 0 or 1 forces
        // the down state, so the button matches the list position even after programmatic scrolls.
        chapterRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isDragging) {
                    if (dy > 0) {
                        if (atBottom && chapterRecyclerView!!.canScrollVertically(1)) {
                            guideIcon?.setImageResource(R.drawable.comic_detail_chapter_down)
                            guideText?.text = "到底"
                            atBottom = false
                        }
                    } else {
                        if (!atBottom && layoutManager!!.findFirstVisibleItemPosition() > 1) {
                            guideIcon?.setImageResource(R.drawable.comic_detail_chapter_up)
                            guideText?.text = "到顶"
                            atBottom = true
                        }
                    }
                }
                if (!chapterRecyclerView!!.canScrollVertically(1)) {
                    guideIcon?.setImageResource(R.drawable.comic_detail_chapter_up)
                    guideText?.text = "到顶"
                    atBottom = true
                } else if (layoutManager!!.findFirstVisibleItemPosition() <= 1) {
                    guideIcon?.setImageResource(R.drawable.comic_detail_chapter_down)
                    guideText?.text = "到底"
                    atBottom = false
                }
            }

        })
    }

    private fun readIntentExtras() {
        comicId = intent.getStringExtra("STR_MSG_COMIC_ID")
        fromId = intent.getStringExtra("STR_MSG_FROM_ID")
        traceId = intent.getStringExtra("STR_MSG_TRACE_ID")
        setReportContextId(comicId)
    }

    /**
     * 滚动到上次阅读的章节
     */
    private fun scrollToReadChapter() {
        // Stops any running fling first so it does not override the jump below.
        chapterRecyclerView?.stopNestedScroll()
        chapterRecyclerView?.stopScroll()

        if (readSeqNo == 0) {
            return
        }
        // Scans for the chapter row whose seqNo matches and scrolls two rows above it. Any match
        // at index below 4 goes to position 0: index 3 gives 0, while index 7 gives 5.
        val count = chapterAdapter?.itemCount!!
        for (i in 0 until count) {
            if (chapterAdapter?.getItemViewType(i) == chapterAdapter?.getChapterViewType()) {
                val chapter = chapterAdapter?.getChapterAt(i)
                if (readSeqNo == chapter?.seqNo) {
                    val position = if (i - 2 < 2) {
                        0
                    } else if (i - 2 > chapterAdapter?.itemCount!! - 1) {
                        chapterAdapter?.itemCount!! - 1
                    } else {
                        i - 2
                    }
                    layoutManager?.scrollToPositionWithOffset(position, 0)
                    // When the target is more than four rows from the end, the header is nudged to
                    // offset -1 rather than fully collapsed; otherwise the app bar collapses so
                    // the last rows can show.
                    val validAdapterItemCount = (layoutManager?.itemCount ?: 0) - 4
                    if (position < validAdapterItemCount) {
                        val behavior = (appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
                        (behavior as? AppBarLayout.Behavior)?.setTopAndBottomOffset(-1)
                    } else {
                        appBarLayout?.setExpanded(false)
                    }
                    return
                }
            }
        }
    }

    /**
     * Sends a page-click report with the scene and module ids; reportEvent below does the same and
     * adds an item id.
     */
    fun reportClick(modId: String, submodId: String) {
        ReportBean().run {
            withReporter(this@TeenComicCatalogActivity)
            withScene(modId)
            withModule(submodId)
            BeaconReportUtil.reportOnPageClick(this)
        }
    }

    override fun onAttachedToWindow() {
        BarUtils.setupStatusBar(this)
        super.onAttachedToWindow()
    }

    /**
     * The guide branch scrolls to the first row and expands the header when atBottom is true, or
     * to the last row and collapses it otherwise. It then flips atBottom to match the new
     * direction.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lin_current_chapter -> {
                reportClick(reportModId, "current")
                scrollToReadChapter()
            }
            R.id.guide -> {
                chapterRecyclerView?.stopNestedScroll()
                chapterRecyclerView?.stopScroll()
                if (atBottom) {
                    reportClick(reportModId, "top")
                    guideText?.text = "到底"
                    guideIcon?.setImageResource(R.drawable.comic_detail_chapter_down)
                    layoutManager?.scrollToPositionWithOffset(0, 0)
                    appBarLayout?.setExpanded(true)
                } else {
                    reportClick(reportModId, "bottom")
                    layoutManager?.scrollToPositionWithOffset(chapterAdapter?.itemCount!! - 1, 0)
                    appBarLayout?.setExpanded(false)
                    guideIcon?.setImageResource(R.drawable.comic_detail_chapter_up)
                    guideText?.text = "到顶"
                }
                atBottom = !atBottom
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the observer added in initViews so the presenter stops calling into a
        // destroyed activity.
        TeenComicDetailPresenter.removeObserver(this)
    }

    /**
     * Order matters: the extras must be read before initViews uses comicId, and views must be
     * found before applyStatusBarOffset resizes them.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(android.R.anim.fade_in, 0)
        rootView = LayoutInflater.from(this).inflate(R.layout.layout_teen_comic_detail_item_chapter, null)
        setContentView(rootView)
        readIntentExtras()
        initViews()
        applyStatusBarOffset()
    }

    /**
     * Hides the shadow at once and sets the slide-out exit transition before the activity leaves.
     */
    override fun onPause() {
        shadowView?.alpha = 0f
        overridePendingTransition(0, R.anim.translate_dialog_out)
        super.onPause()
    }

    /**
     * Each animation falls back to null if its resource is missing, which leaves that view
     * unanimated. When the slide-in ends, the app bar margin is reset to 0 in case a pull started
     * during the animation.
     */
    override fun onStart() {
        val anim = try {
            AnimationUtils.loadAnimation(this, R.anim.translate_dialog_in)
        } catch (resourceNotFoundException: Resources.NotFoundException) {
            null
        }
        anim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) { }

            override fun onAnimationRepeat(animation: Animation?) { }

            override fun onAnimationEnd(animation: Animation?) {
                setAppBarTopMargin(0)
            }
        })
        contentView?.animation = anim
        contentView?.animate()

        shadowView?.animation = try {
            AnimationUtils.loadAnimation(this, R.anim.fade_in)
        } catch (resourceNotFoundException: Resources.NotFoundException) {
            null
        }
        shadowView?.animate()
        super.onStart()
    }

    fun reportEvent(modId: String, submodId: String, itemExt: String) {
        ReportBean().run {
            withReporter(this@TeenComicCatalogActivity)
            withScene(modId)
            withModule(submodId)
            withItemId(itemExt)
            BeaconReportUtil.reportOnPageClick(this)
        }
    }

    /**
     * Negative values are clamped to 0, so the app bar never moves above its laid-out position.
     */
    private fun setAppBarTopMargin(topMargin: Int) {
        val params = appBarLayout?.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = if (topMargin < 0) 0 else topMargin
        appBarLayout?.layoutParams = params
    }
}
