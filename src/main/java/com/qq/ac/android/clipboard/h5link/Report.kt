package com.qq.ac.android.clipboard.h5link

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 上报数据
 */
data class Report(
    @SerializedName("test_id")
    var testId: String?,
    @SerializedName("bucket_id")
    var bucketId: String?,
    var ext1: String?,
    var ext2: String?,
    var ext3: String?
): Serializable
