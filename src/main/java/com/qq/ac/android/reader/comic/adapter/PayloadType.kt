package com.qq.ac.android.reader.comic.adapter

/**
 * What changed in the reader's rows: NONE rebinds in full, DANMU redraws only the danmu layer.
 */
enum class PayloadType {
    NONE, DANMU
}
