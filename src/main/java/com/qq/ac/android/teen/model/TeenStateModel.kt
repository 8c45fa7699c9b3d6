package com.qq.ac.android.teen.model

import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.teen.bean.TeenStateResponse
import com.qq.ac.android.teen.presenter.TeenStatePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TeenStateModel {

    @Retention(AnnotationRetention.SOURCE)
    internal annotation class Method

    @Retention(AnnotationRetention.SOURCE)
    internal annotation class State

    /**
     * Runs on IO. A non-null state is sent as its decimal string, for example 2 becomes "2".
     */
    suspend fun requestTeenState(@Method method: String, pwd: String? = null, @State state: Int? = null): TeenStateResponse? = withContext(Dispatchers.IO) {
        val params = HashMap<String, String>()
        params["method"] = method
        if (pwd != null) {
            params["password"] = pwd
        }
        if (state != null) {
            params["state"] = state.toString()
        }
        val url = RequestHelper.buildUrl("Teen/modeStates")
        try {
            // Every parsed response sets pwd to data?.code, or to "" when data or code is absent.
            RequestHelper.postFormObject(url, params, TeenStateResponse::class.java).also {
                TeenStatePresenter.pwd = it.data?.code ?: ""
            }
        } catch (e: Exception) {
            // An exception from the request or its parsing ends up here as null.
            null
        }
    }

    companion object {
        const val GET = "get"
    }
}
