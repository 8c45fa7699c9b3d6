/*
 * Holds a non-null list of CartoonCollect entries as a PagingData subtype.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.bean.CartoonCollect

data class CartoonCollectData(var list: List<CartoonCollect>) : PagingData()
