/*
 * Reading-info response that exposes the duration and a prize check over UserReadInfo.
 */
package com.qq.ac.android.bean.httpresponse

data class UserReadInfoResponse(
    var data: UserReadInfo
): BaseResponse() {
    val readDuration: Int
        get() = data.duration
    fun hasPrize(): Boolean {
        // Returns false when data is null, because null never equals 2.
        return data ?.prizeState == 2
    }
}
