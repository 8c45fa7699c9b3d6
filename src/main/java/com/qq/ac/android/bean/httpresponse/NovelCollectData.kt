/*
 * Holds one page of NovelCollect items as a subtype of PagingData.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.bean.NovelCollect

data class NovelCollectData(
        var list: List<NovelCollect>
) : PagingData()
