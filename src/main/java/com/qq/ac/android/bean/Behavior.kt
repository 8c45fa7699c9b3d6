/*
 * Holds a nullable user id, union id, type, extend text and update time.
 */
package com.qq.ac.android.bean

data class Behavior(
        var uId: String?,
        var unionId: String?,
        var type: Int?,
        var extend: String?,
        var updateTime: Long?
)
