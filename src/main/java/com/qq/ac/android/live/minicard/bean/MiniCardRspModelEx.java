/*
 * Extends the mini card response with three nullable extras: noble level, noble state and fan club
 * info. Each extra has a getter and a setter. equals, hashCode and toString are built only from
 * these three fields and never call the superclass versions.
 */
package com.qq.ac.android.live.minicard.bean;

import com.qq.ac.android.live.request.bean.FanClubUserInfo;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardRspModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MiniCardRspModelEx extends MiniCardRspModel {
    public Integer nobleLevel;
    public Integer nobleState;
    public FanClubUserInfo fanClubInfo;

    /**
     * Stores all three values exactly as passed, including nulls.
     */
    public MiniCardRspModelEx(Integer nobleLevel, Integer nobleState, FanClubUserInfo fanClubInfo) {
        this.nobleLevel = nobleLevel;
        this.nobleState = nobleState;
        this.fanClubInfo = fanClubInfo;
    }

    /**
     * DES:
     * 获取粉丝团用户信息
     */
    public final FanClubUserInfo getFanClubInfo() {
        return fanClubInfo;
    }

    /**
     * DES: 获取贵族等级
     */
    public final Integer getNobleLevel() {
        return nobleLevel;
    }

    /**
     * DES: 获取贵族状态
     */
    public final Integer getNobleState() {
        return nobleState;
    }

    /**
     * DES: 设置粉丝团用户信息
     */
    public final void setFanClubInfo(FanClubUserInfo fanClubUserInfo) {
        this.fanClubInfo = fanClubUserInfo;
    }

    /**
     * DES: 设置贵族信息
     */
    public final void setNobleLevel(Integer num) {
        this.nobleLevel = num;
    }

    /**
     * DES: 设置贵族开通状态
     */
    public final void setNobleState(Integer num) {
        this.nobleState = num;
    }

    /**
     * Bits in mask choose defaults: 1 sets nobleLevel to 0, 2 sets nobleState to 0, 4 sets
     * fanClubInfo to null; a clear bit keeps the passed value.
     */
    public MiniCardRspModelEx(Integer nobleLevel, Integer nobleState, FanClubUserInfo fanClubUserInfo, int mask, DefaultConstructorMarker marker) {
        // The marker argument is never read. For example, mask 3 with (5, 1, info) yields
        // nobleLevel 0, nobleState 0 and the given info.
        this((mask & 1) != 0 ? Integer.valueOf(0) : nobleLevel, (mask & 2) != 0 ? Integer.valueOf(0) : nobleState, (mask & 4) != 0 ? null : fanClubUserInfo);
    }
    public MiniCardRspModelEx() {
        // Mask 7 sets all three bits, so a default instance has nobleLevel 0 and nobleState 0 (not
        // null) and a null fanClubInfo.
        this(null, null, null, 7, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MiniCardRspModelEx) {
                MiniCardRspModelEx miniCardRspModelEx = (MiniCardRspModelEx) obj;
                // Intrinsics.areEqual is null-safe, so two null fields count as equal and a null
                // never matches a non-null value.
                if (!Intrinsics.areEqual(this.nobleLevel, miniCardRspModelEx.nobleLevel) || !Intrinsics.areEqual(this.nobleState, miniCardRspModelEx.nobleState) || !Intrinsics.areEqual(this.fanClubInfo, miniCardRspModelEx.fanClubInfo)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer level = this.nobleLevel;
        int hashCode = level != null ? level.hashCode() : 0;
        Integer state = this.nobleState;
        int hashCode2 = state != null ? state.hashCode() : 0;
        FanClubUserInfo fanClubUserInfo = this.fanClubInfo;
        // A null field contributes 0. For example, level 2, state 1 and no fan club info give
        // (2*31+1)*31+0 = 1953.
        return (((hashCode * 31) + hashCode2) * 31) + (fanClubUserInfo != null ? fanClubUserInfo.hashCode() : 0);
    }

    @Override
    public String toString() {
        // A default instance prints as MiniCardRspModelEx(nobleLevel=0, nobleState=0,
        // fanClubInfo=null).
        StringBuilder builder = new StringBuilder("MiniCardRspModelEx(nobleLevel=");
        builder.append(this.nobleLevel);
        builder.append(", nobleState=");
        builder.append(this.nobleState);
        builder.append(", fanClubInfo=");
        builder.append(this.fanClubInfo);
        builder.append(")");
        return builder.toString();
    }
}
