package com.qq.ac.android.readengine.widget.page;

/**
 * A picture in a chapter, as the chapter's image config lists it (url and size), and where the
 * layout placed it: x, y and the text position it stands at.
 */
public class NovelImage {
    public String url;
    public int width;
    public int height;
    public float x;
    public float y;
    public int position;

    public String getUrl() {
        return url;
    }
}
