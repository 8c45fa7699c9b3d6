/*
 * Sends a teen-mode password request as a form POST to Teen/modePasswords on the IO dispatcher.
 * The method is always sent, while old_password and new_password are sent only when given, so a
 * null argument leaves its key out entirely. Any exception yields null.
 */
package com.qq.ac.android.teen.model

import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.teen.bean.TeenPwdResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TeenPwdModel {

    @Retention(AnnotationRetention.SOURCE)
    internal annotation class Method

    suspend fun requestTeenPassword(@Method method: String, oldPwd: String? = null, newPwd: String? = null): TeenPwdResponse? = withContext(Dispatchers.IO) {
        val params = HashMap<String, String>()
        params["method"] = method
        if (oldPwd != null) {
            params["old_password"] = oldPwd
        }
        if (newPwd != null) {
            params["new_password"] = newPwd
        }
         val url = RequestHelper.buildUrl("Teen/modePasswords")
        try {
            RequestHelper.postFormObject(url, params, TeenPwdResponse::class.java)
        } catch (e: Exception) {
            // Callers must treat null as a failed request.
            null
        }

    }

    companion object

}
