/*
 * Keeps the circle tags a user picks while publishing, and saves and restores that pick as a draft
 * file. obtainModel turns the entry page and request code into a key. That key names the ViewModel
 * instance in the fragment's store and also picks the draft file. addTag and removeTag change the
 * list inside selectedTags in place and then post it again. writeDraft serializes that list, and
 * readDraft or loadTags bring it back. Only the image-text key and the vote key use drafts; with
 * the video key, drafts are neither read nor written.
 */
package com.qq.ac.android.community.publish.tag.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qq.ac.android.bean.httpresponse.TopicAddResponse
import com.qq.ac.android.community.publish.data.PostTagDraft
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail
import com.qq.ac.android.community.publish.util.PublishUtil
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.manager.PathManager
import com.tencent.livetobsdk.utils.FileUtil

class PostTagSelectModel constructor(val key: String) : ViewModel() {
    companion object {

        /**
         *  @param publishType 标签的上个页面
         */
        fun obtainModel(fragment: Fragment, type: Int, publishType: String): PostTagSelectModel {
            // The same key is used as the ViewModelProvider key, so callers asking for the same
            // publish kind on one fragment get one shared instance.
            val key = resolveDraftKey(type, publishType)
            return ViewModelProvider(fragment, PostTagSelectFactory(fragment)).get(key, PostTagSelectModel::class.java)
        }

        /**
         * Example: publishType "1" or "4" with a publish request code gives "topic_video_publish",
         * and without one gives "topic_image_text_video". "2" gives "topic_vote". Any other value,
         * such as "3", falls back to the image-text key.
         */
        fun resolveDraftKey(type: Int, publishType: String): String = when (publishType) {
            FROM_CIRCLE_PAGE, FROM_CIRCLE_BOTTOM -> if (PublishUtil.isPublishRequestCode(type))
                CIRCLE_VIDEO_DRAFT else CIRCLE_IMAGE_TEXT_DRAFT
            FROM_VOTE_PAGE -> CIRCLE_VOTE_DRAFT
            else -> CIRCLE_IMAGE_TEXT_DRAFT
        }

        const val FROM_CIRCLE_PAGE = "1"
        const val FROM_VOTE_PAGE = "2"
        const val FROM_CIRCLE_BOTTOM = "4"
        private const val CIRCLE_VOTE_DRAFT = "topic_vote"
        private const val CIRCLE_IMAGE_TEXT_DRAFT = "topic_image_text_video"
        private const val CIRCLE_VIDEO_DRAFT = "topic_video_publish"

        fun getDraftPath(publishType: String): String {
            // The key and "_draft" are appended to the files dir with plain concatenation, e.g.
            // key "topic_vote" ends the path in "topic_vote_draft".
            return PathManager.getFilesDataDir() + publishType + "_draft"
        }

        fun writeDraftInner(draft: PostTagDraft, filePath: String) {
            FileUtil.writeObj2File(draft, filePath)
        }

        /**
         * Only the image-text and vote files are deleted, because the video key never gets a draft
         * written through writeDraft.
         */
        fun clearDrafts() {
            FileUtil.deleteFile(getDraftPath(CIRCLE_IMAGE_TEXT_DRAFT))
            FileUtil.deleteFile(getDraftPath(CIRCLE_VOTE_DRAFT))
        }

        /**
         * Lets code without a model instance write straight to the image-text draft file.
         */
        fun saveImageTextDraft(postTagDraft: PostTagDraft): Unit{
            writeDraftInner(postTagDraft, getDraftPath(CIRCLE_IMAGE_TEXT_DRAFT))
        }
    }

    /**
     * Computed from key on first access, so it matches the file that resolveDraftKey chose.
     */
    val filePath: String by lazy { getDraftPath(key) }

    val keyedTagList: MutableLiveData<Pair<String, ArrayList<TagDetail>?>> =
            MutableLiveData()
    // 已选择的数据
    val selectedTags: MutableLiveData<ArrayList<TagDetail>> = MutableLiveData()
    val recommendTags: MutableLiveData<ArrayList<TagDetail>> = MutableLiveData()
    val searchTags: MutableLiveData<ArrayList<TagDetail>> = MutableLiveData()
    val publishResult: MutableLiveData<Pair<Boolean?, String>> = MutableLiveData()
    val addTopicResult: MutableLiveData<Triple<Boolean, TopicAddResponse?, String>> =
            MutableLiveData()


    /**
     * Copies the current selection into a new draft. If nothing is selected, an empty draft is
     * written, which replaces any earlier file.
     */
    fun writeDraft() {
        if (!supportsDraft()) {
            return
        }
        val draft = PostTagDraft()
        selectedTags.value?.forEach {
            draft.selectTagList.add(it)
        }
        writeDraftInner(draft, filePath)
    }



    fun postAddTopicResult(result: Boolean, response: TopicAddResponse?, topicType: String) {
        addTopicResult.postValue(Triple(result, response, topicType))
    }


    fun removeTag(response: TagDetail) {
        // Matches by tagId rather than object equality, removes only the first match and posts the
        // same list instance back.
        val topicList = selectedTags.value ?: return
        val topicTarget= topicList.firstOrNull { it.tagId == response.tagId }
        topicTarget?.run {
            topicList.remove(topicTarget)
            selectedTags.postValue(topicList)
        }
    }

    /**
     * Skips duplicates by tagId and caps the list at 6: with 6 already chosen, a seventh only
     * shows a toast, yet the list is still posted. Returns true in every case. postValue delivers
     * later on the main thread, so selectedTags.value read right after this call may still hold
     * the old list, or null on the first add.
     */
    fun addTag(response: TagDetail): Boolean {
        val topicList = selectedTags.value
        if(topicList!=null){
            // 列表已经存在，略过
            val currentItem = topicList.firstOrNull { it.tagId == response.tagId }
            if (currentItem == null) {
                if (topicList.size < 6) {
                    topicList.add(response)
                } else {
                    ToastHelper.showCurrentCenterToast("最多可选6个圈子哦")
                }
            }
            selectedTags.postValue(topicList)
        }else{
            val newTopicList = ArrayList<TagDetail>()
            newTopicList.add(response)
            selectedTags.postValue(newTopicList)
        }

       return true
    }

    /**
     * Compares tagIds through safe calls; a null tagDetail matches any item whose tagId is null.
     */
    fun containsTag(tagDetail: TagDetail?): Boolean {
        return selectedTags.value?.firstOrNull { it?.tagId == tagDetail?.tagId } != null
    }

    fun readDraft(): ArrayList<TagDetail>? {
        if (!supportsDraft()) {
            return null
        }
        // Any read or cast failure is logged and gives null, the same result as having no draft.
        return try {
            val obj: PostTagDraft? = FileUtil.readObjFromFile(filePath) as? PostTagDraft
            obj?.selectTagList
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Puts the tags of the saved draft, if there is one, into the selection. */
    fun loadTags() {
        // When there is no draft, the current selection is left untouched.
        readDraft()?.let { selectedTags.postValue(it) }
    }

    fun deleteDraft() {
        // Deletes without checking supportsDraft.
        FileUtil.deleteFile(filePath)
    }


    fun supportsDraft(): Boolean {
         return key == CIRCLE_IMAGE_TEXT_DRAFT || key == CIRCLE_VOTE_DRAFT
    }
}
