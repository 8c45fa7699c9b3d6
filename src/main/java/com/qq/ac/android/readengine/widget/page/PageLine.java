package com.qq.ac.android.readengine.widget.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a page (types in WidgetFactory): its characters, or its picture, or its pay area.
 */
public class PageLine {
    public int type;
    public List<Word> words = new ArrayList<>();
    public NovelImage image;
    public PayInfo payInfo;

    public PageLine(int type) {
        this.type = type;
    }
}
