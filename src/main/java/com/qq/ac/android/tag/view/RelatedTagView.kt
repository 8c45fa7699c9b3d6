/*
 * Shows a list of related tags in two horizontal scrolling rows: a full row with a title
 * (unfoldScroll/unfoldContainer) and a compact row (foldScroll/foldContainer), switched by the
 * arrow. setData builds one view per tag in each row and applies the starting state without
 * animation. The arrow flips `expanded` and runs one of two 300 ms height-and-alpha animations on
 * the full row. Exposure reporting runs once after layout through post, and again whenever a
 * finger lifts in either row. It reports only tags that are visible and not yet reported, keyed by
 * tag id through the context.
 */
package com.qq.ac.android.tag.view

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.RelatedTagInfo
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils

/**
 * The context must be an Activity that also implements IReport, because reporting casts it to both
 * types.
 */
class RelatedTagView(context: Context, attrs: AttributeSet) :
        ConstraintLayout(context, attrs) {
    /**
     * Holds a copy of the list last passed to setData; indexOf on it gives each tag's position for
     * click reports.
     */
    private val tags = mutableListOf<RelatedTagInfo>()
    /**
     * True means the compact row and shadow are shown and the full row with its title is hidden;
     * set by setData and flipped by the arrow.
     */
    private var expanded = false
    /**
     * Used both as the report scene and as the key passed to getFromId.
     */
    private val reportFrom = "recommend"
    private val titleView: TextView
    private val arrowView: ImageView
    private val unfoldScroll: HorizontalScrollView
    private val unfoldContainer: LinearLayout
    private val foldScroll: HorizontalScrollView
    private val foldContainer: LinearLayout
    private val shadowView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_related_tag_view, this)
        titleView = findViewById(R.id.related_title)
        arrowView = findViewById(R.id.related_arrow)
        unfoldScroll = findViewById(R.id.unfold_layout)
        unfoldContainer = findViewById(R.id.unfold_msg_layout)
        foldScroll = findViewById(R.id.fold_layout)
        foldContainer = findViewById(R.id.fold_msg_layout)
        shadowView = findViewById(R.id.shadow)
        arrowView.setOnClickListener(object :OnClickListener{
            override fun onClick(view: View?) {
                // The flag is flipped first, so the branch below reads the new state.
                expanded = !expanded
                if (expanded) {
                    // The compact row is made visible before collapseUnfold runs, so its alpha
                    // fade-in from 0 can be seen.
                    foldScroll.visibility = View.VISIBLE
                    shadowView.visibility = View.VISIBLE
                    arrowView.rotation = 180f
                    collapseUnfold()
                } else {
                    shadowView.visibility = View.GONE
                    arrowView.rotation = 0f
                    animateUnfoldExpand()
                }
            }
        })

        // Returns false so the HorizontalScrollView still handles the touch and scrolls; exposure
        // is only checked when the finger lifts.
        unfoldScroll.setOnTouchListener(object : OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (view != null && event?.action == MotionEvent.ACTION_UP) {
                    reportVisibleTags()
                }
                return false
            }
        })
        foldScroll.setOnTouchListener(object : OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (view != null && event?.action == MotionEvent.ACTION_UP) {
                    reportVisibleTags()
                }
                return false
            }
        })
    }

    // Reports an exposure for every tag currently visible on screen that has not been reported yet
    private fun reportVisibleTags() {
        // getLocalVisibleRect writes the child's visible part into rect and returns whether any
        // part is visible, so the screen bounds set here are overwritten on each call.
        val point = Point()
        ((context as Activity).windowManager).defaultDisplay.getSize(point)
        val screenX = point.x
        val screenY = point.y
        val rect = Rect(0, 0, screenX, screenY)
        // Only the row that is currently visible is scanned; the full row wins whenever it is
        // VISIBLE.
        if (unfoldScroll.visibility == View.VISIBLE) {
            for (i in 0 until unfoldContainer.childCount) {
                val childAt = unfoldContainer.getChildAt(i)
                val drawingRect = Rect()
                childAt.getDrawingRect(drawingRect)
                // The cast holds because setData only adds UnfoldRelatedTagView children to this
                // container.
                val tagId = (childAt as UnfoldRelatedTagView).getTagId()
                // Equals i, and is reported 1-based: the third tag is sent with status 3.
                val position = unfoldContainer.indexOfChild(childAt)
                val xy = IntArray(2)
                childAt.getLocationInWindow(xy)
                // checkIsNeedReport is tested first, so tags already recorded are skipped.
                // addAlreadyReportId then records the id, so later touches do not report it again.
                if ((context as IReport).checkIsNeedReport(tagId) && childAt.getLocalVisibleRect(rect)) {
                    (context as IReport).addAlreadyReportId(tagId)
                    val reportBeam = ReportBean()
                    reportBeam.withReporter(context as IReport)
                    reportBeam.withScene(reportFrom)
                    reportBeam.withReportInfo(DyReportInfo("topic/list", tagId))
                    reportBeam.withStatus(position + 1)
                    reportBeam.withTag((context as IReport).getFromId(reportFrom))
                    BeaconReportUtil.reportOnView(reportBeam)
                }

            }
        } else {
            // The compact row has the same structure, and its children are always
            // FoldRelatedTagView.
            for (i in 0 until foldContainer.childCount) {
                val childAt = foldContainer.getChildAt(i)
                val drawingRect = Rect()
                childAt.getDrawingRect(drawingRect)
                val tagId = (childAt as FoldRelatedTagView).getTagId()
                val position = foldContainer.indexOfChild(childAt)
                val xy = IntArray(2)
                childAt.getLocationInWindow(xy)
                if ((context as IReport).checkIsNeedReport(tagId) && childAt.getLocalVisibleRect(rect)) {
                    (context as IReport).addAlreadyReportId(tagId)
                    val reportBeam = ReportBean()
                    reportBeam.withReporter(context as IReport)
                    reportBeam.withScene(reportFrom)
                    reportBeam.withReportInfo(DyReportInfo("topic/list", tagId))
                    reportBeam.withStatus(position + 1)
                    reportBeam.withTag((context as IReport).getFromId(reportFrom))
                    BeaconReportUtil.reportOnView(reportBeam)
                }
            }

        }
    }

    private fun collapseUnfold() {
        // Starts from the row's current measured height and shrinks it linearly. For example, with
        // 120 px, at 0.25 the height is 120 - 30 = 90.
        val targetHeight = unfoldScroll.measuredHeight
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                // On the last frame the row and title are set to GONE rather than left at height
                // 0, and alpha and height are not written.
                if (interpolatedTime == 1f) {
                    unfoldScroll.visibility = View.GONE
                    titleView.visibility = View.GONE
                } else {
                    unfoldScroll.layoutParams.height =
                            targetHeight - (targetHeight * interpolatedTime).toInt()
                    unfoldScroll.requestLayout()
                    unfoldScroll.alpha = 1-interpolatedTime
                    titleView.alpha = 1-interpolatedTime
                    // The compact row fades in while the full row and title fade out.
                    foldScroll.alpha = interpolatedTime
                }
            }
            // True tells the animation framework that the view's bounds change during the
            // animation, so layout passes run alongside it.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        animation.setDuration(300L)
        unfoldScroll.startAnimation(animation)
    }

    private fun animateUnfoldExpand() {
        // Measures with the parent's exact width and an unbounded height to get the row's full
        // content height, even while it is GONE.
        val widthSpec = MeasureSpec.makeMeasureSpec((unfoldScroll.parent as View).width,
                MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        unfoldScroll.measure(widthSpec, heightSpec)
        val targetHeight = unfoldScroll.measuredHeight
        // The row starts at 1 px and is then made visible, so it grows from almost closed.
        unfoldScroll.layoutParams.height = 1
        unfoldScroll.visibility = View.VISIBLE
        titleView.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                unfoldScroll.layoutParams.height =
                        if (interpolatedTime == 1f) {
                            // At the end the row returns to WRAP_CONTENT, so later content changes
                            // resize it instead of keeping the measured targetHeight.
                            LayoutParams.WRAP_CONTENT
                        } else {
                            (targetHeight * interpolatedTime).toInt()
                        }
                unfoldScroll.requestLayout()
                unfoldScroll.alpha = interpolatedTime
                foldScroll.alpha = 1-interpolatedTime
                // The compact row stays visible while it fades out and is only removed on the
                // final frame.
                if (interpolatedTime == 1f){
                    foldScroll.visibility = View.GONE
                }else{
                    foldScroll.visibility = View.VISIBLE
                }
                titleView.alpha = interpolatedTime
            }
            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        animation.setDuration(300L)
        unfoldScroll.startAnimation(animation)
    }

    /**
     * Replaces any earlier tags and child views. `expanded` picks the starting row with no
     * animation.
     */
    fun setData(tagList: List<RelatedTagInfo>, expanded: Boolean) {
        this.tags.clear()
        unfoldContainer.removeAllViews()
        foldContainer.removeAllViews()
        this.tags.addAll(tagList)
        for (data in tags) {
            // indexOf returns the first equal entry, so an entry equal to an earlier one gets the
            // earlier index for margins and reports.
            val index = tags.indexOf(data)
            val unfoldTagView = UnfoldRelatedTagView(context)
            unfoldTagView.setData(data, object : UnfoldRelatedTagView.OnRelatedTagClick {
                override fun onTagClick(data: RelatedTagInfo) {
                    val reportBeam = ReportBean()
                    reportBeam.withReporter(context as IReport)
                    reportBeam.withScene(reportFrom)
                    reportBeam.withReportInfo(
                            DyReportInfo(
                                    "topic/list", data.tagId))
                    // The click report uses the 1-based position, then the tag detail page is
                    // opened.
                    reportBeam.withStatus(index + 1)
                    reportBeam.withTag((context as IReport).getFromId(reportFrom))
                    BeaconReportUtil.reportOnClick(reportBeam)
                    UIHelper.openTagDetail(context, data.tagId)
                }
            })
            val params = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            )
            // Tags are 12 dp apart, with 16 dp at both outer ends. A single tag gets 16 dp on both
            // sides.
            params.leftMargin = ScreenUtils.dpToPx(12f)
            if (index == 0) {
                params.leftMargin = ScreenUtils.dpToPx(16f)
            }
            if (index == tags.size - 1) {
                params.rightMargin = ScreenUtils.dpToPx(16f)
            }
            unfoldContainer.addView(unfoldTagView, params)

            val foldView = FoldRelatedTagView(context)
            foldView.setData(data, object : FoldRelatedTagView.OnRelatedTagClick {
                override fun onTagClick(data: RelatedTagInfo) {
                    // The compact row opens the tag detail without sending a click report.
                    UIHelper.openTagDetail(context, data.tagId)
                }
            })
            // The same params instance is used for both rows, so matching tags in the two rows get
            // identical margins.
            foldContainer.addView(foldView, params)
        }
        this.expanded = expanded
        if (expanded) {
            foldScroll.visibility = View.VISIBLE
            shadowView.visibility = View.VISIBLE
            unfoldScroll.visibility = View.GONE
            titleView.visibility = View.GONE
            arrowView.rotation = 180f
        } else {
            foldScroll.visibility = View.GONE
            shadowView.visibility = View.GONE
            unfoldScroll.visibility = View.VISIBLE
            titleView.visibility = View.VISIBLE
        }
        // Deferred until after layout, so visible rects are computed from measured, positioned
        // children.
        post {
            reportVisibleTags()
        }
    }

}
