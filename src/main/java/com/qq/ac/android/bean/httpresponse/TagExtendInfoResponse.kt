/*
 * Response that exposes the two optional parts of its tag extension payload through null-safe
 * getters.
 */
package com.qq.ac.android.bean.httpresponse

data class TagExtendInfoResponse(var data: TagExtendInfo) : BaseResponse() {
    fun getRelatedTag(): RelatedTag? = info()?.relatedTagsInfo

    fun getTalentRankInfo(): TalentRankInfo? = info()?.talentRankInfo

    private fun info(): TagExtendInfo? = data
}
