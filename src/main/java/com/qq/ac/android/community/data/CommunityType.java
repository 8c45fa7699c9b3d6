/*
 * Names the three community tabs, follow, recommend and live, each carrying the display title
 * returned by getTitle.
 */
package com.qq.ac.android.community.data;

public enum CommunityType {
    FOLLOW("关注"),
    RECOMMEND("推荐"),
    LIVE("直播");

    private final String title;

    public final String getTitle() {
        return title;
    }

    private CommunityType(String title) {
        this.title = title;
    }
}
