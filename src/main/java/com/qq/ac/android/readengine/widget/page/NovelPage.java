package com.qq.ac.android.readengine.widget.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One page (or, when scrolling, one segment) of a chapter: the text span start..end (inclusive),
 * its lines, and in scroll mode its height and whether it holds only a picture.
 */
public class NovelPage {
    public int start;
    public int end;
    public float height;
    public boolean isImage;
    public List<PageLine> lines = new ArrayList<>();

    public NovelPage(int start) {
        this.start = start;
        this.end = start;
    }
}
