package com.qq.ac.android.view.payload

/**
 * A RecyclerView payload for a partial rebind. type says what changed (100 follow, 200 praise,
 * 300 comment); targetID names the item or button it is meant for; a praise payload also carries
 * the praise state and count.
 */
class PayLoadData(val type: Int, val targetID: String) {
    var praiseState: Any? = null
    var praiseCount: Int = 0

    constructor(type: Int, targetID: Any?, praiseState: Any?, praiseCount: Int) : this(type, targetID?.toString() ?: "") {
        this.praiseState = praiseState
        this.praiseCount = praiseCount
    }
}
