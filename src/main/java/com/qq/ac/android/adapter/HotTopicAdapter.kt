package com.qq.ac.android.adapter

import android.app.Activity
import com.qq.ac.android.view.interfacev.ITopic

/**
 * The hot topic ranking's topic list (or a tag's hot topics when tagId is given), with the topic
 * rows, praise and follow handling of TopicAdapter.
 */
class HotTopicAdapter(activity: Activity, iView: ITopic, pageId: Int, tagId: String?) : TopicAdapter(activity, iView, pageId, tagId)
