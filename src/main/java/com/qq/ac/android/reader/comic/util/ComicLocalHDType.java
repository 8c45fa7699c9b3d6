/*
 * Lists local resolution levels in ascending size order, each with a type code, a size kept as a
 * string and a display label, while NONE has an empty code and size.
 * ComicResolutionUtil.getTypeForSize depends on this declaration order.
 */
package com.qq.ac.android.reader.comic.util;

 public enum ComicLocalHDType {
     NONE("", "", "无"),
     FLU("FLU", "600", "FLU(600)输出（省流）"),
     LD("LD", "800", "LD(800)输出（低清）"),
     SD("SD", "1200", "SD(1200)输出（标清）"),
     HD("HD", "1600", "HD(1600)输出（高清）"),
     FHD("FHD", "2000", "FHD(2000)输出（超清）"),
     ;

    private final String type;
    private final String size;
    private final String detail;

    ComicLocalHDType(String type, String size, String detail) {
        this.type = type;
        this.size = size;
        this.detail = detail;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getType() {
        return this.type;
    }
}
