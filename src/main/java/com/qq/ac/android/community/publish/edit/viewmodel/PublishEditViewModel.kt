/*
 * Keeps one publish draft in a fixed file under the app's files directory, stored through FileUtil
 * object serialisation. buildDraft copies the editor's current text, selected images, video and
 * finished image uploads into a PublishEditDraft, and writeDraft stores it. loadDraft reads it
 * back. The companion lets callers write or delete the same file without a ViewModel instance.
 */
package com.qq.ac.android.community.publish.edit.viewmodel

import androidx.lifecycle.ViewModel
import com.qq.ac.android.album.AlbumSelectHelper
import com.qq.ac.android.album.upload.data.UploadMediaWrapper
import com.qq.ac.android.community.publish.data.PublishEditDraft
import com.qq.ac.android.library.manager.PathManager
import com.qq.ac.android.utils.LogUtil
import com.tencent.livetobsdk.utils.FileUtil

class PublishEditViewModel : ViewModel() {

    /**
     * Returns a fresh empty draft if the read yields null or throws, which includes a stored
     * object of the wrong type failing the cast.
     */
    fun loadDraft(): PublishEditDraft {
        LogUtil.infoWithTag("PublishEditViewModel", "loadDraft: $filePath")
        try {
            return (FileUtil.readObjFromFile(filePath) as PublishEditDraft?) ?: PublishEditDraft()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return PublishEditDraft()
    }

    fun saveDraft(
            content: String?,
            albumSelectHelper: AlbumSelectHelper,
            imageStateMap: HashMap<String, UploadMediaWrapper>
    ) {
        LogUtil.infoWithTag("PublishEditViewModel", "saveDraft: $filePath")
        val draft = buildDraft(content, albumSelectHelper, imageStateMap)
        writeDraft(draft, filePath)
    }

    /**
     * Image paths and ids are appended at the same index, so the two lists stay parallel. An
     * upload URL is recorded, keyed by image id, only for images whose state in imageStateMap
     * reports success. The video fields are set only when a video is selected and otherwise keep
     * their defaults.
     */
    fun buildDraft(content: String?, albumSelectHelper: AlbumSelectHelper, imageStateMap: HashMap<String, UploadMediaWrapper>): PublishEditDraft {
        val draft = PublishEditDraft()
        draft.content = content
        //图片数量
        if (albumSelectHelper.getImageCount() > 0) {
            for (i in 0 until albumSelectHelper.getImageCount()) {
                val image = albumSelectHelper.getSelectImage(i)
                draft.imagePath.add(image.path)
                draft.imageId.add(image.id)
                val uploadState = imageStateMap[image.id]
                if (uploadState != null && uploadState.isUploadSuccess()) {
                    draft.uploadUrlMap[image.id] = uploadState.uploadUrl!!
                }
            }
        }

        // 视频
        if (albumSelectHelper.getVideoCount() > 0) {
            draft.videoPath = albumSelectHelper.getSelectVideoPath()
            draft.videoId = albumSelectHelper.getSelectVideoId()
        }
        return draft
    }


    companion object {
        /**
         * Computed once on first use, while draftPath below recomputes the path on every read.
         */
        private val filePath by lazy { draftPath }

        fun deleteDraft() {
            FileUtil.deleteFile(filePath)
        }

        /**
         * The file name is appended straight onto the directory string that PathManager returns.
         */
        val draftPath: String
            get() = PathManager.getFilesDataDir() + "publish_draft"

        /**
         * Writes an already built draft to the same file that loadDraft reads.
         */
        fun saveDraft(publishDraft: PublishEditDraft) {
            writeDraft(publishDraft, draftPath)
        }

        fun writeDraft(publishDraft: PublishEditDraft, filePath: String) {
            FileUtil.writeObj2File(publishDraft, filePath)
        }
    }
}
