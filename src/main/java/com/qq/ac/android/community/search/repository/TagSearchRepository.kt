/*
 * Loads tag data for the tag search screen: history, recommendations and title search. Each is a
 * suspend call that runs on the IO dispatcher. History is stored as tag ids through
 * TagSearchFacade. getHistory joins those ids, asks the server for their details and passes the
 * response to fillDetails, which keeps up to MAX_RESULTS tags and drops ids that resolve to no
 * detail. Each network call swallows exceptions and returns its starting value instead of
 * throwing.
 */
package com.qq.ac.android.community.search.repository

import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail
import com.qq.ac.android.community.search.viewmodel.bean.TagRecommendsResponse
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagSearchResponse
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.db.facade.TagSearchFacade
import com.qq.ac.android.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TagSearchRepository {

    companion object {
        // upper bound for the number of history tags returned
        val MAX_RESULTS = 10
    }

    /**
     * A null tag is ignored; only a non-null tag reaches the facade for storage.
     */
    fun saveHistory(t: TagDetail?) {
        t?.let {
            TagSearchFacade.INSTANCE.saveSearch(it)
        }
    }

    suspend fun getHistory(): ArrayList<TagDetail> {
        return withContext(Dispatchers.IO) {
            val result: ArrayList<TagDetail> = arrayListOf()
            val dbResult : ArrayList<String>? = TagSearchFacade.INSTANCE.getSearchTags()
            val stringBuilder = StringBuilder()

            // stored tag ids joined with '|'
            dbResult?.let { list ->
                for (i in (0..list.lastIndex)) {
                    stringBuilder.append(dbResult[i])
                    stringBuilder.append(if (i == list.lastIndex) "" else "|")
                }
            }
            val params = hashMapOf("tag_ids" to stringBuilder.toString())
            val url = RequestHelper.buildUrlWithParams("CommunityTag/baseInfoMap", params)
            try {
                val server = RequestHelper.getString(url)
                val jsonObj = JSONObject(server)
                // Details are filled only when error_code equals 2. Any other code, a bad JSON
                // body or a failed request returns the empty list.
                if (jsonObj.getInt("error_code") == 2) {
                    fillDetails(dbResult, jsonObj, result)
                }
            } catch (e: Exception) {

            }
            result
        }
    }

    suspend fun getRecommend(): ArrayList<TagDetail>? {
        return withContext(Dispatchers.IO) {
            // Starts empty, so a failed or unsuccessful request returns an empty list; on success
            // it takes tagDiscover as given, which may be null.
            var result: ArrayList<TagDetail>? = arrayListOf()
            val params = hashMapOf(
                "type" to "tag_discover"
            )
            val url = RequestHelper.buildUrl("CommunityTag/recommendList")
            try {
                val response = RequestHelper.postFormObject(url, params, TagRecommendsResponse::class.java)
                if (response?.isSuccess() == true) {
                    result = response.data?.tagDiscover
                }
            }catch (e: Exception) {

            }
            result
        }
    }

    private fun fillDetails(dbResult: ArrayList<String>?, jsonObj: JSONObject?, result: ArrayList<TagDetail>) {
        dbResult?.let {
            // Ids are handled in stored order, so with twelve resolvable ids only the first ten
            // are returned.
            for (s in dbResult)
                try {
                    val obj = jsonObj?.getJSONObject("data")
                        ?.getJSONObject("base_info_map")?.
                        getString(s)
                    val localTag =
                        GsonUtil.getGson().fromJson(obj , TagDetail::class.java)
                    // A detail that parses to null deletes that id from stored history, even once
                    // the result is full. A key missing from base_info_map throws and is caught,
                    // so that id is only skipped for this call.
                    if (localTag == null) {
                        TagSearchFacade.INSTANCE.deleteTag(s)
                    } else {
                        if (result.size < MAX_RESULTS) {
                            result.add(localTag)
                        }
                    }
                } catch (e: Exception) { }
        }
    }

    suspend fun search(tag: String): ArrayList<TagDetail>? {
        return withContext(Dispatchers.IO) {
            // Stays null when the request throws, so callers can tell a failure from an empty
            // search list.
            var result: ArrayList<TagDetail>? = null
            val params = hashMapOf(
                "title" to tag
            )
            val url = RequestHelper.buildUrl("CommunityTag/search")
            try {
                val response = RequestHelper.postFormObject(url, params, TagSearchResponse::class.java)
                result = response.data?.searchList
            }catch (e: Exception) {

            }
            result
        }
    }

}
