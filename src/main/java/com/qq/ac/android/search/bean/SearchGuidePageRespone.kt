/*
 * Holds one page of DynamicViewData entries, with paging fields inherited from PagingData and Java
 * serialization support.
 */
package com.qq.ac.android.search.bean

import com.qq.ac.android.bean.httpresponse.PagingData
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import java.io.Serializable

data class SearchGuidePageRespone(var list: List<DynamicViewData>) : PagingData(), Serializable
