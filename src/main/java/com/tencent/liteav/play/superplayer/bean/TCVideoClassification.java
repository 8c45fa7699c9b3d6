/*
 * Holds a video category: an identifier, a display name and a list of integer definition values,
 * each stored and returned as given through plain getters and setters.
 */
package com.tencent.liteav.play.superplayer.bean;

import java.util.ArrayList;

/**
 * 视频分类
 */
public class TCVideoClassification {
    public ArrayList<Integer> getDefinitionList() {
        return definitionList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The list reference itself is kept, so later changes made through the caller's list are seen
     * by getDefinitionList.
     */
    public void setDefinitionList(ArrayList<Integer> definitionList) {
        this.definitionList = definitionList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String id;
    private String name;
    private ArrayList<Integer> definitionList;
}
