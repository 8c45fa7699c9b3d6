/*
 * An immutable pair of comic id and chapter id. Its identity comes only from the joined string
 * that getId builds.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;

/**
 * 章节的唯一标识：漫画 id 加章节 id
 */
public class DetailId implements Serializable {
    private final String comicId;
    private final String chapterId;

    public DetailId(String comicId, String chapterId) {
        this.comicId = comicId;
        this.chapterId = chapterId;
    }

    public String getComicId() {
        return comicId;
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * comicId_chapterId
     */
    public String getId() {
        // Joins the two ids with an underscore, so comic "12" and chapter "3" give "12_3". A null
        // part becomes the text "null".
        return comicId + "_" + chapterId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DetailId)) {
            return false;
        }
        // Equality compares the joined strings, so ("1_2","3") and ("1","2_3") count as equal.
        return getId().equals(((DetailId) o).getId());
    }

    @Override
    public int hashCode() {
        // Hashes the same joined string that equals compares, which keeps the two methods
        // consistent.
        return getId().hashCode();
    }
}
