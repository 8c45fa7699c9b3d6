/*
 * Adds a nullable ComicMonthTicketPreVoteInfo payload to the base response.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.bean.ComicMonthTicketPreVoteInfo

data class GetMonthTicketPreVoteResponse(var data: ComicMonthTicketPreVoteInfo?) : BaseResponse()
