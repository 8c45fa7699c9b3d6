/*
 * Response envelope whose data holds the creator block and may be null.
 */
package com.qq.ac.android.bean.httpresponse

data class CreatorInfResponse (

    var data : CreatorInfData?

) : BaseResponse()
