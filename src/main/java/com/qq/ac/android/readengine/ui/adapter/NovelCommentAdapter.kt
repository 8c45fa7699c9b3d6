/*
 * Shows a list of novel comment topics in a RecyclerView, with each row inflated from one layout
 * and filled by bindTopic. The list is replaced through setData, which redraws every row, or
 * extended through appendData, which announces only the new range. Rows read and store their
 * praised state through the shared counterDb. A tap on praise changes the topic locally, redraws
 * the row with updatePraiseView and saves the counter. Outside count updates arrive through
 * updatePraiseCount, and user taps are passed on to INovelCommentView.
 */
package com.qq.ac.android.readengine.ui.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.readengine.bean.response.NovelTopic
import com.qq.ac.android.readengine.ui.interfacev.INovelCommentView
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.PatchedTextView
import com.qq.ac.android.view.UserHeadView
import com.qq.ac.android.view.UserNick
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeLine
import com.qq.ac.android.view.themeview.ThemeTextView

import org.apache.commons.lang3.StringEscapeUtils

/**
 * 评论列表adapter.
 *
 */
class NovelCommentAdapter(
    val activity: Activity,
    val iview: INovelCommentView,
    val hideLine: Boolean = false
) : HeaderAndFooterAdapter() {
    /**
     * The JVM name keeps this property's generated setter from clashing with the
     * setData(ArrayList) method below, which has the same signature.
     */
    @set:JvmName("setDataField")
    var data: ArrayList<NovelTopic>? = null
    /**
     * One instance serves binding, updatePraiseCount and togglePraise, so praised lookups and
     * saved counters go through the same object.
     */
    var counterDb = CounterDBImpl()

    /**
     * viewType is ignored, so every row, whatever its type, uses the same comment layout and
     * holder.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(activity).inflate(R.layout.layout_comment_list_header, container, false)
        return NovelCommentViewHolder(root)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return data?.size ?: 0
    }

    /**
     * Only NovelCommentViewHolder rows are bound, and position is used directly as an index into
     * data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NovelCommentViewHolder) {
            if (data?.get(position) is NovelTopic) {
                bindTopic(holder, data!![position] as NovelTopic, position)
            }
        }
    }

    fun onTopicRemoved(id: String) {

    }

    fun onTopicChanged(id: String) {

    }

    /**
     * Looks up the row's views once, and its init block styles them when the holder is created,
     * not on every bind.
     */
    inner class NovelCommentViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val rootView: View = root
        val avatar: UserHeadView = itemView.findViewById(R.id.qqhead)
        val userNick: UserNick = itemView.findViewById(R.id.user_nick)
        val date: TextView = itemView.findViewById(R.id.date)
        val content: PatchedTextView = itemView.findViewById(R.id.content)
        val replyCount: TextView = itemView.findViewById(R.id.reply_count)
        val goodCountLayout: ViewGroup = itemView.findViewById(R.id.good_count_layout)
        val goodCount: ThemeTextView = itemView.findViewById(R.id.good_count)
        val praiseIcon: ThemeIcon = itemView.findViewById(R.id.icon_praise)
        val replyIcon: ThemeImageView = itemView.findViewById(R.id.reply_icon)
        val lin: ThemeLine = itemView.findViewById(R.id.lin)

        init {
            replyIcon.visibility = View.VISIBLE
            // With hideLine set the divider is removed; otherwise it gets a 16dp inset on each
            // side. The cast needs the divider's parent to be a LinearLayout.
            if (hideLine) {
                lin.visibility = View.GONE
            } else {
                val params: LinearLayout.LayoutParams = lin.layoutParams as LinearLayout.LayoutParams
                params.leftMargin = ScreenUtils.dpToPxWithContext(activity, 16f)
                params.rightMargin = ScreenUtils.dpToPxWithContext(activity, 16f)
                lin.layoutParams = params
            }
            // Styles the nickname as 13sp, bold, in text_color_3.
            userNick.getNickname().setTextSize(13f)
            userNick.getNickname().setTextColor(rootView.context.resources.getColor(R.color.text_color_3))
            userNick.getNickname().setTypeface(userNick.getNickname().typeface, Typeface.BOLD)
        }
    }

    /**
     * Keeps the given list itself rather than a copy and refreshes every row.
     */
    fun setData(data: ArrayList<NovelTopic>?) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Acts only when type is 2, the holder is a comment row and the topic at position has
     * commentId equal to targetID. The praised state is re-read from counterDb while the count is
     * replaced, so count 5 shows "5".
     */
    override fun updatePraiseCount(
        viewHolder: RecyclerView.ViewHolder?,
        position: Int,
        targetID: String,
        type: Int,
        count: Int
    ) {
        if (type == 2 && viewHolder is NovelCommentViewHolder) {
            if (data == null) {
                return
            }
            if (data!![position] is NovelTopic) {
                val topic = data!![position] as NovelTopic
                if (topic == null || topic.commentId != targetID) {
                    return
                } else {
                    val praised: Boolean = topic.isPraised(counterDb)
                    topic.goodCount = count.toString()
                    updatePraiseView(viewHolder, praised, topic.goodCount ?: "")
                }
            }
        }
    }

    /**
     * Listeners are set again on every bind so that each closure captures the topic now shown in
     * this recycled holder.
     */
    fun bindTopic(holder: NovelCommentViewHolder, data: NovelTopic, position: Int) {
        with(holder) {
            avatar.loadUserHead(data.qqHead)
            avatar.loadHeadBox(data.avatarBox)
            avatar.setVIconType(data.userType?.toInt() ?: 0)
            userNick.getLevel().visibility = View.GONE
            userNick.setNickName(data.nickName ?: "")
            date.text = data.date
            // HTML entities in the content are unescaped first, then the text goes through
            // StringUtil's emotion formatting at comment size.
            content.text = StringUtil.buildEmotionText(activity, ContentSize.COMMENT, StringEscapeUtils.unescapeHtml4(data.content))
            val praised: Boolean = data.isPraised(counterDb)
            updatePraiseView(holder, praised, data.goodCount ?: "")
            // A reply count above zero is shown as is, one above 99999 becomes "99999+", and null
            // or zero shows nothing: "120000" shows "99999+" and "42" shows "42".
            if ((data.replyCount?.toLong() ?: 0L) > 0) {
                if ((data.replyCount?.toLong() ?: 0L) > 99999) {
                    holder.replyCount.text = "99999+"
                } else {
                    holder.replyCount.text = data.replyCount
                }
            } else {
                holder.replyCount.text = ""
            }
            goodCountLayout.setOnClickListener {
                togglePraise(data, holder)
            }
            avatar.setOnClickListener {
                //头像 响应点击回调
                iview.onUserHeadClick(data)
            }
            replyCount.setOnClickListener {
                //响应点击回复按钮
                iview.onReplyClick(data)
            }
            replyIcon.setOnClickListener {
                iview.onReplyClick(data)
            }
            content.setOnClickListener {
                //响应点击内容按钮
                iview.onContentClick(data)
            }
        }
    }

    /**
     * Sets icon and text styles from the praised flag, then formats the count. toLongOrNull turns
     * a non-numeric value into 0, so "abc" or "" shows an empty label, while "150000" shows
     * "99999+".
     */
    fun updatePraiseView(holder: NovelCommentViewHolder, isPraised: Boolean, goodCount: String) {
        if (isPraised) {
            holder.praiseIcon.setImageResource(R.drawable.novel_praised)
            holder.praiseIcon.setIconType(6)
            holder.goodCount.setTextType(8)
        } else {
            holder.praiseIcon.setImageResource(R.drawable.novel_praise)
            holder.praiseIcon.setIconType(2)
            holder.goodCount.setTextType(5)
        }
        if ((goodCount?.toLongOrNull() ?: 0L) > 0) {
            if ((goodCount?.toLongOrNull() ?: 0L) > 99999) {
                holder.goodCount.text = "99999+"
            } else {
                holder.goodCount.text = goodCount
            }
        } else {
            holder.goodCount.text = ""
        }
    }

    /**
     * A null argument is ignored. With no current list the argument is adopted through setData,
     * and later appends then add to that same list object. Otherwise the insert starts at the old
     * size: 20 rows plus 10 new ones announces range (20, 10).
     */
    fun appendData(data: ArrayList<NovelTopic>?) {
        data ?: return
        this.data ?: let {
            setData(data)
            return
        }

        val begin: Int = this.data?.size ?: 0
        this.data?.addAll(data)
        notifyItemRangeInserted(begin, data.size)
    }

    /**
     * Checks the network first, then login, and opens the login screen if the user is signed out.
     */
    fun togglePraise(topicBean: NovelTopic, holder: NovelCommentViewHolder) {
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            ToastHelper.showWarningToastRes(activity, R.string.net_error)
            return
        }

        if (LoginManager.isLoggedIn()) {
            // Flips the state and moves the count by one before anything is saved or sent, so "7"
            // becomes "8" on praise and "8" goes back to "7" on undo.
            topicBean.isPraised = !topicBean.isPraised
            if (topicBean.isPraised) {
                topicBean.goodCount = (DataTypeCastUtil.Companion.toInt(topicBean.goodCount) + 1).toString()
            } else {
                topicBean.goodCount = (DataTypeCastUtil.Companion.toInt(topicBean.goodCount) - 1).toString()
            }
            updatePraiseView(holder, topicBean.isPraised, topicBean.goodCount ?: "")
            //保存计数器到数据库
            counterDb.updateCounter(
                "1",
                topicBean.commentId,
                DataTypeCastUtil.Companion.toInt(topicBean.goodCount),
                DataTypeCastUtil.Companion.toInt(topicBean.replyCount),
                topicBean.isPraised,
                CounterBean.Type.COMMENT
            )
            // The view hears about the praise only after the counter has been written.
            iview.onPraise(topicBean)
            return
        }
        UIHelper.openLogin(activity)
    }
}
