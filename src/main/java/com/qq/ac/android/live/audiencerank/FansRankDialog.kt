/*
 * Dialog that lists an anchor's fans rank above a send-gift button. The rank loads only once three
 * things exist: the list view from onCreateView, and the anchor id and image loader from
 * setupRankList. Both of these call bindList, so whichever comes last starts the load. Each
 * bindList call makes a new FansRankAdapter and asks LiveRequestModel for that anchor's rank.
 */
package com.qq.ac.android.live.audiencerank

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.live.BaseDialogFragment
import com.qq.ac.android.live.audiencerank.adapter.FansRankAdapter
import com.qq.ac.android.live.request.LiveRequestModel
import com.qq.ac.android.live.request.bean.GetFansRankResponse
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.utils.ScreenUtils
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface

/**
 * The fans rank of the room's anchor, with a button that sends a gift to climb it.
 */
class FansRankDialog : BaseDialogFragment() {
    /**
     * Called after the send button has dismissed the dialog.
     */
    interface FansRankCallback {
        fun onGiftSent()
    }

    private var callback: FansRankCallback? = null
    private var adapter: FansRankAdapter? = null
    private var anchorId: String? = null
    private var imageLoader: ImageLoaderInterface? = null
    private var listView: RecyclerView? = null

    fun setCallback(callback: FansRankCallback) {
        this.callback = callback
    }

    /** Shows the rank of this anchor; may come before or after the dialog's view exists. */
    fun setupRankList(anchorId: String, imageLoader: ImageLoaderInterface?) {
        this.anchorId = anchorId
        this.imageLoader = imageLoader
        bindList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // The list takes half of the real screen height, and the send button sits below it.
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getRealScreenHeight() / 2))
        val send = TextView(context)
        send.gravity = Gravity.CENTER
        send.text = "送礼物上榜"
        val padding = ScreenUtils.dpToPxWithContext(context, 12f)
        send.setPadding(padding, padding, padding, padding)
        // Dismisses first, then calls the callback, so the callback runs with the dialog already
        // closing.
        send.setOnClickListener {
            dismiss()
            callback?.onGiftSent()
        }
        root.addView(send)
        listView = list
        bindList()
        return root
    }

    private fun bindList() {
        // Returns quietly when the view, the anchor id or the image loader is missing; with a null
        // loader there is no adapter and no request.
        val list = listView ?: return
        val id = anchorId ?: return
        val rankAdapter = FansRankAdapter(list.context, id, imageLoader ?: return)
        adapter = rankAdapter
        list.adapter = rankAdapter
        // On failure, or on success with null data, the new adapter is left as created. The
        // callback holds rankAdapter itself, so a late answer fills the adapter it was made for,
        // even if a later call has replaced it.
        LiveRequestModel().getFansRank(id, object : Callback<GetFansRankResponse> {
            override fun onSuccess(response: Response<GetFansRankResponse>) {
                response.data?.let { rankAdapter.updateData(it.fansList) }
            }

            override fun onFailure(response: Response<GetFansRankResponse>?, throwable: Throwable?) {
            }
        })
    }
}
