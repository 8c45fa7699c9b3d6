package com.qq.ac.android.library.db.objectbox.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * 漫画阅读时长记录，上报成功后删除
 */
@Entity
data class ComicReadTimePO(
    @Id var id: Long = 0,
    var comicId: String? = null,
    var chapterId: String? = null,
    var duration: Long = 0,
    var startTime: Long = 0,
    var endTime: Long = 0
)
