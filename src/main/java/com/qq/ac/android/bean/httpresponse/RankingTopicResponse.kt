/*
 * Wraps a RankingData payload and reaches into its nested topic list, paging state and ranking
 * rule through null-safe accessors.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.TopicList

data class RankingTopicResponse(
        var data: RankingData?
) : BaseResponse() {
    /**
     * The only accessor here that can return null, which it does when data, topicList or list is
     * absent.
     */
    fun getTopicList(): List<Topic>? {
        return data?.topicList?.list
    }

    /**
     * Falls back to "" when data, topicList or nextPageId is missing.
     */
    fun getNextPageId(): String {
        return data?.topicList?.nextPageId ?: ""
    }

    fun hasMore(): Boolean {
        return data?.topicList?.hasMore() ?: false
    }

    fun notEmpty(): Boolean {
        return data?.topicList?.list?.isNotEmpty() ?: false
    }

    fun getRankingRule(): String {
        return data?.rankingRule ?: ""
    }
}
