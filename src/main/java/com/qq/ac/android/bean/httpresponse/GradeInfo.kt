/*
 * Holds a user's grade together with a display state, which is compared against the companion
 * constants to hide or show the grade.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class GradeInfo(
        @SerializedName("user_grade")
        var userGrade: Int?,
        @SerializedName("display_state")
        var displayState: Int?) {

    companion object {
        // 1-不可展示
        // 2-可展示
        val GRADE_INFO_DISPLAY_HIDE = 1
        val GRADE_INFO_DISPLAY_SHOW = 2
    }
}
