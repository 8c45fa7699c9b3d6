/*
 * Carries a MonthTicketUserRankInfo as the non-null data payload of a BaseResponse.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.bean.MonthTicketUserRankInfo

data class MonthTicketUserRankResponse(
        var data: MonthTicketUserRankInfo
) : BaseResponse()
