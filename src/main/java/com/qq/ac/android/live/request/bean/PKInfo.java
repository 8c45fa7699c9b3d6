/*
 * Carries the PK match data that Gson fills from JSON, including the two scores, the time left,
 * the winner and the state code. Score getters return 0 for a missing value, while the time and
 * winner getters pass nulls through. The state checks collapse pk_state into "in progress" (2) and
 * "finished" (3 or 4).
 */
package com.qq.ac.android.live.request.bean;

import com.google.gson.annotations.SerializedName;

public final class PKInfo {
    /**
     * This key is camelCase, unlike the snake_case keys of the other fields, and it must match the
     * payload exactly.
     */
    @SerializedName("currentTime")
    private final Long currentTime;
    @SerializedName("left_time")
    private final Long leftTime;
    @SerializedName("link_pk_value")
    private final Long linkPkValue;
    @SerializedName("pk_state")
    private final Integer pkState;
    @SerializedName("pk_value")
    private final Long pkValue;
    @SerializedName("start_time")
    private final Long startTime;
    @SerializedName("winner_uid")
    private final Long winnerUid;

    public PKInfo(Long startTime, Long leftTime, Long currentTime, Integer pkState, Long winnerUid, Long pkValue, Long linkPkValue) {
        this.startTime = startTime;
        this.leftTime = leftTime;
        this.currentTime = currentTime;
        this.pkState = pkState;
        this.winnerUid = winnerUid;
        this.pkValue = pkValue;
        this.linkPkValue = linkPkValue;
    }

    /**
     * A missing link_pk_value reads as 0, so callers cannot tell an absent score from a score of
     * zero.
     */
    public final long getInviteePKValue() {
        Long linkPkValue = this.linkPkValue;
        return linkPkValue != null ? linkPkValue.longValue() : 0;
    }

    /**
     * Passed through unchanged, so it may be null when the server omits left_time.
     */
    public final Long getPKLeftTime() {
        return this.leftTime;
    }

    public final long getPKValue() {
        Long pkValue = this.pkValue;
        return pkValue != null ? pkValue.longValue() : 0;
    }

    public final Long getWinnerUid() {
        return this.winnerUid;
    }

    /**
     * Returns true only for state 2; states 1, 3, 4 and null all count as not in progress.
     */
    public final boolean isPKing() {
        Integer pkState = this.pkState;
        return pkState != null && pkState.intValue() == 2;
    }

    /**
     * Accepts 4 (anchor left) or 3 (finished); the second test rereads the same field, so the
     * result depends only on pk_state.
     */
    public final boolean isPkFinish() {
        Integer pkState = this.pkState;
        return (pkState != null && pkState.intValue() == 4) || ((pkState = this.pkState) != null && pkState.intValue() == 3);
    }
}
