/*
 * Holds a fixed list of outside Activity class names, reachable through INSTANCE or the static
 * field.
 */
package com.qq.ac.android.jump;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ThirdPartyActivityWhiteList {
    public static final ThirdPartyActivityWhiteList INSTANCE = new ThirdPartyActivityWhiteList();
    /**
     * The list is fixed when the class loads and holds one fully qualified Activity class name.
     */
    public static final List<String> whiteList = CollectionsKt.listOf(new String[]{"com.tencent.ilive.audiencepages.room.AudienceRoomActivity"});

    private ThirdPartyActivityWhiteList() {
    }

    public final List<String> getWhiteList() {
        return whiteList;
    }
}
