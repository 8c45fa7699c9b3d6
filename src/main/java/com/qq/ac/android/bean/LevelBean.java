/*
 * Works out the privilege tier for a group of ten user levels from a sequence number. The
 * constructor calls builder. builder clamps seq, derives the level range from it, and then fills
 * the gift count, perk list and title drawable from the start of that range. Calling builder again
 * after changing seq recomputes everything.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LevelBean implements Serializable {
    @SerializedName("level_from")
    public int levelFrom;

    @SerializedName("level_to")
    public int levelTo;

    @SerializedName("img_rid")
    public int imgRid;

    @SerializedName("present_yd_count")
    public int presentYdCount;

    @SerializedName(value = "monopoly_list")
    public List<String> monopolyList = new ArrayList<String>();

    public int seq;

    public LevelBean(int seq) {
        this.seq = seq;
        builder();
    }

    public LevelBean builder() {
        // A seq of 0 or less becomes 1. For seq 3, levelFrom is (3-1)*10+1 = 21 and levelTo is 30.
        this.seq = this.seq > 0 ? this.seq : 1;
        this.levelFrom = (seq - 1) * 10 + 1;
        this.levelTo = levelFrom + 9;

        // Replaces the list on each call, so running builder more than once does not pile up
        // perks.
        monopolyList = new ArrayList<>();
        switch (this.levelFrom) {
            case 1:
                presentYdCount = 100;
                monopolyList.add("专属尊贵图标");
                monopolyList.add("彩色弹幕");
                monopolyList.add("发图特权(LV5以上)");
                imgRid = R.drawable.privilege_title_1_10;
                break;
            case 11:
                presentYdCount = 200;
                monopolyList.add("专属尊贵图标");
                imgRid = R.drawable.privilege_title_11_20;
                break;
            case 21:
                presentYdCount = 300;
                monopolyList.add("专属尊贵图标");
                imgRid = R.drawable.privilege_title_21_30;
                break;
            case 31:
                presentYdCount = 500;
                monopolyList.add("专属尊贵图标");
                monopolyList.add("自定小尾巴(LV35以上)");
                imgRid = R.drawable.privilege_title_31_40;
                break;
            case 41:
                presentYdCount = 0;
                monopolyList.add("专属尊贵图标");
                monopolyList.add("自定话题样式(LV45以上)");
                imgRid = R.drawable.privilege_title_41_50;
                break;
            // A seq of 6 or more starts at level 51 and lands here, giving no gift, an empty perk
            // list and the first tier's drawable.
            default:
                presentYdCount = 0;
                imgRid = R.drawable.privilege_title_1_10;
        }

        return this;

    }

    public List<String> getMonopolyList() {
        return monopolyList;
    }
}
