/*
 * Holds the list of collected comics returned by one bookshelf request, extending PagingData and
 * serializable.
 */
package com.qq.ac.android.bookshelf.comic.request.bean

import com.qq.ac.android.bean.ComicCollect
import com.qq.ac.android.bean.httpresponse.PagingData
import java.io.Serializable

data class BookShelfComicResponse(
    var list: List<ComicCollect>
) : PagingData(), Serializable
