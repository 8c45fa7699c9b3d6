package com.qq.ac.android.view.uistandard.message

import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

/** A message row's data and its position, handed to the presenter on a click. */
class ViewBindData(val data: DynamicViewData?, val position: Int?)
