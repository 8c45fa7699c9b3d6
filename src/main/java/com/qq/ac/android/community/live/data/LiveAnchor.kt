/*
 * List item for one anchor, compared by type, room id and localIndex rather than by every data
 * class property.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

import java.util.Arrays

data class LiveAnchor constructor(
    val anchorViewAction: DySubViewActionBase,
    val modId: String? = ""
) : ListItem() {

    var type: AnchorType = AnchorType.LIVE

    /**
     * Null or any object of another class is unequal; modId plays no part.
     */
    override fun equals(other: Any?): Boolean {
        other?.let {
            val isType = type == (other as? LiveAnchor)?.type
            val isRoomId =
                (other as? LiveAnchor)?.anchorViewAction?.action?.params?.roomId ==
                    anchorViewAction?.action?.params?.roomId
            val isLocalIndex = (other as? LiveAnchor)?.localIndex == localIndex
            return isType && isRoomId && isLocalIndex
        }
        return false
    }

    /**
     * Hashes only type and room id, a subset of what equals compares, so equal items keep equal
     * hashes.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any?>(type, anchorViewAction?.action?.params?.roomId))
    }

    override fun toString(): String {
        return "LiveAnchor(anchorViewAction=$anchorViewAction, modId=$modId)"
    }
}
