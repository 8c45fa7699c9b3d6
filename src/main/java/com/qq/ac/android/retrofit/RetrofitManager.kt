/*
 * Keeps one shared Retrofit instance bound to the current API host and the app version path. It
 * also registers a handler for error codes -1002 and -1003 that tries to refresh authorization and
 * then re-run the failed request. The init block runs on first access to the object, so the
 * handlers are registered before getRetrofit can return anything. Callers should use getRetrofit
 * rather than the raw field, because only getRetrofit rebuilds the instance when the host changes.
 */
package com.qq.ac.android.retrofit

import com.network.IPV6Gray
import com.network.RequestClientManager
import com.qq.ac.android.core.constant.UriConfig
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.DeviceManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.RequestErrorHandler
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitConfig
import com.qq.ac.android.network.RetrofitExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {
    /**
     * Assigning this field directly bypasses the host check in getRetrofit.
     */
    @JvmField
    var retrofit: Retrofit? = null

    init {
        val handler = object : RequestErrorHandler<Any> {

            override suspend fun handleError(
                request: suspend () -> Response<Any>?,
                response: Response<Any>?,
                callback: Callback<Any>?,
                canAuthRetry: Boolean
            ): Boolean {
                // refresh token
                if (canAuthRetry && refreshToken()) {
                    // After a successful refresh, the original request is run again through
                    // RetrofitExecutor with the same callback.
                    RetrofitExecutor.execute(request, callback, false)
                } else {
                    // Either retrying is not allowed or the refresh failed, so the callback gets
                    // the failing response and null as its second argument.
                    callback?.onFailure(response, null)
                }
                // Both branches return true, so the error counts as handled here.
                return true
            }

        }

        // The same handler instance serves both codes.
        RetrofitConfig.registerHandler(-1002, handler)
        RetrofitConfig.registerHandler(-1003, handler)
    }

    fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .client(RequestClientManager.instance.okClient) // 使用自定义client,
            .baseUrl("https://" + IPV6Gray.getApiHost() + "/" + DeviceManager.getInstance().versionName + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun getRetrofit(): Retrofit {
        if (retrofit == null) {
            retrofit = createRetrofit()
        }
        // The host is fixed when the instance is built, so a change in IPV6Gray.getApiHost() forces a
        // rebuild.
        if (retrofit!!.baseUrl().host() != UriConfig.hostName(IPV6Gray.getApiHost())) {
            retrofit = createRetrofit()
        }
        return retrofit!!
    }

    suspend fun refreshToken(): Boolean {
        var ret = false
        // The authorization check runs on the IO dispatcher while the calling coroutine suspends.
        // Its result is carried out through ret.
        withContext(Dispatchers.IO) {
            ret = LoginManager.checkAuthorization(ActivitiesManager.getTopActivity())
        }
        return ret
    }
}
