/*
 * Holds the album picker's current selection as an ordered image list and a video list, kept in
 * memory and carried between screens through Intent extras. putSelected writes both lists into an
 * Intent under private keys, and obtainResult reads them back, replacing whatever was held, so
 * only this class decodes what it wrote. Single image adds skip entries already present by
 * equality, while video adds and the bulk image add append without that check. The video accessors
 * read only the first video held.
 */
package com.qq.ac.android.album

import android.content.Intent
import com.qq.ac.android.bean.ImageMediaEntity
import com.qq.ac.android.bean.VideoMediaEntity
import java.io.Serializable

class AlbumSelectHelper : Serializable {
    private val selectImageList = ArrayList<ImageMediaEntity>()

    private val selectVideoList = ArrayList<VideoMediaEntity>()

    fun addImage(imageMediaEntity: ImageMediaEntity) {
        if (!selectImageList.contains(imageMediaEntity)) {
            selectImageList.add(imageMediaEntity)
        }
    }

    fun addVideo(videoMediaEntity: VideoMediaEntity) {
        selectVideoList.add(videoMediaEntity)
    }

    fun clearImage() {
        selectImageList.clear()
    }

    fun clearVideo() {
        selectVideoList.clear()
    }

    fun containsImage(imageMediaEntity: ImageMediaEntity): Boolean {
        return selectImageList.contains(imageMediaEntity)
    }

    fun getImageCount(): Int {
        return selectImageList.size
    }

    /**
     * The index follows selection order and is -1 when the image is not selected.
     */
    fun getImagePosition(imageMediaEntity: ImageMediaEntity): Int {
        return selectImageList.indexOf(imageMediaEntity)
    }

    /**
     * Throws IndexOutOfBoundsException unless i is in 0 until getImageCount().
     */
    fun getSelectImage(i: Int): ImageMediaEntity {
        return selectImageList[i]
    }

    /**
     * Returns the backing list itself, so later adds and removes show through it.
     */
    fun getSelectImageList(): List<ImageMediaEntity> {
        return selectImageList
    }

    fun getSelectVideo(): VideoMediaEntity? {
        return if (selectVideoList.size > 0) selectVideoList[0] else null
    }

    fun getSelectVideoId(): String? {
        // Checks the count first so an empty selection yields null instead of throwing.
        return if (getVideoCount() > 0) selectVideoList[0].id else null
    }

    fun getSelectVideoPath(): String? {
        return if (getVideoCount() > 0) selectVideoList[0].path else null
    }

    fun getVideoCount(): Int {
        return selectVideoList.size
    }

    fun obtainResult(intent: Intent) {
        obtainSelectImage(intent)
        obtainSelectVideo(intent)
    }

    private fun obtainSelectImage(intent: Intent) {
        // Clearing before the type check means a missing or non-List extra leaves the selection
        // empty, and elements of any other type are dropped.
        val list = intent.getSerializableExtra(EXTRA_RESULT_SELECTION_IMAGE)
        selectImageList.clear()
        if (list is List<*>) {
            for (obj in list) {
                if (obj is ImageMediaEntity) {
                    selectImageList.add(obj)
                }
            }
        }
    }

    private fun obtainSelectVideo(intent: Intent) {
        val list = intent.getSerializableExtra(EXTRA_RESULT_SELECTION_VIDEO)
        selectVideoList.clear()
        if (list is List<*>) {
            for (obj in list) {
                if (obj is VideoMediaEntity) {
                    selectVideoList.add(obj)
                }
            }
        }
    }

    fun putSelected(intent: Intent) {
        // The casts hold because ArrayList implements Serializable, which lets putExtra pick its
        // Serializable overload.
        intent.putExtra(EXTRA_RESULT_SELECTION_IMAGE, selectImageList as Serializable)
        intent.putExtra(EXTRA_RESULT_SELECTION_VIDEO, selectVideoList as Serializable)
    }

    fun removeImage(imageMediaEntity: ImageMediaEntity) {
        selectImageList.remove(imageMediaEntity)
    }

    companion object {
        private const val EXTRA_RESULT_SELECTION_IMAGE = "extra_result_selection_image"
        private const val EXTRA_RESULT_SELECTION_VIDEO = "extra_result_selection_video"
    }

    fun addImage(list: List<ImageMediaEntity>) {
        selectImageList.addAll(list)
    }
}
