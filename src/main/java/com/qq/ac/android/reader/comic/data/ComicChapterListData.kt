package com.qq.ac.android.reader.comic.data

import com.qq.ac.android.bean.Chapter

/**
 * 一部漫画的章节目录与分卷
 */
data class ComicChapterListData(val chapters: List<Chapter>, val volumes: List<ComicVolumeInfo>)
