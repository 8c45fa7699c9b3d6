/*
 * Decides whether to fetch the live bubble and publishes the result through liveData for
 * LiveBubble to observe. tryLoadBubbleData runs five gates in order: logged in, a live room
 * entered within 21 days, more than 30 minutes since the last attempt, more than 8 hours since the
 * last success, and the current hour allowed. Only when all pass does loadBubbleDataImpl call the
 * service. It stores timestamps in shared preferences that feed the next round of gates.
 */
package com.qq.ac.android.view.bubble.livebubble

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import androidx.lifecycle.MutableLiveData
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.retrofit.RetrofitManager
import com.qq.ac.android.utils.DateUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

class LiveBubbleModel {
    private val tag = "LiveBubbleViewModel"

    /**
     * Holds either success with non-null data or empty, never an error.
     */
    val liveData = MutableLiveData<Resource<DynamicViewData>>()

    // 21 days
    private val enterIntervalMillis = 1000 * 60 * 60 * 24 * 21

    // 30 minutes
    private val loadIntervalMillis = 1000 * 60 * 30

    // 8 hours
    private val loadSuccessIntervalMillis = 1000 * 60 * 60 * 8

    private fun isWithinEnterInterval(): Boolean {
        val lastEnterTime = SharedPreferencesUtil.getLastEnterLiveRoomTime()
        return System.currentTimeMillis() - lastEnterTime <= enterIntervalMillis
    }

    private fun isLoadIntervalPassed(): Boolean {
        val lastDataTime = SharedPreferencesUtil.getLiveBubbleGetDataTime()
        // Measured from any finished attempt, because both callbacks mark this time.
        return System.currentTimeMillis() - lastDataTime > loadIntervalMillis
    }

    private fun isLoadSuccessIntervalPassed(): Boolean {
        // Only loads that returned data mark this time, so one success blocks reloads for 8 hours.
        val lastDataTime = SharedPreferencesUtil.getLiveBubbleGetDataSuccessTime()
        return System.currentTimeMillis() - lastDataTime > loadSuccessIntervalMillis
    }

    private fun isLoadTimeAllowed(): Boolean {
        val h = DateUtil.getHourOfDay()
        // The check is inclusive at both ends.
        return h in 10..24
    }

    private fun loadBubbleDataImpl() {
        LogUtil.debugWithTag(tag, "loadLiveBubbleData loadBubbleDataImpl")
        val liveBubbleService = RetrofitManager.getRetrofit().create(LiveBubbleDataService::class.java)
        // The lambda hands its continuation straight to fetchLiveBubble, so the suspend service
        // call runs inside the coroutine RetrofitExecutor starts.
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn<Response<DynamicViewData>?> { liveBubbleService.fetchLiveBubble(it) } }, object : Callback<DynamicViewData> {
            override fun onSuccess(response: Response<DynamicViewData>) {
                val data = response.data
                if (data != null) {
                    // Assigning value directly is only permitted by LiveData on the main thread.
                    liveData.value = Resource.success(data)
                    SharedPreferencesUtil.markLiveBubbleGetDataSuccessTime()
                } else {
                    liveData.value = Resource.empty()
                }
                // Recorded for both data and null data, so an empty response also waits 30 minutes
                // before the next attempt.
                SharedPreferencesUtil.markLiveBubbleGetDataTime()
                LogUtil.debugWithTag(tag, "loadLiveBubbleData onSuccess")
            }

            override fun onFailure(response: Response<DynamicViewData>?, tr: Throwable?) {
                tr?.printStackTrace()
                liveData.value = Resource.empty()
                SharedPreferencesUtil.markLiveBubbleGetDataTime()
            }
        })
    }

    /**
     * Example: a success at 12:00 blocks loads until after 20:00. An empty or failed result at
     * 12:00 allows another attempt after 12:30, if the other gates pass.
     */
    fun tryLoadBubbleData() {
        if (!LoginManager.isLoggedIn()) {
            LogUtil.debugWithTag(tag, "loadLiveBubbleData isLogin return false")
            return
        }

        if (!isWithinEnterInterval()) {
            LogUtil.debugWithTag(tag, "loadLiveBubbleData checkEnterLiveInterval return false")
            return
        }

        if (!isLoadIntervalPassed()) {
            LogUtil.debugWithTag(tag, "loadLiveBubbleData checkLoadDataInterval return false")
            return
        }

        if (!isLoadSuccessIntervalPassed()) {
            LogUtil.debugWithTag(tag, "loadLiveBubbleData checkLoadDataSuccessInterval return false")
            return
        }

        if (!isLoadTimeAllowed()) {
            LogUtil.debugWithTag(tag, "loadLiveBubbleData checkLoadDataTime return false")
            return
        }

        loadBubbleDataImpl()
    }
}
