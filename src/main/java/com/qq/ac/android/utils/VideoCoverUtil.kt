package com.qq.ac.android.utils

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import com.qq.ac.android.library.manager.PathManager
import java.io.File
import java.io.FileOutputStream

/**
 * Cover pictures of local videos, made once from the video and kept in the cover directory.
 */
object VideoCoverUtil {
    /** The cover's path, or null when the video gives no frame. */
    fun getCoverPath(videoPath: String): String? {
        val cover = File(PathManager.getVideoCoverDir(), Md5Utils.getStringMd5(videoPath) + ".jpg")
        if (cover.exists()) {
            return cover.path
        }
        @Suppress("DEPRECATION")
        val frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND) ?: return null
        FileOutputStream(cover).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return cover.path
    }
}
