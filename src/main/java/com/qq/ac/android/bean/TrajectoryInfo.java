/*
 * Tracks one danmu track: the list of its items, a read cursor into that list, and the FrameLayout
 * that displays them. getNextDanmu moves the cursor forward in a loop, but only while the list
 * holds more items than the layout has children. addNewDanmu inserts just after the cursor, so the
 * new item is the next one served.
 */
package com.qq.ac.android.bean;

import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * describe： 描述滚动位置，滚动danmu信息的类
 **/
public final class TrajectoryInfo {
    private int currentPosition;
    private List<DanmuInfo> danmuInfoList = new ArrayList<>();

    private FrameLayout trajectoryLayout;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(final int currentPosition) {
        this.currentPosition = currentPosition;
    }


    public List<DanmuInfo> getDanmuInfoList() {
        return danmuInfoList;
    }

    public void setDanmuInfoList(List<DanmuInfo> danmuInfoList) {
        this.danmuInfoList = danmuInfoList;
    }

    public FrameLayout getTrajectoryLayout() {
        return trajectoryLayout;
    }

    public void setTrajectoryLayout(FrameLayout trajectoryLayout) {
        this.trajectoryLayout = trajectoryLayout;
    }

    public final void reSetPosition() {
        this.currentPosition = 0;
    }

    /**
     * Compares the list size with the layout's child count, where a null layout counts as 0
     * children. With 3 items and 2 children it returns true; with 3 children it returns false.
     */
    public final boolean isNeedShowNext() {
        int placeNO = 0;
        if (danmuInfoList.size() > (trajectoryLayout == null ? placeNO : trajectoryLayout.getChildCount())) {
            return true;
        }
        return false;
    }

    /**
     * Increments before reading and wraps to 0 once past the end, so starting from 0 the first
     * call returns index 1. With 3 items and the cursor at 2, the cursor becomes 3 and wraps to 0.
     * It returns null when isNeedShowNext is false.
     */
    public final DanmuInfo getNextDanmu() {//播放下一条
        DanmuInfo danmuInfo = null;
        if (isNeedShowNext()) {
            currentPosition++;
            if (currentPosition >= danmuInfoList.size()) {
                reSetPosition();
            }
            danmuInfo = danmuInfoList.get(currentPosition);
        }
        return danmuInfo;

    }

    /**
     * Appends when the cursor is at or beyond the last index; otherwise it inserts at cursor + 1,
     * so with 4 items and the cursor at 1 the item lands at index 2.
     */
    public final void addNewDanmu(DanmuInfo danmuInfo) {
        if (currentPosition + 1 >= danmuInfoList.size()) {
            danmuInfoList.add(danmuInfo);
        } else {
            danmuInfoList.add(currentPosition + 1, danmuInfo);
        }
    }
}
