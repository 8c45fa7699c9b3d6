/*
 * Search hit made of a NovelBook plus a detail string; detail has no SerializedName, so its JSON
 * key is detail.
 */
package com.qq.ac.android.readengine.bean;

public class NovelSearch extends NovelBook {
    private String detail;

    public final String getDetail() {
        return this.detail;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }
}
