/*
 * Fetches the live home page data and publishes the outcome to homePageLiveData as a Resource. A
 * call is ignored while an earlier one is still outstanding. Otherwise it may post a loading
 * state, then launches in viewModelScope with a service from the shared Retrofit instance.
 * RetrofitExecutor runs the suspending request, and the callback posts success or error and then
 * releases the guard.
 */
package com.qq.ac.android.community.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qq.ac.android.community.live.data.LiveHomePageData
import com.qq.ac.android.community.live.data.LiveHomePageService
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.retrofit.RetrofitManager
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class LiveHomePageViewModel : ViewModel() {
    val homePageLiveData = MutableLiveData<Resource<LiveHomePageData>>()
    /**
     * Set before the request launches and cleared only inside the callbacks, so it stays true
     * until one of them runs.
     */
    private var loading = false

    fun loadHomePageData(silent: Boolean = false) {
        // An overlapping call returns without effect, even when its silent flag differs from the
        // pending request's.
        if (loading) {
            return
        }
        loading = true
        if (!silent) {
            homePageLiveData.value = Resource.loading()
        }
        viewModelScope.launch {
            val service = RetrofitManager.getRetrofit().create(LiveHomePageService::class.java)
            RetrofitExecutor.execute(
                {
                    suspendCoroutineUninterceptedOrReturn<Response<LiveHomePageData?>?> { service.fetchHomePage(it) }
                },
                object : Callback<LiveHomePageData?> {
                    override fun onSuccess(response: Response<LiveHomePageData?>) {
                        val data = response.getData()
                        // Null data in a successful response is treated as an error rather than an
                        // empty success.
                        if (data != null) {
                            homePageLiveData.value = Resource.success(data)
                        } else {
                            homePageLiveData.value = Resource.error()
                        }
                        // Cleared only after the value is posted, so observers see the result
                        // before another load can start.
                        loading = false
                    }

                    override fun onFailure(response: Response<LiveHomePageData?>, e: Throwable?) {
                        e?.printStackTrace()
                        homePageLiveData.value = Resource.error()
                        loading = false
                    }
                }
            )
        }
    }
}
