/*
 * Gson-mapped watch-history entry for one cartoon. Most String getters turn null into an empty
 * string, and numbers kept as strings (last play time, length, play time) are parsed on read, with
 * any parse failure printed and replaced by 0. getProgress combines play time and length into a
 * percentage, and setPlayTime resets playState when the time becomes "0". setOpFlag, setPlayState
 * and setValidState map a null argument to a default instead of storing it.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * 观看历史
 */
public class CartoonHistory {

    /**
     * ID
     */
    private String id;

    /**
     * 漫画ID
     */
    @SerializedName("cartoon_id")
    private String cartoonId;

    /**
     * 标题
     */
    private String title;

    /**
     * 封面
     */
    private String pic;

    /**
     * 最后一话编号
     */
    @SerializedName("seq_no")
    private String seqNo;

    /**
     * 更新信息
     */
    @SerializedName("update_info")
    private String updateInfo;
    /**
     * 播放子集时间
     */
    @SerializedName("play_time")
    private String playTime;

    /**
     * 播放子集 vid
     */
    @SerializedName("play_vid")
    private String playVid;

    /**
     * 播放信息
     */
    @SerializedName("play_info")
    private String playInfo;

    /**
     * 总共时长
     */
    private String length;

    /**
     * 是否完结
     * 2：完结
     */
    @SerializedName("finish_state")
    private Integer finishState;
    /**
     * 播放状态
     * 0：未播放
     */
    @SerializedName("play_state")
    private int playState;

    /**
     * 视频类型 取值范围[v_cloud,v_qq]
     */
    private String type;

    /**
     * No SerializedName, so Gson reads and writes it under the key isSelect; setSelect and
     * isSelect expose it.
     */
    private boolean isSelect;

    /**
     * 上次播放时间
     */
    @SerializedName("last_play_time")
    private String lastPlayTime;

    /**
     * Starts at 2 and, since the class has a no-argument constructor Gson can use, stays 2 when
     * valid_state is absent; setValidState(null) also restores 2.
     */
    @SerializedName("valid_state")
    private int validState = 2;

    /**
     * 所属季
     */
    @SerializedName("seanson_no")
    private String seansonNo;

    /**
     * 季标签
     */
    @SerializedName("season_title")
    private String seasonTitle;

    @SerializedName("op_flag")
    private int opFlag;

    public final String getCartoonId() {
        return cartoonId == null ? "" : cartoonId;
    }

    /**
     * finishState is a boxed Integer, so a missing finish_state stays null; this getter reports
     * that as 0, and isFinish as false.
     */
    public final int getFinishState() {
        return finishState == null ? 0 : finishState.intValue();
    }

    public final String getId() {
        return id == null ? "" : id;
    }

    /**
     * A null string gives 0; a non-numeric one such as "abc" throws NumberFormatException inside
     * the try, is printed, and also gives 0.
     */
    public final long getLastPlayTime() {
        try {
            return lastPlayTime == null ? 0L : Long.parseLong(lastPlayTime);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Same parsing as getLastPlayTime; getProgress divides by this value.
     */
    public final long getLength() {
        try {
            return length == null ? 0L : Long.parseLong(length);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public final int getOpFlag() {
        try {
            return opFlag;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final String getPic() {
        return pic == null ? "" : pic;
    }

    public final String getPlayInfo() {
        return playInfo == null ? "" : playInfo;
    }

    public final int getPlayState() {
        return playState;
    }

    /**
     * Parses as float, so "12.5" gives 12.5; null or unparseable text gives 0.
     */
    public final float getPlayTime() {
        try {
            return playTime == null ? 0f : Float.parseFloat(playTime);
        } catch (Exception e) {
            e.printStackTrace();
            return 0f;
        }
    }

    public final String getPlayVid() {
        return playVid == null ? "" : playVid;
    }

    /**
     * Percentage of play time over length, truncated to int: play time "30" and length "120" give
     * 30*100/120 = 25.0, so "25%", and "40" over "120" gives 33.33, so "33%". A zero, missing or
     * unparseable length short-circuits to "0%" before dividing, and the result is not clamped, so
     * 150 over 120 gives "125%".
     */
    public final String getProgress() {
        try {
            return getLength() == 0L ? "0%" : (int) (getPlayTime() * 100 / getLength()) + "%";
        } catch (Exception e) {
            e.printStackTrace();
            return "0%";
        }
    }

    /**
     * Reads seansonNo, the field bound to key seanson_no.
     */
    public final String getSeasonNo() {
        return seansonNo == null ? "" : seansonNo;
    }

    public final String getSeasonTitle() {
        return seasonTitle == null ? "" : seasonTitle;
    }

    public final String getSeqNo() {
        try {
            return seqNo == null ? "" : seqNo;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final String getTitle() {
        return title == null ? "" : title;
    }

    public final String getType() {
        return type == null ? "" : type;
    }

    public final String getUpdateInfo() {
        return updateInfo == null ? "" : updateInfo;
    }

    public final int getValidState() {
        return validState;
    }

    /**
     * True only for a non-null finishState equal to 2; null counts as not finished.
     */
    public final boolean isFinish() {
        return finishState != null && finishState.intValue() == 2;
    }

    public final boolean isSelect() {
        return isSelect;
    }

    /**
     * Checks type through Intrinsics.areEqual against "v_cloud", one of the two values the type comment lists.
     */
    public final boolean isV_CLOUD() {
        return Intrinsics.areEqual("v_cloud", type);
    }

    /**
     * Intrinsics.areEqual compares null-safely, so a null type makes both isV_QQ and isV_CLOUD
     * false.
     */
    public final boolean isV_QQ() {
        return Intrinsics.areEqual("v_qq", type);
    }

    public final void setCartoonId(String cartoonId) {
        this.cartoonId = cartoonId;
    }

    /**
     * Boxes the value, so after any call finishState is non-null and getFinishState returns it
     * unchanged.
     */
    public final void setFinishState(int newFinishState) {
        finishState = Integer.valueOf(newFinishState);
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLastPlayTime(String lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public final void setLength(String length) {
        this.length = length;
    }

    public final void setOpFlag(Integer value) {
        opFlag = value == null ? 0 : value.intValue();
    }

    public final void setPic(String pic) {
        this.pic = pic;
    }

    public final void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Null becomes 0, the not-played state.
     */
    public final void setPlayState(Integer value) {
        playState = value == null ? 0 : value.intValue();
    }

    /**
     * Only the exact string "0" resets playState; "0.0" or null leave it as it was, although
     * getPlayTime reads both as 0.
     */
    public final void setPlayTime(String playTime) {
        this.playTime = playTime;
        // Intrinsics.areEqual is called with "0" and the new playTime; when it holds, playState goes back to 0,
        // the not-played state.
        if (Intrinsics.areEqual("0", playTime)) {
            setPlayState(0);
        }
    }

    public final void setPlayVid(String playVid) {
        this.playVid = playVid;
    }

    public final void setSeasonNo(String seasonNo) {
        seansonNo = seasonNo;
    }

    public final void setSeasonTitle(String seasonTitle) {
        this.seasonTitle = seasonTitle;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public final void setValidState(Integer value) {
        validState = value == null ? 2 : value.intValue();
    }
}
