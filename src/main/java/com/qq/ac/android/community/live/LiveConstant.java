/*
 * Maps a live anchor to a type key through one shared instance that holds no state.
 */
package com.qq.ac.android.community.live;

import com.qq.ac.android.community.live.data.AnchorType;
import com.qq.ac.android.community.live.data.LiveAnchor;

public final class LiveConstant {
    public static final LiveConstant INSTANCE = new LiveConstant();

    private LiveConstant() {
    }

    /**
     * 根据LiveAnchor.getType()返回对应的类型标识
     */
    public final String typeKeyOf(LiveAnchor item) {
        // Only RECOMMEND yields "recommend"; every other type gives "feeds", and a null item is
        // not allowed.
        if (item.getType() == AnchorType.RECOMMEND) {
            return "recommend";
        }
        return "feeds";
    }

}
