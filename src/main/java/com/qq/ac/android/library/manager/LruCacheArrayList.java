/*
 * An ArrayList capped at 50 elements that drops its oldest entry, at index 0, when add is called
 * while full.
 */
package com.qq.ac.android.library.manager;

import java.util.ArrayList;

public final class LruCacheArrayList<E> extends ArrayList<E> {

    private int max = 50;

    @Override
    public boolean add(E e) {
        // Only add(E) checks the cap: the 51st add drops element 0, so size stays 50.
        if (this.size() == max) {
            this.remove(0);
        }
        return super.add(e);
    }

    @Override
    public final E remove(int i) {
        return removeAt(i);
    }

    public E removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public int getSize() {
        return super.size();
    }
}
