package com.qq.ac.android.reader.comic.data.bean

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.Picture

import java.io.Serializable
import java.util.ArrayList

/**
 * 漫画章节信息
 *
 */
data class PictureInfo(
    @SerializedName("base_url") val baseUrl: String?, //高清图片url
    @SerializedName("hd_width") val hdWidth: Int,//高清宽度
    @SerializedName("picture_suffix") val pictureSuffix: String?, //图片后缀
    @SerializedName("total_picture_count") val totalPictureCount: Int,//图片总数
    @SerializedName("picture_list") val pictureList: ArrayList<Picture>,//图片列表
    @SerializedName("image_source") val supportHDType: String,//是否支持高清图
) : Serializable
