package com.youzan.mobile.zanim.state

/**
 * The shop (kdt) id and the admin id of the signed-in IM account.
 */
object AdminIdStore {
    var kdtId: String = ""
    var adminId: String = ""
}
