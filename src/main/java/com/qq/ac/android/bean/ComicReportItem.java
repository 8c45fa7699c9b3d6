/*
 * Adds a "raw_id" value to a ComicReportServer record; it stays -1 until parsing or setRawId
 * changes it.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

public class ComicReportItem
extends ComicReportServer {
    @SerializedName(value="raw_id")
    private Long rawId = -1L;

    public final Long getRawId() {
        return this.rawId;
    }

    public final void setRawId(Long rawId) {
        this.rawId = rawId;
    }
}
