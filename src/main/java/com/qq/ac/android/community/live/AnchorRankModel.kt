/*
 * Loads an anchor ranking of a given type for an anchor uin and publishes loading, success or
 * error states through a single LiveData. Each getAnchorRankData call starts a request in
 * viewModelScope, so the request is cancelled when the ViewModel is cleared. Results arrive
 * through a Callback that writes the LiveData.
 */
package com.qq.ac.android.community.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qq.ac.android.community.live.data.GetAnchorRankData
import com.qq.ac.android.community.live.data.GetAnchorRankService
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.retrofit.RetrofitManager
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class AnchorRankModel : ViewModel(){
    private val anchorRankLiveData = MutableLiveData<Resource<GetAnchorRankData>>()
    
    fun getAnchorRankData(
        type: Int,
        anchorUin: String,
        silent: Boolean,
    ) {
        // Silent requests skip the loading state, so observers keep the previous state until a
        // result or error arrives.
        if (!silent) {
            anchorRankLiveData.value = Resource.loading()
        }
        viewModelScope.launch {
            val service = RetrofitManager.getRetrofit().create(
                GetAnchorRankService::class.java
            )
            // The request lambda hands its own continuation to fetchAnchorRank, which turns the
            // callback-style service call into a suspend call.
            RetrofitExecutor.execute(
                { suspendCoroutineUninterceptedOrReturn<Response<GetAnchorRankData>?> { service.fetchAnchorRank(type.toString(), anchorUin, it) } },

                object : Callback<GetAnchorRankData> {
                    override fun onSuccess(response: Response<GetAnchorRankData>) {
                        val data = response.data
                        if (data != null) {
                            // The requested type is stamped on the result so observers can tell
                            // which ranking it belongs to.
                            data.type = type
                            anchorRankLiveData.value = Resource.success(data)
                        } else {
                            // A successful response without data is reported as an error.
                            anchorRankLiveData.value = Resource.error()
                        }
                    }

                    override fun onFailure(
                        response: Response<GetAnchorRankData>?, e: Throwable?
                    ) {
                        e?.printStackTrace()
                        anchorRankLiveData.value = Resource.error()
                    }
                })
        }
    }
    /**
     * Returns the mutable instance itself, so callers can observe it and also write to it.
     */
    fun getAnchorRankLiveData(): MutableLiveData<Resource<GetAnchorRankData>> {
        return anchorRankLiveData
    }
}
