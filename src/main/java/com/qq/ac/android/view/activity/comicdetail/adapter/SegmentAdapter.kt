/*
 * Shows a row of volume tabs for the comic detail screen. updateVolumes stores the list and the
 * selected index but does not notify the adapter, so the caller must trigger the refresh. The
 * selected tab is bold, in the product colour, has an underline drawable and cannot be clicked.
 * Every other tab is plain, and clicking it calls activity.loadVolume with that volume's
 * volumeSeq.
 */
package com.qq.ac.android.view.activity.comicdetail.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.VolumeInfo
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import com.qq.ac.android.view.activity.comicdetail.holder.SegmentHolder
import java.util.ArrayList

class SegmentAdapter(activity: ComicDetailActivity): RecyclerView.Adapter<SegmentHolder>() {

    /**
     * Null means no tab is selected; onBindViewHolder compares it as -1, which matches no
     * position.
     */
    private var selectedIndex: Int? = null
    val activity = activity
    private var volumes: ArrayList<VolumeInfo>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentHolder {
        var view: View = LayoutInflater.from(parent.context).inflate(R.layout.segment_title_comic_detail, null)
        return SegmentHolder(view)
    }

    override fun getItemCount(): Int {
        return volumes?.size ?: 0
    }

    override fun onBindViewHolder(holder: SegmentHolder, position: Int) {
        // This cast requires the title's layout params to be MarginLayoutParams. The first tab
        // gets no left margin and each later tab gets 16dp.
        var layoutParams: ViewGroup.MarginLayoutParams = holder.title.layoutParams as ViewGroup.MarginLayoutParams
        if (position == 0) {
            layoutParams.leftMargin = 0
        } else {
            layoutParams.leftMargin = ScreenUtils.dpToPx(16f)
        }
        holder.title.layoutParams = layoutParams
        if (position != (selectedIndex ?: -1)) {
            holder.title.setTypeface(null, Typeface.NORMAL)
            holder.title.setTextColor(holder.title.context.resources.getColor(R.color.text_color_3))
            holder.title.setCompoundDrawables(null, null, null, null)
            holder.title.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // The list is read when the click happens, not when the tab is bound. If
                    // volumes has been set to null or shortened in the meantime, this dereference
                    // fails.
                    activity.loadVolume(volumes?.get(position)!!.volumeSeq)
                }
            })
        } else {
            holder.title.setTypeface(null, Typeface.BOLD)
            holder.title.setTextColor(holder.title.context.resources.getColor(R.color.product_color_default))
            val drawable = holder.title.resources.getDrawable(R.drawable.tab_index)
            // setCompoundDrawables uses the drawable's own bounds, so they must be set here, or
            // the indicator under the text would have no size.
            drawable.setBounds(0, 0, ScreenUtils.dpToPx(11f), ScreenUtils.dpToPx(5f));
            holder.title.setCompoundDrawables(null, null, null, drawable)
            holder.title.setOnClickListener(null)
        }

        holder.title.text = volumes?.get(position)?.title
    }

    fun updateVolumes(selectedIndex : Int, volumes: ArrayList<VolumeInfo>?) {
        this.selectedIndex = selectedIndex
        this.volumes = volumes
    }


}
