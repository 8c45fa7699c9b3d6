/*
 * Fetches the followed-anchor list and publishes the outcome to followAnchorListLiveData as a
 * Resource that observers render. Each call may first post a loading state, then launches in
 * viewModelScope, builds the service from the shared Retrofit instance and gives RetrofitExecutor
 * a suspending request plus a callback. The callback posts either success with data or an error
 * state.
 */
package com.qq.ac.android.community.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qq.ac.android.community.live.data.FollowAnchorListData
import com.qq.ac.android.community.live.data.FollowAnchorListService
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.retrofit.RetrofitManager
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FollowAnchorPageViewModel : ViewModel() {
    val followAnchorListLiveData = MutableLiveData<Resource<FollowAnchorListData>>()

    /**
     * With silent set to true, the loading state is skipped, so observers keep the current value
     * until success or error replaces it.
     */
    fun loadFollowAnchorListData(silent: Boolean = false) {
        if (!silent) {
            followAnchorListLiveData.value = Resource.loading()
        }
        viewModelScope.launch {
            val service = RetrofitManager.getRetrofit().create(FollowAnchorListService::class.java)
            RetrofitExecutor.execute(
                {
                    // The raw continuation goes straight to fetchFollowAnchorList, whose return
                    // value either completes the request at once or suspends until that
                    // continuation resumes.
                    suspendCoroutineUninterceptedOrReturn<Response<FollowAnchorListData?>?> { service.fetchFollowAnchorList(it) }
                },
                object : Callback<FollowAnchorListData?> {
                    override fun onSuccess(response: Response<FollowAnchorListData?>) {
                        val data = response.getData()
                        // A successful response whose data is null is posted as an error, so
                        // observers never see success with null data.
                        if (data != null) {
                            followAnchorListLiveData.value = Resource.success(data)
                        } else {
                            followAnchorListLiveData.value = Resource.error()
                        }
                    }

                    override fun onFailure(response: Response<FollowAnchorListData?>, e: Throwable?) {
                        e?.printStackTrace()
                        // Any throwable is printed first; observers get only a plain error with no
                        // cause attached.
                        followAnchorListLiveData.value = Resource.error()
                    }
                }
            )
        }
    }
}
