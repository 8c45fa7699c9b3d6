/*
 * Teen-mode chapter response extending ApiResponse; data may be null, in which case no picture
 * list is available.
 */
package com.qq.ac.android.reader.comic.data.bean

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.Picture
import com.qq.ac.android.bean.httpresponse.ApiResponse

import java.io.Serializable
import java.util.ArrayList

/**
 * 青少年模式漫画章节信息
 *
 */
data class PictureTeenResponse(val data: PictureTeenData?) : ApiResponse(), Serializable {

    /**
     * The count comes from its own JSON key, not from pictureList.
     */
    data class PictureTeenData(
        @SerializedName("picture_list") val pictureList: ArrayList<Picture>,//图片列表
        @SerializedName("picture_count") val pictureCount: Int //图片数量
    ) : Serializable
}
