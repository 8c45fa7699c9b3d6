package com.qq.ac.android.reader.comic.util

/**
 * Where the danmu switch was flipped: the settings dialog or the bottom float view.
 */
enum class DanmuSwitchFrom {
    SETTINGS, FLOAT_VIEW
}
