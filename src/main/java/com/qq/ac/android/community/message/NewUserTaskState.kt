package com.qq.ac.android.community.message

import com.google.gson.annotations.SerializedName

/**
 * State of the new-user welfare tasks; red_point 2 means a task waits for the user.
 */
data class NewUserTaskState(@SerializedName("red_point") var redPoint: Int = 0) {
    fun hasRedPoint() = redPoint == 2
}
