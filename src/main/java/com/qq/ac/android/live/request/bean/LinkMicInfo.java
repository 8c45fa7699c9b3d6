/*
 * Carries one link-mic application as Gson fills it from JSON, and reduces its raw state and type
 * codes to two yes-or-no checks.
 */
package com.qq.ac.android.live.request.bean;

import com.google.gson.annotations.SerializedName;

public final class LinkMicInfo {
    @SerializedName("apply_id")
    private final Integer applyId;
    private final Long createTime;
    @SerializedName("link_end_time")
    private final Long linkEndTime;
    @SerializedName("link_mic_id")
    private final String linkMicId;
    @SerializedName("link_start_time")
    private final Long linkStartTime;
    @SerializedName("link_state")
    private final Integer linkState;
    @SerializedName("link_type")
    private final Integer linkType;
    @SerializedName("match_type")
    private final Integer matchType;

    public LinkMicInfo(Integer applyId, String linkMicId, Integer linkType, Integer matchType, Integer linkState, Long linkStartTime, Long linkEndTime, Long createTime) {
        this.applyId = applyId;
        this.linkMicId = linkMicId;
        this.linkType = linkType;
        this.matchType = matchType;
        this.linkState = linkState;
        this.linkStartTime = linkStartTime;
        this.linkEndTime = linkEndTime;
        this.createTime = createTime;
    }

    /**
     * Returns true only for link_state 2; a missing state or any other code gives false.
     */
    public final boolean isLinkMicState() {
        Integer linkState = this.linkState;
        return linkState != null && linkState.intValue() == 2;
    }

    /**
     * Returns true only for link_type 2, the PK kind of link; a missing type counts as not PK.
     */
    public final boolean isPKLinkMic() {
        Integer linkType = this.linkType;
        return linkType != null && linkType.intValue() == 2;
    }
}
