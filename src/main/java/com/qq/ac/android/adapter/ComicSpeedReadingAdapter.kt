/*
 * A RecyclerView adapter that lays out one preview response as header, pictures and an end row,
 * all built in code. Setting response rereads the collect state and redraws everything, while
 * setCollected redraws only the end row. Each view type gets its own view class, and binding
 * dispatches on that class rather than on the type. Clicks go to the IComicSpeedRead listener.
 */
package com.qq.ac.android.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.bean.httpresponse.ComicSpeedReadResponse
import com.qq.ac.android.readengine.ui.interfacev.IComicSpeedRead
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.ComicSpeedReadView

/**
 * The speed-read (first chapter preview) list: the chapter title on top, then one row per
 * picture, then the end row with collect, next chapter, comic detail, and buy or VIP join when the
 * chapter needs them.
 */
class ComicSpeedReadingAdapter(private val activity: Activity, private val listener: IComicSpeedRead) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val typeHeader = 0
    private val typePicture = 1
    private val typeFooter = 2
    private var collected = false
    private var layoutManager: LinearLayoutManager? = null

    var response: ComicSpeedReadResponse? = null
        set(value) {
            field = value
            // A collState of 2 means collected; a missing response or state counts as not
            // collected.
            collected = (value?.data?.detail?.collState ?: 0) == 2
            notifyDataSetChanged()
        }

    fun setCollected(collected: Boolean) {
        this.collected = collected
        // The end row is the last item, so only it is redrawn.
        notifyItemChanged(itemCount - 1)
    }

    fun setLayoutManager(layoutManager: LinearLayoutManager) {
        this.layoutManager = layoutManager
    }

    /** Reports that the reader reached the end row of the preview. */
    fun reportSpeedReadClick(report: IReport) {
        // The item id is the chapter id, and it may be null when the response has none.
        BeaconReportUtil.reportOnView(ReportBean().withReporter(report).withModule("speed_read_end")
            .withItemId(response?.data?.chapterInfo?.chapterId))
    }

    private fun pictureCount() = response?.data?.pictureList?.size ?: 0

    /**
     * With data, the items are the header, one per picture, then the end row. Three pictures give
     * five items, with pictures 0 to 2 at positions 1 to 3. Data with no picture list still gives
     * two items.
     */
    override fun getItemCount() = if (response?.data == null) 0 else pictureCount() + 2

    override fun getItemViewType(position: Int) = when (position) {
        // Position 0 is checked first, and with data there are at least two items, so the header
        // and end row never coincide.
        0 -> typeHeader
        itemCount - 1 -> typeFooter
        else -> typePicture
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = when (viewType) {
            typePicture -> ComicSpeedReadView(activity)
            typeHeader -> text(20f).apply { typeface = Typeface.DEFAULT_BOLD }
            else -> LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    private fun text(size: Float) = TextView(activity).apply {
        textSize = size
        gravity = Gravity.CENTER
        val padding = ScreenUtils.dpToPxWithContext(activity, 12f)
        setPadding(padding, padding, padding, padding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = response?.data ?: return
        // ComicSpeedReadView is tested first, so a picture row is never bound as a header or end
        // row, whatever its superclass.
        when (val view = holder.itemView) {
            is ComicSpeedReadView -> data.pictureList?.getOrNull(position - 1)?.let { view.showPage(it, position - 1) }
            is TextView -> {
                view.text = data.chapterInfo?.description ?: data.detail?.title
                view.setOnClickListener { listener.onComicDetailClick() }
            }
            is LinearLayout -> {
                // The end row is emptied and refilled on every bind, because a recycled row keeps
                // the buttons of its last bind and the collect label may have changed.
                view.removeAllViews()
                addButton(view, if (collected) "已收藏" else "收藏") { listener.onCollectClick(collected) }
                val nextChapterId = data.chapterInfo?.nextChapterId
                if (!nextChapterId.isNullOrEmpty()) {
                    // A missing last chapter id is passed as an empty string.
                    addButton(view, "继续阅读下一话") { listener.onNextChapterClick(nextChapterId, data.detail?.lastChapterId ?: "") }
                }
                // Buy shows only when vipState is 2, with a missing state counting as 1. VIP join
                // shows for any non-zero vClubState. Collect and detail always show.
                if ((data.detail?.vipState ?: 1) == 2) addButton(view, "购买") { listener.onBuyClick() }
                if ((data.detail?.vClubState ?: 0) != 0) addButton(view, "开通会员") { listener.onVClub1JoinClick(data) }
                addButton(view, "查看作品详情") { listener.onComicDetailClick() }
            }
        }
    }

    private fun addButton(parent: LinearLayout, title: String, onClick: () -> Unit) {
        parent.addView(text(15f).apply {
            text = title
            setOnClickListener { onClick() }
        })
    }
}
