/*
 * Fetches a list of jump actions from the Support/getAutoTestConf endpoint on the IO dispatcher.
 * It returns the response's items, or null.
 */
package com.qq.ac.android.view.activity.debug.repository

import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.view.activity.debug.viewmodel.bean.PubJumpResponse
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PubJumpRepository() {
    suspend fun getData(): ArrayList<DySubViewActionBase>? {
        return withContext(Dispatchers.IO) {
            try {
                val request = RequestHelper.getObject(RequestHelper.buildUrl("Support/getAutoTestConf"),
                        PubJumpResponse::class.java)
                if (request.isSuccess()) {
                    return@withContext request.data?.items
                }
                // Null is returned for an unsuccessful response. Null also comes back when the
                // data field is missing or the request throws any Exception.
                return@withContext null
            } catch (ex: Exception) {
                // a failed request yields no data
            }
            return@withContext null
        }
    }
}
