/*
 * Holds LiveData for tag history, recommendations and search results, and fills each one from
 * TagSearchRepository. Each loader launches a coroutine in GlobalScope and publishes through
 * postValue, because that coroutine runs off the main thread. Observers subscribe through the
 * matching get...Data accessors.
 */
package com.qq.ac.android.community.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail
import com.qq.ac.android.community.search.repository.TagSearchRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TagSearchViewModel: ViewModel() {

    private val repository = TagSearchRepository()
    private val recommendData = MutableLiveData<ArrayList<TagDetail>>()

    private val historyData = MutableLiveData<ArrayList<TagDetail>>()

    /**
     * Pairs each result list with the query that produced it, so observers can tell which search a
     * list answers.
     */
    private val searchData = MutableLiveData<Pair<String, ArrayList<TagDetail>>>()

    fun addHistory(t: TagDetail?) {
        repository.saveHistory(t)
    }

    fun getHistoryData(): MutableLiveData<ArrayList<TagDetail>> {
        return historyData
    }

    fun getHistory() {
        GlobalScope.launch {
            val result = repository.getHistory()
            getHistoryData().postValue(result)
        }
    }

    fun getRecommendData(): MutableLiveData<ArrayList<TagDetail>> {
        return recommendData
    }

    fun getRecommend() {
        GlobalScope.launch {
            val result = repository.getRecommend()
            // May post null when a successful response carries no tag list.
            getRecommendData().postValue(result)
        }
    }

    fun getSearchData(): MutableLiveData<Pair<String, ArrayList<TagDetail>>> {
        return searchData
    }


    fun search(tag: String) {
        GlobalScope.launch {
            val result = repository.search(tag)
            // A failed search posts nothing, so observers keep the previous result.
            result?.let {
                getSearchData().postValue(Pair(tag, result))
            }
        }
    }


}
