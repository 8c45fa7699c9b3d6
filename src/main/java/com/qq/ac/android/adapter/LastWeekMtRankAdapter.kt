/*
 * Builds a RecyclerView list of last week's ranked comics: a header view, a one-line info text
 * row, one row for each LastWeekComicMtRankData entry, and then a footer view. getItemViewType
 * maps each position to one of four type codes. onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills the info row and the rank rows. Positions 2, 3 and 4 become gold, silver
 * and bronze medal rows, and the rest get numbered text labels. appendData and setInfo change the
 * state that binding reads, and a click on a row jumps through the entry's action and sends a
 * click report.
 */
package com.qq.ac.android.adapter

import android.app.Activity
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.LastWeekComicMtRankData
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.utils.ScreenUtils

/**
 * The activity is used for image loading, jumps and report casts, and click handling casts it to
 * IReport, so the activity must implement that interface.
 */
class LastWeekMtRankAdapter(private val activity: Activity) : HeaderAndFooterAdapter() {
    /**
     * Ranked entries in rank order: data[i] is shown at adapter position i + 2 with the label
     * NO.(i + 1).
     */
    private val data = ArrayList<LastWeekComicMtRankData>()
    private var info: String? = null
    /**
     * The scroll listener clears this on the first scroll state change, and nothing in this class
     * sets it back.
     */
    private var reportable: Boolean = true

    /**
     * Header and footer use the type codes 100 and 101, so these two codes must stay different
     * from those and from each other.
     */
    private var infoViewType = 102
    private var rankViewType = 103

    /**
     * Only stores the text, so the info row redraws on the next notify or appendData call.
     */
    fun setInfo(info: String?) {
        this.info = info
    }

    // header, info row and footer around the ranked items
    override fun getItemCount(): Int {
        return data.size + 2 + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            isHeaderPosition(position) -> 100
            isFooterPosition(position) -> 101
            // Position 1 is the info row, and every position not taken by the header, footer or
            // info row is a rank row, so ranks start at position 2.
            position == 1 -> infoViewType
            else -> rankViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == 100 -> wrapView(headerView)
            viewType == 101 -> wrapView(footerView)
            viewType == infoViewType -> {
                val textView = TextView(ComicApplication.getInstance()).apply {
                    setPadding(ScreenUtils.dp2px(12f), ScreenUtils.dp2px(10f), 0, ScreenUtils.dp2px(10f))
                    // A minimum width of the full screen makes the text row span the whole list
                    // width.
                    minWidth = ScreenUtils.getRealScreenWidth()
                    gravity = Gravity.LEFT
                    setTextColor(ComicApplication.getInstance().resources.getColor(R.color.text_color_9))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ComicApplication.getInstance().resources.getDimension(R.dimen.text_size_11))
                }
                LastWeekMtInfoHolder(textView)
            }
            else -> {
                val root = LayoutInflater.from(ComicApplication.getInstance()).inflate(R.layout.item_last_week_mt_rank, null)
                LastWeekMtRankViewHolder(root)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            getItemViewType(position) == infoViewType -> {
                val realHolder = holder as LastWeekMtInfoHolder
                // An empty or null info hides the row with GONE instead of leaving a blank padded
                // line.
                if (TextUtils.isEmpty(info)) {
                    realHolder.getTextView().visibility = View.GONE
                } else {
                    realHolder.getTextView().visibility = View.VISIBLE
                    realHolder.getTextView().text = info
                }
            }
            getItemViewType(position) == rankViewType -> {
                val realHolder = holder as LastWeekMtRankViewHolder
                realHolder.getVerticalList().setSmallCover()
                realHolder.getVerticalList().setButtonNoMargin()
                // Adapter position minus one gives the rank, so position 2 shows NO.1.
                realHolder.getVerticalList().setButton(0, "NO." + (position - 1))
                val params = realHolder.getVerticalList().button?.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                params.topMargin = ScreenUtils.dp2px(15f)
                // Passing 0 removes CENTER_VERTICAL, which the plain-label branch below adds.
                // Holders are recycled, so a medal row must drop a rule left by an earlier
                // binding.
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0)
                // Positions 2 to 4 are ranks 1 to 3 and show a medal image in place of the text
                // label. Every branch sets both visibilities, so a recycled row never keeps the
                // other style.
                if (position == 2) {
                    realHolder.getVerticalList().buttonIconRight?.visibility = View.VISIBLE
                    realHolder.getVerticalList().buttonIconRight?.setImageResource(R.drawable.gold_medal)
                    realHolder.getVerticalList().buttonText?.visibility = View.GONE
                } else if (position == 3) {
                    realHolder.getVerticalList().buttonIconRight?.visibility = View.VISIBLE
                    realHolder.getVerticalList().buttonText?.visibility = View.GONE
                    realHolder.getVerticalList().buttonIconRight?.setImageResource(R.drawable.silver_medal)
                } else if (position == 4) {
                    realHolder.getVerticalList().buttonIconRight?.visibility = View.VISIBLE
                    realHolder.getVerticalList().buttonText?.visibility = View.GONE
                    realHolder.getVerticalList().buttonIconRight?.setImageResource(R.drawable.bronze_medal)
                } else {
                    // Rank 4 and below keep the text label, centered vertically, in grey on the
                    // ellipse background.
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                    realHolder.getVerticalList().buttonIconRight?.visibility = View.GONE
                    realHolder.getVerticalList().buttonText?.visibility = View.VISIBLE
                    realHolder.getVerticalList().buttonText!!.setTextColor(ComicApplication.getInstance().resources.getColor(R.color.light_grey))
                    realHolder.getVerticalList().buttonText!!.setBackgroundResource(R.drawable.ellipse_btn_half_top)
                }
                realHolder.getVerticalList().button?.layoutParams = params
                // The label is fixed at 54 by 30 dp on every rank row, including medal rows where
                // it is hidden.
                val labelParams = realHolder.getVerticalList().buttonText!!.layoutParams as LinearLayout.LayoutParams
                labelParams.width = ScreenUtils.dp2px(54f)
                labelParams.height = ScreenUtils.dp2px(30f)
                realHolder.getVerticalList().buttonText!!.layoutParams = labelParams

                // Subtracting the header row and the info row maps the position back to the list
                // index, for example position 2 to data[0].
                val vData = data[position - 2]
                ImageLoaderHelper.getDefault().loadImageDefault(activity, vData.pic, realHolder.getVerticalList().cover)
                val title = vData.title
                // When descriptions is null all three message lines are null; otherwise its first
                // three entries fill them.
                val msg1 = vData.descriptions?.get(0)
                val msg2 = vData.descriptions?.get(1)
                val msg3 = vData.descriptions?.get(2)
                realHolder.getVerticalList().setMsg(title, msg1, msg2, msg3, null)
                val popularityView = realHolder.popularityView
                popularityView.text = vData.decoration
                val containerParams = realHolder.getPopularityContainer().layoutParams as RelativeLayout.LayoutParams
                // The popularity container is given the cover's width, so the decoration text
                // spans the same width as the cover.
                containerParams.width = realHolder.getVerticalList().coverWidth
                realHolder.getPopularityContainer().layoutParams = containerParams

                realHolder.getVerticalList()
                        .setOnClickListener {
                            // Entries without an action do nothing on click, and no report is sent
                            // for them.
                            if (vData.action != null) {
                                vData.action!!.startToJump(activity, vData.action!!, (activity as IReport).getFromId(""))
                                val reportBean = ReportBean().apply {
                                    withReporter(getActivity() as IReport)
                                    withReportInfo(DyToReportUtil.fromJumpAction(vData.action))
                                    // indexOf gives the zero-based index of the first equal entry,
                                    // so the status is the 1-based rank, for example 1 for
                                    // data[0].
                                    withStatus(data.indexOf(vData) + 1)
                                    withTag((getActivity() as IReport).getFromId(""))
                                }
                                BeaconReportUtil.reportOnClick(reportBean)
                            }
                        }
            }
        }
    }

    /**
     * Appends without removing duplicates and refreshes the whole list, so pages must be passed in
     * rank order.
     */
    fun appendData(list: ArrayList<LastWeekComicMtRankData>) {
        this.data.addAll(list)
        notifyDataSetChanged()
    }

    fun addScrollListener(view: RecyclerView?) {
        // A null view is ignored. Any scroll state change turns reportable off for good.
        view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                reportable = false
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (reportable) {
                }
            }
        })
    }

    fun getActivity(): Activity {
        return activity
    }

    /**
     * Returns the backing list itself, so changes made through it are not announced to the
     * RecyclerView.
     */
    fun getData(): ArrayList<LastWeekComicMtRankData> {
        return data
    }
}
