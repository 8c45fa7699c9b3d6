/*
 * Gson-mapped extension data for a tag, holding related tags and talent ranking, either of which
 * may be absent.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class TagExtendInfo(@SerializedName("related_tags_info")
                         var relatedTagsInfo: RelatedTag?,

                         @SerializedName("talent_rank_info")
                         var talentRankInfo: TalentRankInfo?)
