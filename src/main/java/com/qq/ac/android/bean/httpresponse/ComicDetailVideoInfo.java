/*
 * Adds a vid string to the inherited TYVideoInfo video fields.
 */
package com.qq.ac.android.bean.httpresponse;

public final class ComicDetailVideoInfo extends TYVideoInfo {
    private String vid;

    public final String getVid() {
        return this.vid;
    }

    public final void setVid(String vid) {
        this.vid = vid;
    }
}
