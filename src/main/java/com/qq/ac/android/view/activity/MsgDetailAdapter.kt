/*
 * Turns message data held by the presenter into list rows, with a header slot before them and a
 * footer slot after them. Item count, row types and binding all come from the presenter. When
 * hasHeader() is true, positions are shifted down by one so that presenter indices start at 0.
 * Each message type is mapped to its own view class, and unknown types fall back to a placeholder
 * view.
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
import com.qq.ac.android.view.uistandard.message.MessageViewFive
import com.qq.ac.android.view.uistandard.message.MessageViewSeven
import com.qq.ac.android.view.uistandard.message.MessageViewSix
import com.qq.ac.android.view.uistandard.message.ViewBindData

class MsgDetailAdapter(val presenter: MsgDetailContract.MyMsgPresenter<ViewBindData>?, var context: Context) : HeaderAndFooterAdapter() {

    // 获取列表项的总数目
    override fun getItemCount(): Int {
        // 增加 2是为了适配头部底部 headerView
        val count = presenter?.getItemCount() ?: 0
        // The two extra slots are for the header and footer. For example, 5 messages give a count
        // of 7, and a null presenter gives 2.
        return count + 2
    }

    // 获取viewType，100为头部，101为底部
    override fun getItemViewType(position: Int): Int {
        // 100 marks the header and 101 the footer. Any other position takes the presenter's type
        // for the shifted index; for example, with a header, position 3 maps to presenter item 2.
        // A null presenter yields MESSAGE_TYPE_NONE.
        val viewType = when {
            isHeaderPosition(position) -> 100
            isFooterPosition(position) -> 101
            else -> {
                val pos = if (hasHeader()) position - 1 else position
                presenter?.getType(pos) ?: MessageType.MESSAGE_TYPE_NONE.ordinal
            }
        }
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 把viewData 和view 进行绑定
        when (holder) {
            is MsgDetailHolder -> {
                // Only views that are MessageCommonView get bound; other holders are left as they
                // are. The presenter is handed to the view before bindItemView fills it at the
                // header-adjusted index.
                if(holder.itemView is MessageCommonView){
                    var pos = position
                    if (hasHeader()) {
                        pos--
                    }
                    (holder.itemView as? MessageCommonView)?.setPresenter(presenter)
                    presenter?.bindItemView(holder.itemView as MessageCommonView, pos)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 这里设计一个factory， 根据不同的viewType 创建不同的ViewHolder
        return when (viewType) {
            100 -> wrapView(headerView)
            101 -> wrapView(footerView)
            MessageType.MESSAGE_TYPE_NONE.ordinal -> {
                val nullView = DyViewDisplayNone(context)
                MsgDetailHolder(nullView)
            }
            // Types 1 to 4 share MessageViewBase, which is told its type through setViewType.
            // Types 5, 6 and 7 each have a dedicated view. MESSAGE_TYPE_NONE and any unmatched
            // type get a DyViewDisplayNone placeholder.
            MessageType.MESSAGE_TYPE_1.ordinal, MessageType.MESSAGE_TYPE_2.ordinal
            , MessageType.MESSAGE_TYPE_3.ordinal, MessageType.MESSAGE_TYPE_4.ordinal -> {
                val messageViewBase = MessageViewBase(context)
                messageViewBase.setViewType(viewType)
                MsgDetailHolder(messageViewBase)
            }
            MessageType.MESSAGE_TYPE_5.ordinal -> {
                val messageViewBase = MessageViewFive(context)
                MsgDetailHolder(messageViewBase)
            }
            MessageType.MESSAGE_TYPE_6.ordinal -> {
                val messageViewBase = MessageViewSix(context)
                MsgDetailHolder(messageViewBase)
            }
            MessageType.MESSAGE_TYPE_7.ordinal -> {
                val messageViewBase = MessageViewSeven(context)
                MsgDetailHolder(messageViewBase)
            }
            else -> {
                val nullView = DyViewDisplayNone(context)
                MsgDetailHolder(nullView)
            }
        }
    }

}
