/*
 * Carries month ticket vote info in data beside BaseResponse's fields.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.bean.VoteMonthTicketInfo

data class VoteMonthTicketResponse(var data: VoteMonthTicketInfo?) : BaseResponse()
