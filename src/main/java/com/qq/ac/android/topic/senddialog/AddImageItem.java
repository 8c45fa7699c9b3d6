/*
 * Marker row that stands for the add-image cell in the picker list. Any two instances are
 * interchangeable.
 */
package com.qq.ac.android.topic.senddialog;

import com.qq.ac.android.bean.BaseBean;

public final class AddImageItem extends BaseBean {
    static {
        new Companion();
    }

    @Override
    public boolean equals(Object other) {
        // Equality is by type only, so every AddImageItem equals every other one.
        return other instanceof AddImageItem;
    }

    @Override
    public int hashCode() {
       // A fixed hash keeps hashCode consistent with the type-only equals.
       return -852061299;
    }

    public static final class Companion {
        private Companion(){}
    }
}
