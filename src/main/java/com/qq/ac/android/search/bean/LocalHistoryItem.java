/*
 * Search list item that carries one mutable mod id, given at construction and replaceable through
 * its setter.
 */
package com.qq.ac.android.search.bean;

public final class LocalHistoryItem extends SearchItem {

    private String modId;


    public LocalHistoryItem(String str) {
        this.modId = str;
    }


    public final String getModId() {
        return this.modId;
    }

    public final void setModId(String str) {
        this.modId = str;
    }
}
