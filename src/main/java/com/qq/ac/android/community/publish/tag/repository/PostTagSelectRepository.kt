/*
 * Runs the tag and topic network calls behind the post publish screen and hands the results to a
 * PostTagSelectModel. Each public method starts its own GlobalScope coroutine on the IO
 * dispatcher, so calls return at once and results arrive later, through postValue on the model's
 * LiveData fields or through its addTag and postAddTopicResult methods. checkDefaultAndDraftTag is
 * the main path: buildTagIdParams joins fixed or draft tag ids with recent-used tag ids into one
 * query, then fillTagLists splits the response into selected and recommended tags. Most failures
 * are caught and dropped, so observers simply receive nothing.
 */
package com.qq.ac.android.community.publish.tag.repository

import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.TopicAddResponse
import com.qq.ac.android.community.publish.data.PublishTopicParams
import com.qq.ac.android.community.publish.tag.viewmodel.PostTagSelectModel
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagAddResponse
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagRecommendsResponse
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagSearchResponse
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.db.facade.RecentUsedTagFacade
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class PostTagSelectRepository(val modelPost: PostTagSelectModel) {
    // 标签最多可选项数量
    private val maxTagCount = 10
    // 创建者和草稿最大加载数
    private val maxDefaultTagCount = 6

    /**
     * Asks for recommended tags of type topic_publish and puts the topicPublish list into
     * searchTags; a failed response or any exception leaves searchTags unchanged.
     */
    fun getRecommendTag() {
        GlobalScope.launch(Dispatchers.IO) {
            val params = hashMapOf("type" to "topic_publish")
            val url = RequestHelper.buildUrl("CommunityTag/recommendList")
            try {
                val tagRecommendsResponse = RequestHelper.postFormObject(url, params, TagRecommendsResponse::class.java)
                if (tagRecommendsResponse?.isSuccess() == true) {
                    modelPost.searchTags.postValue(tagRecommendsResponse.data?.topicPublish)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Searches tags by title and posts two values on success: the result list paired with the
     * query, then the isHitTag flag paired with the same query.
     */
    fun searchTag(tag: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["title"] = tag
            val url = RequestHelper.buildUrl("CommunityTag/search")
            try {
                val tagListResponse = RequestHelper.postFormObject(url, params, TagSearchResponse::class.java)
                if (tagListResponse?.isSuccess() == true) {
                    modelPost.keyedTagList.postValue(Pair(tag, tagListResponse.data?.searchList))
                    modelPost.publishResult.postValue(Pair(tagListResponse.data?.isHitTag, tag))
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 创建者即是作者添加为固定tag
     */
    fun checkDefaultAndDraftTag(detail: TagDetail?, loadDraft: Boolean) {
        // Nothing is posted unless getFakedUin returns a value, so with no value the selected and
        // recommended lists stay as they were.
        GlobalScope.launch(Dispatchers.IO) {
            if (LoginManager.getFakedUin() != null) {
                val defTagList: ArrayList<TagDetail> = arrayListOf()
                detail?.let {
                    defTagList.add(it)
                }

                val draftTagList = modelPost.readDraft()
                val tempDraftTagList = arrayListOf<TagDetail>()
                // With loadDraft the draft tags are used, or an empty list if there are none, and
                // detail is ignored; without it the list holds only detail, or is empty when
                // detail is null.
                val finalDraftTagList = if (loadDraft) {
                    if (draftTagList.isNullOrEmpty().not())
                        draftTagList!!
                    else tempDraftTagList
                } else {
                    defTagList
                }
                val (defTagIdList, draftTagIdList, idParams) = buildTagIdParams(finalDraftTagList)
                val params = hashMapOf("tag_ids" to idParams.toString())
                val url = RequestHelper.buildUrlWithParams("CommunityTag/baseInfoMap", params)
                try {
                    val responseString = RequestHelper.getString(url)
                    val jsonResp = JSONObject(responseString)
                    // Only error_code 2 is treated as success; any other code, a bad JSON body or
                    // a request exception leaves both lists untouched.
                    if (jsonResp.getInt("error_code") == 2) {
                        // 解析标签id，并对比结果列表，剔除不正确的id
                        val selectedTags = arrayListOf<TagDetail>()
                        val recommendTags = arrayListOf<TagDetail>()
                        // Only when the draft is not loaded is the passed-in detail locked, so
                        // fillTagLists sets canDel to false on it.
                        val del_tag_id: String? = if (loadDraft) null else detail?.tagId

                        fillTagLists(
                            jsonResp,
                            defTagIdList,
                            selectedTags,
                            draftTagIdList,
                            recommendTags,
                            del_tag_id
                        )
                        // Recommended tags are posted before selected tags.
                        modelPost.recommendTags.postValue(recommendTags)
                        modelPost.selectedTags.postValue(selectedTags)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Returns the fixed ids, the recent-used ids and one pipe-joined id string covering both. For
     * example, tagList [a, b] with recent tags [c] gives "a|b|c", [a, b] and [c].
     */
    private fun buildTagIdParams(tagList: ArrayList<TagDetail>?): Triple<ArrayList<String?>, ArrayList<String?>, StringBuilder> {
        val recentTagList =
            RecentUsedTagFacade.instance.recentTags.let {
                // An empty recent list is turned into null, so the loop below is skipped.
                if (it.isNullOrEmpty()) {
                    null
                } else {
                    it
                }
            }

        val defTagIdList = arrayListOf<String?>()
        val draftTagIdList = arrayListOf<String?>()
        val tagIdParams = StringBuilder()
        tagList?.forEachIndexed { index, it ->
            if (defTagIdList.size < maxDefaultTagCount) {
                if (index != 0) {
                    tagIdParams.append("|")
                }
                tagIdParams.append(it?.tagId)

                // 保存固定的tagid
                defTagIdList.add(it?.tagId)
            }
        }
        recentTagList?.forEachIndexed { index, it ->
            if (index != 0 || tagIdParams.isNotEmpty()) {
                tagIdParams.append("|")
            }
            tagIdParams.append(it?.tagId)

            // 保存最近使用的tagid
            draftTagIdList.add(it?.tagId)
        }

        return Triple(defTagIdList, draftTagIdList, tagIdParams)
    }

    @Throws(JSONException::class)
    private fun fillTagLists(
        jsonResp: JSONObject?,
        defTagIdList: ArrayList<String?>?,
        selectedTags: ArrayList<TagDetail>,
        draftTagIdList: ArrayList<String?>?,
        recommendTags: ArrayList<TagDetail>,
        deletedTagId: String?
    ) {
        // A missing data or base_info_map object throws JSONException out of this method, into the
        // caller's catch, so neither list is posted.
        val data = jsonResp?.getJSONObject("data")
        val base_info_map = data?.getJSONObject("base_info_map")
        defTagIdList?.forEach {
            try {
                // Each id is looked up as a key whose value is a tag JSON string; a missing key
                // throws, and the per-item catch drops only that id.
                val keyTagInfo = base_info_map?.getString(it)
                val tagDetail = GsonUtil.getInstance().json2Obj(keyTagInfo, TagDetail::class.java)
                if (tagDetail != null) {
                    if (tagDetail.tagId == deletedTagId) { // 默认标签不可删除
                        tagDetail.canDel = false
                    }
                    selectedTags.add(tagDetail)
                }
            } catch (e: Exception) {
            }
        }
        // The recent-used ids are handled after the fixed ids, so a tag in both lists can show up
        // as selected and as recommended.
        draftTagIdList?.forEach {
            try {
                val keyTagInfo = base_info_map?.getString(it)
                val tagDetail = GsonUtil.getInstance().json2Obj(keyTagInfo, TagDetail::class.java)
                // A recent id whose info parses to null is removed from the recent-used store;
                // parsed tags fill recommendTags up to maxTagCount (10).
                if (tagDetail == null) {
                    // 去删除已移除的tagId
                    RecentUsedTagFacade.instance.deleteByTagId(it!!)
                } else if (recommendTags.size < maxTagCount) {
                    recommendTags.add(tagDetail)
                }
            } catch (e: Exception) {
            }
        }
    }

    fun saveRecentUseTag(data: ArrayList<TagDetail>?) {
        GlobalScope.launch(Dispatchers.IO) {
            // A null or empty list is not saved, so the stored recent tags are kept.
            if (data.isNullOrEmpty().not()) {
                RecentUsedTagFacade.instance.saveRecentTags(data!!)
            }
        }
    }

    fun addTopic(
        params: PublishTopicParams?,
        topicType: String
    ) {
        // A null params value passes a null map to the request.
        val param = params?.genMap()
        val url = RequestHelper.buildUrl("Community/addTopic")
        var response: TopicAddResponse? = null
        try {
            GlobalScope.launch(Dispatchers.IO) {
                response = RequestHelper.postFormObject(url, param, TopicAddResponse::class.java)
                // The model gets true only for a non-null response whose isSuccess is true; a
                // failed response is passed along with false, and a null response is reported as
                // false with null.
                if (response != null) {
                    if (response!!.isSuccess()) {
                        modelPost.postAddTopicResult(
                            true,
                            response,
                            topicType
                        )
                    } else {
                        modelPost.postAddTopicResult(
                            false,
                            response,
                            topicType
                        )
                    }
                } else {
                    modelPost.postAddTopicResult(
                        false,
                        null,
                        topicType
                    )
                }
            }
        } catch (e: IOException) {
            modelPost.postAddTopicResult(
                false,
                null,
                topicType
            )
        }
    }

    /**
     * Creates a tag with the typed title and, on success, hands the model a TagDetail with the
     * returned tagId and that title.
     */
    fun addTag(tag: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["title"] = tag
            val url = RequestHelper.buildUrl("CommunityTag/add")
            var resp: TagAddResponse? = null
            try {
                resp = RequestHelper.postFormObject(url, params, TagAddResponse::class.java)
                if (resp?.isSuccess() == true) {
                    val tagDetail = TagDetail()
                    tagDetail.tagId = resp.data?.tagId
                    tagDetail.title = tag
                    modelPost.addTag(tagDetail)
                } else {
                    // Toasts are shown on the Main dispatcher because they touch the UI. The
                    // server msg is shown when present, otherwise the net_err string.
                    withContext(Dispatchers.Main) {
                        ToastHelper.showCurrentWarningToast(
                            resp?.msg ?: ComicApplication.getInstance().resources.getString(
                                R.string.net_err
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception during the request shows the generic net_err toast, and the model
                // is not called.
                withContext(Dispatchers.Main) {
                    ToastHelper.showCurrentWarningToast(
                        ComicApplication.getInstance().resources.getString(
                            R.string.net_err
                        )
                    )
                }
            }
        }
    }
}
