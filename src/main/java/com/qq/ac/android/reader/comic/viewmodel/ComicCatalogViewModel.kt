/*
 * Fetches a comic's chapter list on the IO dispatcher, saves it through CacheUtil, and publishes
 * the chapters with their volume info through chapterListData. loadingFlag and visibleFlag start
 * as true and are not changed here.
 */
package com.qq.ac.android.reader.comic.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.qq.ac.android.bean.ComicDetailChapterInfo
import com.qq.ac.android.bean.httpresponse.ComicChapterListResponse
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.reader.comic.data.ComicChapterListData
import com.qq.ac.android.utils.CacheUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ComicCatalogViewModel : ViewModel() {
    val loadingFlag = MutableLiveData<Boolean>(true)
    var visibleFlag = MutableLiveData<Boolean>(true)

    val chapterListData = MutableLiveData<ComicChapterListData>()
    fun loadChapterList(comicId: String) {
        // The coroutine belongs to viewModelScope, so it is cancelled when the ViewModel is
        // cleared. Because it runs off the main thread, results are sent with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val param = hashMapOf<String, String>(
                    "comic_id" to comicId
                )
                val url = RequestHelper.buildUrlWithParams("Comic/comicChapterList", param)
                val responseData =
                    RequestHelper.getObject(url, ComicChapterListResponse::class.java)
                if (responseData.isSuccess && responseData.data != null) {
                    val chapterList = (responseData.data as ComicDetailChapterInfo).chapterList
                    // A failed response or an empty list posts nothing, so observers keep the
                    // previous value. Exceptions are only printed.
                    if (!chapterList.isNullOrEmpty()) {
                        CacheUtil.saveChapterList(comicId, chapterList)
                        val info = ComicChapterListData(
                            chapterList,
                            responseData.data?.comicVolumeInfoList ?: listOf()
                        )
                        chapterListData.postValue(info)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
