/*
 * Shows related items on the video detail screen as a RecyclerView list whose rows are filled from
 * each DySubViewActionBase's view data. setItems replaces the list and refreshes every row.
 * getItemViewType then picks one layout for all rows from the list size alone, and
 * onCreateViewHolder inflates the matching holder. Each holder fixes its size, margins and cover
 * radius once in its init blocks. onBindViewHolder writes the title, two description lines, tip
 * and cover for each row, and wires a click that turns the item's action into a jump through
 * DynamicViewBase.
 */
package com.qq.ac.android.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.activity.TYVideoDetailActivity
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeLinearLayout
import com.qq.ac.android.view.themeview.ThemeTextView

/**
 * The activity is used for inflating, image loading and jumps; the click handlers cast it to
 * IReport, so it has to implement that interface.
 */
class VideoRelateAdapter(val activity: TYVideoDetailActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setItems is called; null and an empty list both give zero rows.
     */
    private var items: ArrayList<DySubViewActionBase>? = null
    /**
     * Type codes returned by getItemViewType and matched in onCreateViewHolder, so the two values
     * have to stay distinct.
     */
    private var viewTypeOne = 1
    private var viewTypeTwo = 2

    /**
     * Returns the stored list itself, so changes made through it show only after the adapter is
     * notified.
     */
    fun getItems(): ArrayList<DySubViewActionBase>? {
        return items
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0

    }

    /**
     * The type depends only on how many items there are, not on position, so all rows share one
     * layout: one item gives type 1 (layout_relate_info_one), and three items give type 2 for
     * every row.
     */
    override fun getItemViewType(position: Int): Int {
        return if ((items?.size ?: 0) > 1) {
            viewTypeTwo
        } else {
            viewTypeOne //默认的值，
        }
    }

    /**
     * Keeps the caller's list reference and redraws every row; passing null empties the list.
     */
    fun setItems(items: ArrayList<DySubViewActionBase>?) {
        this.items = items
        notifyDataSetChanged()

    }

    /**
     * Both branches fill the same fields, and only the second holder also recolors the tip. An
     * index past the end throws IndexOutOfBoundsException, which is caught, so that row's views
     * keep what they showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoOneLayout) {
            try {
                // A missing description is shown as empty text, so the tip, cover and click
                // listener are still set for that row.
                val videoInfo = items?.get(position)?.view
                holder.title.text = videoInfo?.title
                holder.type.text = videoInfo?.descriptions?.getOrNull(0) //做成数组
                holder.introduction.text = videoInfo?.descriptions?.getOrNull(1)
                // Holders are reused, so visibility is set in both branches; a null or empty tip
                // hides the badge.
                if (TextUtils.isEmpty(videoInfo?.tip)) {
                    holder.tip.visibility = View.GONE
                } else {
                    holder.tip.text = videoInfo?.tip
                    holder.tip.visibility = View.VISIBLE
                }
                ImageLoaderHelper.getDefault().loadImage(activity, videoInfo?.pic, holder.cover)
                // The listener reads items again at click time, using the position captured at
                // bind time, and jumps only if an item is found there.
                holder.rootView.setOnClickListener {
                    val jumpType = DynamicViewBase.toViewJumpAction(items?.get(position)?.action)
                    items?.get(position)?.let { jumpType.startToJump(activity, it, (activity as IReport).getFromId("")) }  //跳转动态化页面

                }
            } catch (e: IndexOutOfBoundsException) {
            }
        } else if (holder is VideoTwoLayout) {  //第二种view的刷新
            try {
                val videoInfo = items?.get(position)?.view
                holder.title.text = videoInfo?.title
                holder.type.text = videoInfo?.descriptions?.getOrNull(0) //做成数组
                holder.introduction.text = videoInfo?.descriptions?.getOrNull(1)
                if (TextUtils.isEmpty(videoInfo?.tip)) {
                    holder.tip.visibility = View.GONE
                } else {
                    holder.tip.visibility = View.VISIBLE
                    holder.tip.text = videoInfo?.tip
                    // The background is chosen on every bind because holders are recycled. The
                    // literal "漫画" gets tip_right_circle_product, and any other tip gets the green
                    // one also set in init.
                    if (videoInfo?.tip == "漫画") {
                        holder.tip.setBackgroundResource(R.drawable.tip_right_circle_product)
                    } else {
                        holder.tip.setBackgroundResource(R.drawable.tip_right_circle_green)

                    }
                }
                ImageLoaderHelper.getDefault().loadImage(activity, videoInfo?.pic, holder.cover)
                holder.rootView.setOnClickListener {
                    val jumpType = DynamicViewBase.toViewJumpAction(items?.get(position)?.action)
                    items?.get(position)?.let { jumpType.startToJump(activity, it, (activity as IReport).getFromId("")) }  //跳转动态化页面
                }
            } catch (e: IndexOutOfBoundsException) {
            }
        }
    }

    /**
     * Layouts are inflated without a parent, so each holder sets its own layoutParams in init; an
     * unknown type falls back to the first layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == viewTypeOne) {
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_relate_info_one, null)
            VideoOneLayout(view)
        } else if (i == viewTypeTwo) {
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_relate_info_two, null)
            VideoTwoLayout(view)
        } else {
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_relate_info_one, null)
            VideoOneLayout(view)
        }
    }


    /**
     * Holder for the single-item case; its views are looked up once here and reused on every bind.
     */
    internal inner class VideoOneLayout(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val cover: RoundImageView? = rootView.findViewById(R.id.comic_cover)

        init {
            val view: ThemeImageView? = rootView.findViewById(R.id.wait_head)
            val button: ThemeLinearLayout? = rootView.findViewById(R.id.btn_read)
        }

        val title: ThemeTextView = rootView.findViewById(R.id.comic_title)
        val type: ThemeTextView = rootView.findViewById(R.id.comic_type)
        val introduction: ThemeTextView = rootView.findViewById(R.id.comic_introduction)
        val tip: TextView = rootView.findViewById(R.id.tip)

        /**
         * Runs after the property initializers above, so cover and tip are already found. The tip
         * starts hidden with the green background until a bind decides.
         */
        init {
            cover?.setBorderRadiusInDP(2)
            tip.visibility = View.GONE
            tip.setBackgroundResource(R.drawable.tip_right_circle_green)
            // Gives the row 12dp top and left margins, converted to pixels with
            // ScreenUtils.dpToPx.
            val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = ScreenUtils.dpToPx(12f)
            layoutParams.leftMargin = ScreenUtils.dpToPx(12f)
            rootView.layoutParams =layoutParams
        }
    }

    /**
     * Holder for lists of two or more items, sized so that two cells fit across the screen.
     */
    internal inner class VideoTwoLayout(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val cover: RoundImageView? = rootView.findViewById(R.id.comic_cover)

        init {
            val view: ThemeImageView? = rootView.findViewById(R.id.wait_head)
        }

        val title: ThemeTextView = rootView.findViewById(R.id.comic_title)
        val type: ThemeTextView = rootView.findViewById(R.id.comic_type)
        val introduction: ThemeTextView = rootView.findViewById(R.id.comic_introduction)
        val tip: TextView = rootView.findViewById(R.id.tip)

        init {
            cover?.setBorderRadiusInDP(2)
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // Subtracts three 15dp gaps from the real screen width and halves the rest. On a
            // 1080px screen where 15dp is 45px, this gives (1080 - 135) / 2 = 472px with integer
            // division.
            layoutParams.width = (ScreenUtils.getRealScreenWidth() - 3 * ScreenUtils.dpToPx(15f))/2
            rootView.layoutParams =layoutParams
            tip.visibility = View.GONE
            tip.setBackgroundResource(R.drawable.tip_right_circle_green)
        }
    }

}
