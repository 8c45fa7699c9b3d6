/*
 * Builds the horizontal top-three audience strip inside a RelativeLayout supplied by
 * AudienceRankComponentImpl. Construction inflates room_audience_top3 into that holder and wires
 * the audience-number label to the stored click listener. setupRecyclerView, given the view model,
 * attaches a horizontal layout manager, item decoration, animator and the adapter the view model
 * creates with the component's image loader. The click listener can be set after construction,
 * because the label's handler reads the field only at click time.
 */
package com.qq.ac.android.live.audiencerank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.live.R
import com.qq.ac.android.live.audiencerank.adapter.Top3ItemDecoration
import com.tencent.falco.utils.ToolUtil
import com.tencent.ilive.uicomponent.UIView
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener

class Top3View(view: View?, private val component: AudienceRankComponentImpl) : UIView {
    /**
     * A holder that is not a RelativeLayout, including null, makes construction fail with
     * IllegalArgumentException.
     */
    private val holder: RelativeLayout = view as? RelativeLayout ?: throw IllegalArgumentException("Audience UI holder must declared type of RelativeLayout!")
    private var container: ViewGroup? = null
    private var clickListener: AudienceClickListener? = null
    private var recyclerView: RecyclerView? = null
    private var audienceNumberView: TextView? = null

    init {
        initViews()
    }

    fun getClickListener(): AudienceClickListener? {
        return clickListener
    }

    fun setupRecyclerView(mode: RoomAudienceViewModel) {
        val layoutManager = LinearLayoutManager(holder.getContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // With horizontal orientation, stackFromEnd lays items out from the end edge, so a short
        // list sits against the end side.
        layoutManager.stackFromEnd = true
        // recyclerView is looked up in initViews, and these !! calls require the inflated layout
        // to contain recycle_view.
        recyclerView!!.setLayoutManager(layoutManager)
        recyclerView!!.addItemDecoration(Top3ItemDecoration(holder.getContext()))
        val animator = DefaultItemAnimator()
        // Add and remove animations last 500 ms each, so rank changes animate over half a second.
        animator.addDuration = 500
        animator.removeDuration = 500
        recyclerView!!.setItemAnimator(animator)
        recyclerView!!.setAdapter(mode.createAdapter(component.getImageLoader()))
        // configured here but not attached to any view
        val listPanLayoutManager = LinearLayoutManager(holder.getContext())
        listPanLayoutManager.orientation = LinearLayoutManager.VERTICAL
        listPanLayoutManager.stackFromEnd = true
    }

    fun initViews() {
        val from = LayoutInflater.from(holder.getContext())
        // Because attachToRoot is false, inflate returns the inflated root itself, which is then
        // added explicitly. The cast requires that root to be a ViewGroup.
        container = from.inflate(R.layout.room_audience_top3, holder, false) as ViewGroup
        holder.addView(container)
        recyclerView = container?.findViewById<RecyclerView>(R.id.recycle_view)
        audienceNumberView = container?.findViewById<TextView>(R.id.audience_number)
        audienceNumberView?.apply{
            this?.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View?) {
                    // isDoubleClick filters out rapid repeat taps. Nothing happens while no
                    // listener is set, and the label always passes 0 as the first argument.
                    if (clickListener != null && !ToolUtil.isDoubleClick()) {
                        clickListener!!.onClick(0, v)
                    }
                }
            })
        }
    }

    fun setClickListener(clickListener: AudienceClickListener?) {
        this.clickListener = clickListener
    }

    companion object
}
