/*
 * BaseMediaEntity subclass told apart only by an int type: two entries are equal exactly when
 * their types match, and hashCode is built from the same type through Guava's Objects.hashCode.
 */
package com.qq.ac.android.album.data;

import com.google.common.base.Objects;
import com.qq.ac.android.bean.BaseMediaEntity;

public final class PlaceholderMediaEntry extends BaseMediaEntity {

    private final int type;

    public PlaceholderMediaEntry(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof PlaceholderMediaEntry) && type == ((PlaceholderMediaEntry) o).type;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.type);
    }
}
