/*
 * Orders elements in ascending order of ComicHDType.getSize; each element is cast, so elements of
 * any other type throw ClassCastException.
 */
package com.qq.ac.android.reader.comic.util;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ComicHDTypeSizeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        return ComparisonsKt.compareValues(((ComicHDType) t1).getSize(), ((ComicHDType) t2).getSize());
    }
}
