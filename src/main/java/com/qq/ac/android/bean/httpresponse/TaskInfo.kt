/*
 * Gson-mapped state of one task: its type, finish count, finish and prize state codes, and an
 * optional description.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable, so every field added here must also be of a serializable type.
 */
data class TaskInfo(@SerializedName("task_type") var taskType: String,
                    @SerializedName("finish_count") var finishCount: Int,
                    @SerializedName("finish_state") var finishState: Int,
                    @SerializedName("prize_state") var prizeState: Int,
                    var description: String?) : Serializable
