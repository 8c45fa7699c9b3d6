/*
 * Holds the title and type strings of a comic detail's free section.
 */
package com.qq.ac.android.bean.httpresponse

data class ComicDetailFree(
        var title: String?,//标题
        var type: String?//类型
)
