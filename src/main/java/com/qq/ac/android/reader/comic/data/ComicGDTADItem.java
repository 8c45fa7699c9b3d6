/*
 * Wraps one GDTADBean as a reader list item. Two items are equal when their beans are equal, and
 * the hash mixes the class name with the bean.
 */
package com.qq.ac.android.reader.comic.data;

import com.qq.ac.android.bean.GDTADBean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.Arrays;

public final class ComicGDTADItem extends ComicItem {
    private final GDTADBean gdtADBean;

    public ComicGDTADItem(GDTADBean gdtADBean) {
        Intrinsics.checkNotNullParameter(gdtADBean, "gdtADBean");
        this.gdtADBean = gdtADBean;
    }

    public final GDTADBean getGdtADBean() {
        return gdtADBean;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ComicGDTADItem && Intrinsics.areEqual(((ComicGDTADItem) other).gdtADBean, this.gdtADBean);
    }

    @Override
    public int hashCode() {
        // Putting the class name first makes this hash differ from one built from the bean alone.
        // The bean must fit in a Serializable array for this to compile.
        return Arrays.hashCode(new Serializable[]{ComicGDTADItem.class.getName(), this.gdtADBean});
    }
}
