/*
 * Wraps an image media entity with upload bookkeeping: a random upload id, result URL, state code,
 * progress and error message; equality and hashing follow the wrapped entity alone.
 */
package com.qq.ac.android.album.upload.data

import android.text.TextUtils
import com.qq.ac.android.bean.BaseMediaEntity
import com.qq.ac.android.bean.ImageMediaEntity
import java.util.UUID

data class UploadMediaWrapper(
        val mediaEntity: ImageMediaEntity
) : BaseMediaEntity() {
    var uploadId: String? = null
    var uploadUrl: String? = null
    // 2 上传成功
    var uploadState = 0
    var uploadProcess = -1
    var uploadErrMsg: String? = null

    fun generateUploadId(){
        uploadId = UUID.randomUUID().toString()
    }

    fun copyFrom(entity: ImageMediaEntity){
        mediaEntity.copyFrom(entity)
    }

    /**
     * Upload fields are ignored, so wrappers around equal entities match in any upload state.
     */
    override fun equals(other: Any?): Boolean {
        return if(other is UploadMediaWrapper){
            mediaEntity == other.mediaEntity
        }else{
            false
        }
    }

    override fun hashCode(): Int {
        return mediaEntity.hashCode()
    }

    fun isUploadSuccess():Boolean{
        // State 2 without a URL still counts as not uploaded.
        return uploadState == 2 && !TextUtils.isEmpty(uploadUrl)
    }
}
