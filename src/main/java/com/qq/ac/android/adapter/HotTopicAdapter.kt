package com.qq.ac.android.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.community.CommonTopicView
import com.qq.ac.android.view.interfacev.ITopic

/**
 * The hot topic ranking's topic list (or a tag's hot topics when tagId is given), with the topic
 * rows, praise and follow handling of TopicAdapter. Each topic row is a ConstraintLayout
 * (item_hot_topic) holding the CommonTopicView, as HotTopicActivity's exposure report reads the
 * shown rows; TopicAdapter binds, refreshes and releases the card through the row's TopicHolder.
 */
class HotTopicAdapter(activity: Activity, iView: ITopic, pageId: Int, tagId: String?) : TopicAdapter(activity, iView, pageId, tagId) {

    /** A topic row: the ConstraintLayout, and the holder of the card it wraps. */
    class RowHolder(row: ConstraintLayout) : RecyclerView.ViewHolder(row) {
        val card = TopicHolder(row.getChildAt(0) as CommonTopicView)
    }

    private fun card(holder: RecyclerView.ViewHolder): RecyclerView.ViewHolder = if (holder is RowHolder) holder.card else holder

    override fun createTopicViewHolder(): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(activity).inflate(R.layout.item_hot_topic, null) as ConstraintLayout
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return RowHolder(row)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = super.onBindViewHolder(card(holder), position)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = super.onViewRecycled(card(holder))

    override fun refreshPraiseState(holder: RecyclerView.ViewHolder, position: Int) = super.refreshPraiseState(card(holder), position)

    override fun updateTopicStatus(holder: RecyclerView.ViewHolder, position: Int, topicId: String?) =
        super.updateTopicStatus(card(holder), position, topicId)

    override fun updatePraiseCount(holder: RecyclerView.ViewHolder, position: Int, topicId: String?, targetType: Int, goodCount: Int) =
        super.updatePraiseCount(card(holder), position, topicId, targetType, goodCount)
}
