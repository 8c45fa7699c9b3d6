/*
 * Carries grading data parsed by Gson: an avatar, a description, a list of tips, a grade state, a
 * total count, the user's grade and a weekly task view block. Every property is nullable, so
 * callers must handle missing values.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

import java.util.ArrayList

data class ComicGradeRightBean (@SerializedName("qq_head") var qqHead: String?,
                                var description: String?,
                                var tips: ArrayList<String>?,
                                @SerializedName("grade_state") var gradeState: Int?,
                                @SerializedName("total_count") var totalCount: Int?,
                                @SerializedName("user_grade") var userGrade: Int?,
                                @SerializedName("weekly_task") var weeklyTask: DynamicViewData?)
