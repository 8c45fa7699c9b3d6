/*
 * Serializable comic key; toString joins comicId and uuid with an underscore, like "42_<uuid>".
 */
package com.qq.ac.android.reader.comic.data

import java.io.Serializable
import java.util.UUID

/**
 * uuid 用于标识一次漫画阅读的过程
 */
data class ComicIdentity(val comicId:String, val uuid: UUID): Serializable{
    override fun toString(): String {
        return "${comicId}_${uuid}"
    }
}
