/*
 * Shows each DySubViewActionBase as a vertical cell built in code, with a square picture above a
 * title of up to two lines. setItems keeps the list it is given rather than a copy, then redraws;
 * a null list shows no cells. A tap turns the item's action into a jump through DynamicViewBase
 * and passes the activity's report id when the activity implements IReport.
 */
package com.qq.ac.android.adapter

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

/**
 * The goods of a video's mall row, side by side: picture and title; a tap opens the goods' page
 * through its action.
 */
class VideoMallAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: ArrayList<DySubViewActionBase>? = null

    fun setItems(items: ArrayList<DySubViewActionBase>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The cell width is 100dp converted to pixels, and the side padding is a twentieth of it.
        // For example, 300 px gives 15 px on each side.
        val width = ScreenUtils.dpToPxWithContext(activity, 100f)
        val item = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(width / 20, 0, width / 20, 0)
            addView(ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, width, width)
            addView(TextView(activity).apply { maxLines = 2; textSize = 12f }, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(item) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the list is null at bind time, the bind is skipped and the cell keeps whatever it
        // showed before.
        val item = items?.get(position) ?: return
        val root = holder.itemView as LinearLayout
        // Children are read by index, 0 for the picture and 1 for the title, in the order
        // onCreateViewHolder added them.
        ImageLoaderHelper.getDefault().loadImage(activity, item.view?.pic, root.getChildAt(0) as ImageView)
        (root.getChildAt(1) as TextView).text = item.view?.title
        root.setOnClickListener {
            // An empty string is passed as the report id when the activity is not an IReport or
            // the lookup returns null.
            DynamicViewBase.toViewJumpAction(item.action).startToJump(activity, item, (activity as? IReport)?.getFromId("") ?: "")
        }
    }
}
