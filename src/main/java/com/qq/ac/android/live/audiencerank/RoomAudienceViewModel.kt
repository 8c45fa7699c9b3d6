/*
 * View model of a top-three audience strip. updateRankUsers fills the users list, and the inner
 * Top3Adapter made by createAdapter reads that list for each head. bindView keeps the Top3View,
 * whose click listener gets the head taps. Updates show only once createAdapter has run; before
 * that, only the list is filled.
 */
package com.qq.ac.android.live.audiencerank

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.live.audiencerank.adapter.AudienceBaseAdapter
import com.qq.ac.android.utils.ScreenUtils
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.uicomponent.UIViewModel
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIModelInterface
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI

/**
 * The room's top-three strip: the ranked users and the heads showing them. A tap on a head is
 * handed to the strip's click listener.
 */
class RoomAudienceViewModel : UIViewModel(), RoomAudienceUIModelInterface {
    private var view: Top3View? = null
    private var adapter: Top3Adapter? = null
    /**
     * Shared with Top3Adapter and never holds more than three users.
     */
    private val users = ArrayList<UserUI>()

    fun bindView(top3View: Top3View) {
        view = top3View
        top3View.setupRecyclerView(this)
    }

    fun createAdapter(imageLoader: ImageLoaderInterface?): RecyclerView.Adapter<*> {
        return Top3Adapter(imageLoader).also { adapter = it }
    }

    fun updateRankUsers(list: List<UserUI>?) {
        users.clear()
        // A null list clears the strip; a list of five users keeps its first three.
        list?.take(3)?.let { users.addAll(it) }
        adapter?.notifyDataSetChanged()
    }

    private inner class Top3Adapter(imageLoader: ImageLoaderInterface?) : AudienceBaseAdapter<RecyclerView.ViewHolder>(imageLoader) {
        override fun getItemCount() = users.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each head is a 30dp square ImageView, and its holder keeps no fields.
            val size = ScreenUtils.dpToPxWithContext(parent.context, 30f)
            val head = ImageView(parent.context)
            head.layoutParams = RecyclerView.LayoutParams(size, size)
            return object : RecyclerView.ViewHolder(head) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[position]
            val head = holder.itemView as ImageView
            // Uses logoFullUrl when it is set, else faceUrl; with a null loader the head is left
            // blank.
            loader?.displayImage(user.logoFullUrl ?: user.faceUrl, head, displayOptions)
            // Before bindView, or when the view has no listener, a tap does nothing.
            head.setOnClickListener { view?.getClickListener()?.onUserClick(user, it, false, false) }
        }
    }
}
