/*
 * A marker list item for the header. All instances are equal and share one fixed hash, so any two
 * count as the same item.
 */
package com.qq.ac.android.jectpack.recyclerview;

public final class HeaderItem extends ListItem {
    public static final Companion Companion = new Companion();
    private static final String TAG = "com.qq.ac.android.jectpack.recyclerview.HeaderItem";
    private HeaderItem() {
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        return other instanceof HeaderItem;
    }

    public static final HeaderItem getInstance() {
        // Each call creates a new object, yet that object equals every other HeaderItem.
        return Companion.create();
    }

    @Override // java.lang.Object
    public int hashCode() {
        return -449889941;
    }

    public static final class Companion {
        private Companion() {
        }

        public final HeaderItem create() {
            return new HeaderItem();
        }
    }
}
