package com.tencent.falco.utils;

import java.util.ArrayList;

// Stand-in for the live SDK's list that keeps its order and can drop its oldest entries.
public class ArraySetList<T> extends ArrayList<T> {
    public T removeFirst() {
        return isEmpty() ? null : remove(0);
    }
}
