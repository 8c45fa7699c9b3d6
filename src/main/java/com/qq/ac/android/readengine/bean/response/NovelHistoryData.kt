/*
 * One PagingData page of NovelHistory entries, and the list may be null.
 */
package com.qq.ac.android.readengine.bean.response

import com.qq.ac.android.bean.httpresponse.PagingData
import com.qq.ac.android.readengine.bean.NovelHistory

data class NovelHistoryData(var list: ArrayList<NovelHistory>?) : PagingData()
