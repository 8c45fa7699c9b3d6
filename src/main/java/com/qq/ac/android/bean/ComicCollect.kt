/*
 * Extends Comic with fields for a collection list that Gson parses, such as read number, update
 * tag and favourite and edit-selection flags. Only mTargetId is in the primary constructor, so the
 * generated equals and hashCode compare the target id alone. The setters write to storage with
 * other names: collect time goes to the inherited createTime, and last read time goes to
 * modifyTime.
 */
package com.qq.ac.android.bean

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.utils.StringUtil

data class ComicCollect(@SerializedName("target_id") var mTargetId: String) : Comic() {

    @SerializedName("read_no")
    var readNo: Int = 0

    @SerializedName("update_tag")
    var updateTag: String = ""

    @SerializedName("is_favourite_edit")
    var isFavouriteEdit: Boolean = false

    @SerializedName("favourite_state")
    var mFavouriteState: Int = 0

    @SerializedName("sub_id")
    var subId: Int = 0

    @SerializedName("modify_time")
    var modifyTime: Long = 0

    @SerializedName("is_edit_select")
    var isEditSelect: Boolean = false

    fun setCollectTime(collectTime: Long) {
        createTime = collectTime
    }

    fun setLastReadTime(lastReadTime: Long) {
        modifyTime = lastReadTime
    }

    fun setFavouriteState(favouriteState: Int) {
        mFavouriteState = favouriteState
    }

    fun getTargetId(): String {
        return mTargetId
    }

    /**
     * Favourited only when the state is exactly 2.
     */
    fun isFavourite(): Boolean {
        return mFavouriteState == 2
    }

    fun hasUpdateTag(): Boolean {
        return !TextUtils.isEmpty(updateTag)
    }

    /**
     * H5 only when the target type is 4 and a detail URL is present, so type 4 with an empty URL
     * gives false.
     */
    override fun isH5Comic(): Boolean {
        return targetType == 4 && !StringUtil.isEmptyOrNullString(comicDetailUrl)
    }

    fun isValid(): Boolean {
        return getValidState() != 1
    }

}
