package com.qq.ac.android.reader.comic.util

import java.io.Serializable

/**
 * 高清图质量标识
 */
data class ComicHDType(val type:String, val size:Int): Serializable
