/*
 * A serializable wrapper over one list of Picture entries. The getter and setter read and replace
 * the whole list.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下载章节的图片列表，以 JSON 存在章节目录里
 */
public class PictureList implements Serializable {
    private List<Picture> list;

    public List<Picture> getList() {
        return list;
    }

    public void setList(List<Picture> list) {
        this.list = list;
    }
}
