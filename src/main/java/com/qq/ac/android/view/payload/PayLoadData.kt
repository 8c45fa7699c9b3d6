package com.qq.ac.android.view.payload

/**
 * A RecyclerView payload for a partial rebind. type says what changed (100 follow, 200 praise,
 * 300 comment); targetID names the item or button it is meant for; a praise payload also carries
 * the target type (1 for a topic) and the new praise count.
 */
class PayLoadData(val type: Int, val targetID: String) {
    var targetType: Int = 0
    var praiseCount: Int = 0

    constructor(type: Int, targetID: Any?, targetType: Any?, praiseCount: Int) : this(type, targetID?.toString() ?: "") {
        this.targetType = (targetType as? Number)?.toInt() ?: targetType?.toString()?.toIntOrNull() ?: 0
        this.praiseCount = praiseCount
    }
}
