package com.qq.ac.android.readengine.widget.page;

/**
 * One character placed on a page: its index in the text it comes from, its baseline position
 * and its character type (see TextUtil.getCharType).
 */
public class Word {
    public int index;
    public float x;
    public float y;
    public int type;

    public Word(int index, float x, float y, int type) {
        this.index = index;
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
