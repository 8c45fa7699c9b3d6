/*
 * Gson-mapped holder that pairs a novel id with a map from string keys to integer values.
 */
package com.qq.ac.android.readengine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class NovelRead{
    @SerializedName("novel_id")
    private String novelId;
    /**
     * Stays null until it is set or parsed. Gson fills a HashMap from the novel_read JSON object
     * and converts each value to Integer.
     */
    @SerializedName("novel_read")
    private HashMap<String, Integer> novelRead;

    public final String getNovelId() {
        return this.novelId;
    }

    public final HashMap<String, Integer> getNovelRead() {
        return this.novelRead;
    }

    public final void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public final void setNovelRead(HashMap<String, Integer> novelRead) {
        this.novelRead = novelRead;
    }
}
