package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.httpresponse.PagingData
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

/*更多的网络返回数据*/
data class NovelHomeMoreData(@SerializedName("dynamic_data") var dynamicData: DynamicViewData?) : PagingData()
