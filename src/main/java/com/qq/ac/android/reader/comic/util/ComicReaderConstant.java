/*
 * Defines two integer mode constants, 1 and 2; the class is never instantiated.
 */
package com.qq.ac.android.reader.comic.util;

public final class ComicReaderConstant {
    public static final int MODE_PRIMARY = 0x01;
    public static final int MODE_SECONDARY = 0x02;

    private ComicReaderConstant() {
    }
}
