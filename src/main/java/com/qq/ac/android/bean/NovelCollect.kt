/*
 * Holds one collected novel, extending NovelBook with Gson-mapped collection fields and derived
 * reading positions. Identity rests only on targetId, because equals, hashCode and toString ignore
 * every other field. Two entries with the same targetId therefore match in sets and maps, even if
 * their progress differs.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.readengine.bean.NovelBook
import com.qq.ac.android.utils.StringUtil

data class NovelCollect(var targetId: String) :NovelBook()
{
    var hasNew:Boolean = false
    var isSelect:Boolean = false
    @SerializedName("cover_url")
    var coverUrl:String? = null
    @SerializedName("collection_time")
    var collectionTime: Long = 0
    @SerializedName("target_type")
    var targetType: Int? = 0
    @SerializedName("lated_seqno")
    var latedSeqno: Int? = 0
    @SerializedName("read_no")
    var readNo: Int? = 0
    @SerializedName("sub_id")
    var subId: Int? = 0
    @SerializedName("favourite_state")
    var favouriteState: Int? = 0
    @SerializedName("modify_time")
    var modifyTime: Long? = 0
    @SerializedName("create_time")
    var createTime: Long? = 0
    @SerializedName("chapter_seqno")
    var chapterSeqno: Int? = 0
    @SerializedName("chapter_title")
    var chapterTitle: String? = null
    @SerializedName("is_favourite_edit")
    var isFavouriteEdit: Boolean = false
    @SerializedName("op_flag")
    var opFlag: Int? = 0

    /**
     * Uses NovelBook's novelId when StringUtil finds it non-empty, and falls back to targetId
     * otherwise.
     */
    val id: String get() {
        val finalTargettId = if(StringUtil.isEmptyOrNullString(novelId)) {
            targetId
        } else {
            novelId ?: targetId
        }

        return finalTargettId
    }

    /**
     * A positive chapterSeqno wins; otherwise readNo is used, or 0 when it is null. For example,
     * chapterSeqno 0 and readNo 5 give 5.
     */
    val lastReadNo: Int
        get() {
            if (chapterSeqno != null && chapterSeqno!! > 0) {
                return chapterSeqno ?: 0
            }

            return readNo ?: 0
        }

    /**
     * Uses NovelBook's lastSeqno when it is above 0, otherwise latedSeqno, or 0 when that is null.
     */
    val latedSeqnoOrLastSeqno: Int
        get() {
            if (lastSeqno > 0) {
                return lastSeqno
            }

            return latedSeqno ?: 0
        }

    /**
     * Only state 2 counts; null or any other value gives false.
     */
    fun isFavourite(): Boolean {
        return favouriteState == 2
    }

    /**
     * 本漫画是否已完结
     */
    fun isFinish(): Boolean {
        return finishState == 2
    }

    /**
     * 收藏是否是有效
     * @return true有效
     */
    val isValid: Boolean
        get() = validState != 1

    /**
     * Compares targetId only, matching hashCode below, so a collected entry is found again after
     * its other fields change.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }

        if (o !is NovelCollect) {
            return false
        }

        val that = o as NovelCollect?

        return targetId == that!!.targetId
    }

    override fun hashCode(): Int {
        return targetId.hashCode()
    }

    override fun toString(): String {
        return "NovelCollect(targetId=$targetId)"
    }
}
