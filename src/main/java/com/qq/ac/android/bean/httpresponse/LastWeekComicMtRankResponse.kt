/*
 * Carries a LastWeekComicMtRankResult as the non-null data payload of a BaseResponse.
 */
package com.qq.ac.android.bean.httpresponse

data class LastWeekComicMtRankResponse(
        var data: LastWeekComicMtRankResult
) : BaseResponse()
