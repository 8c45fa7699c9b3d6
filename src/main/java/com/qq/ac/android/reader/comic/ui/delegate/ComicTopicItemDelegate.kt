/*
 * Renders chapter topics as reader list rows, using card views taken from ChapterTopicPreload
 * instead of inflating new ones. Every card gets the same config, which hides author and reply.
 * Binding tags the card with its topic id, sets report info and content, and installs a callback.
 * That callback turns a praise change into a praise request, a user-task update and a
 * PraiseRefreshEvent. Item ids are derived from the topic id.
 */
package com.qq.ac.android.reader.comic.ui.delegate

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.qq.ac.android.R
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.community.IndentationCardView
import com.qq.ac.android.community.TopicIndentationCardView
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.presenter.TopicAddPraisePresenter
import com.qq.ac.android.reader.comic.data.TopicItemWrapper
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.ChapterTopicPreload

import org.greenrobot.eventbus.EventBus

class ComicTopicItemDelegate(private val chapterTopicPreload: ChapterTopicPreload) : ItemViewDelegate<TopicItemWrapper, ComicTopicItemDelegate.ComicTopicItemViewHolder>() {

    class ComicTopicItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView = itemView as TopicIndentationCardView
    }

    /**
     * One config object, shared by every card this delegate creates.
     */
    private val config = IndentationCardView.Config().apply {
        setShowAuthor(false)
        setShowReply(false)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ComicTopicItemViewHolder {
        LogUtil.debugWithTag("ComicTopicItemDelegate", "onCreateViewHolder: ")
        val cardView = chapterTopicPreload.getChapterTopicItem()
        cardView.setConfig(config)
        return ComicTopicItemViewHolder(cardView)
    }

    override fun onBindViewHolder(holder: ComicTopicItemViewHolder, item: TopicItemWrapper) {
        val topic = item.topic
        val context = holder.cardView.context
        // Lets the topic id be read back from the view alone.
        holder.cardView.setTag(R.id.tag_comic_reader_topic_item, item.topic.topicId)
        // The card's context must implement IReport; the cast throws otherwise.
        holder.cardView.setMtaInfo(context as IReport, "chapterTopic", item.reportKey())
        holder.cardView.setPageFrom(0)
        holder.cardView.setMsg(topic, -1, topic.localIndex, item.tagId)
        holder.cardView.setCallback(object : TopicIndentationCardView.Callback {
            override fun onPraiseChanged(t: Topic?, isAdd: Boolean, praiseNum: Int) {
                t?.let {
                    // Topics without an id are skipped, so no request, task update or event is
                    // sent for them.
                    if (!TextUtils.isEmpty(it.topicId)) {
                        TopicAddPraisePresenter.addPraise(it.topicId, it.targetType, null, isAdd)
                        // This cast requires the card's context to be an Activity and throws
                        // otherwise.
                        UserTaskHelper.onAddGood(holder.cardView.context as Activity)
                        EventBus.getDefault().post(PraiseRefreshEvent(it.topicId, praiseNum, 1))
                    }
                }
            }
        })
    }

    override fun getItemId(item: TopicItemWrapper): Long {
        // The id is the topic id's hash code widened to Long with its sign kept. Distinct topic
        // ids can share a hash code, so two rows may end up with the same id.
        return item.topic.topicId.hashCode().toLong()
    }

    private fun TopicItemWrapper.reportKey(): String {
        // Joins the chapter id with 1 for the last chapter or 0 otherwise. For example, chapter
        // "12" on the last chapter gives "12_1". A null detailId or chapterId throws via !!.
        return "${this.detailId?.chapterId!!}_${if(isLastChapter()) 1 else 0}"
    }

    companion object
}
