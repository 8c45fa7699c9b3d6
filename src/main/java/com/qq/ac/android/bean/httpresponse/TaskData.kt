/*
 * Gson-mapped holder that deserializes the task_info array into a TaskInfo list.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class TaskData(
    @SerializedName("task_info") var taskInfo: List<TaskInfo>
)
