/*
 * Builds the message rows for the list, placing the presenter's items between a header and footer
 * supplied by HeaderAndFooterAdapter. Item count, view types and binding all come from the
 * presenter. Adapter positions are shifted by one when a header is present. View types 100 and 101
 * mark the header and footer, and the rest are MessageType ordinals, each mapped to a message view
 * class in onCreateViewHolder.
 */
package com.qq.ac.android.view.activity

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.view.dynamicview.DyViewDisplayNone
import com.qq.ac.android.view.uistandard.message.MessageCommonView
import com.qq.ac.android.view.uistandard.message.MessageType
import com.qq.ac.android.view.uistandard.message.MessageViewBase
import com.qq.ac.android.view.uistandard.message.MessageViewDivider
import com.qq.ac.android.view.uistandard.message.MessageViewFive
import com.qq.ac.android.view.uistandard.message.MessageViewSeven
import com.qq.ac.android.view.uistandard.message.MessageViewSix
import com.qq.ac.android.view.uistandard.message.ViewBindData

class MyMsgAdapter(private val presenter: MyMsgContract.MyMsgPresenter<ViewBindData>?,var context: Context) : HeaderAndFooterAdapter() {
    override fun getItemCount(): Int {
        // Two rows are always added for the header and footer, e.g. 5 items give 7, and a null
        // presenter gives 2.
        var count = presenter?.itemCount ?: 0
        count += 2
        return count
    }

    /**
     * Header and footer take 100 and 101. Other positions ask the presenter for the type of the
     * item one earlier when a header exists, falling back to the MESSAGE_TYPE_NONE ordinal when
     * the presenter is null.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isHeaderPosition(position))
            100
        else if (isFooterPosition(position))
            101
        else
            presenter?.getType(if (hasHeader()) position - 1 else position) ?: MessageType.MESSAGE_TYPE_NONE.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and footer holders, and views that are not MessageCommonView, are left unbound.
        if (holder !is MsgHolder || holder.itemView !is MessageCommonView)
            return
        val realPosition = if (hasHeader()) position - 1 else position
        val messageItemView = holder.itemView
        (messageItemView as? MessageCommonView)?.setPresenter(presenter)
        presenter?.bindItemView(holder.itemView as MessageCommonView, realPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            100 -> {
                holder = wrapView(headerView)
            }
            101 -> {
                holder = wrapView(footerView)
            }
            MessageType.MESSAGE_TYPE_NONE.ordinal -> {
                val messageItemView = DyViewDisplayNone(context)
                holder = MsgHolder(messageItemView)
            }
            MessageType.MESSAGE_TYPE_DIVIDER.ordinal -> {
                val messageItemView = MessageViewDivider(context)
                holder = MsgHolder(messageItemView)
            }
            // Types 1 to 4 share MessageViewBase, which is given the view type to tell them apart.
            MessageType.MESSAGE_TYPE_1.ordinal,
            MessageType.MESSAGE_TYPE_2.ordinal,
            MessageType.MESSAGE_TYPE_3.ordinal,
            MessageType.MESSAGE_TYPE_4.ordinal -> {
                val messageItemView = MessageViewBase(context)
                messageItemView.setViewType(viewType)
                holder = MsgHolder(messageItemView)
            }
            MessageType.MESSAGE_TYPE_5.ordinal -> {
                val messageItemView = MessageViewFive(context)
                holder = MsgHolder(messageItemView)
            }
            MessageType.MESSAGE_TYPE_6.ordinal -> {
                val messageItemView = MessageViewSix(context)
                holder = MsgHolder(messageItemView)
            }
            MessageType.MESSAGE_TYPE_7.ordinal -> {
                val messageItemView = MessageViewSeven(context)
                holder = MsgHolder(messageItemView)
            }
            else -> {
                // Unknown types fall back to a DyViewDisplayNone view, the same as
                // MESSAGE_TYPE_NONE.
                val messageItemView = DyViewDisplayNone(context)
                holder = MsgHolder(messageItemView)
            }
        }
        return holder
    }
}
