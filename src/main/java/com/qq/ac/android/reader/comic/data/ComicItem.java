/*
 * Base type for entries in the comic reader list. Each entry carries a settable localIndex that
 * starts at 0 and a DetailId that stays null until it is set.
 */
package com.qq.ac.android.reader.comic.data;

import com.qq.ac.android.bean.DetailId;

import java.io.Serializable;

public class ComicItem implements Serializable {
    private int localIndex;
    private DetailId detailId;

    public final int getLocalIndex() {
        return this.localIndex;
    }

    public final void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public final DetailId getDetailId() {
        return this.detailId;
    }

    public final void setDetailId(DetailId detailId) {
        this.detailId = detailId;
    }
}
