package com.qq.ac.android.bean.httpresponse

/**
 * Each accessor reads through data and may return null.
 */
data class TagExtendInfoResponse(var data: TagExtendInfo) : BaseResponse() {
    fun getRelatedTag(): RelatedTag? = data.relatedTagsInfo

    fun getTalentRankInfo(): TalentRankInfo? = data.talentRankInfo
}
