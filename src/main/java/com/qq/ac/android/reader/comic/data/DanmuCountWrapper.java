/*
 * Wraps a DanmuCountInfo, which may be null. The comic and chapter ids it belongs to are attached
 * later through setters and start as null.
 */
package com.qq.ac.android.reader.comic.data;

import com.qq.ac.android.bean.httpresponse.DanmuCountInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Identity is danmuCountInfo only. The ids comicId and chapterId are left out of
 * equals, hashCode and toString.
 */
public final class DanmuCountWrapper {
    public String comicId;
    public String chapterId;
    public final DanmuCountInfo danmuCountInfo;

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once. Otherwise another DanmuCountWrapper matches
        // when areEqual finds the infos equal, and two null infos count as equal.
        if (this != other) {
            if (other instanceof DanmuCountWrapper) {
                DanmuCountWrapper wrapper = (DanmuCountWrapper) other;
                if (Intrinsics.areEqual(this.danmuCountInfo, wrapper.danmuCountInfo)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        DanmuCountInfo info = this.danmuCountInfo;
        // A null info hashes to 0, which keeps the hash consistent with equals treating two nulls
        // as equal.
        return info != null ? info.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DanmuCountWrapper(danmuCountInfo=" + this.danmuCountInfo + ")";
    }

    /**
     * There is no null check, unlike comicId in other classes of this package, so a null info is
     * stored and then shows as null in toString.
     */
    public DanmuCountWrapper(DanmuCountInfo danmuCountInfo) {
        this.danmuCountInfo = danmuCountInfo;
    }

    public final String getChapterId() {
        return this.chapterId;
    }

    public final String getComicId() {
        return this.comicId;
    }

    public final DanmuCountInfo getDanmuCountInfo() {
        return this.danmuCountInfo;
    }

    public final void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public final void setComicId(String comicId) {
        this.comicId = comicId;
    }
}
