/*
 * Gson-mapped reading info: a duration plus prize, audit and guest state codes.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

/**
 * The empty class body means equality and copy cover just these four parameters.
 */
data class UserReadInfo(var duration: Int,
                        @SerializedName("prize_state") var prizeState: Int,
                        @SerializedName("audit_state") var auditState: Int,
                        @SerializedName("guest_state") var guestState: Int,
                        ) {

}
