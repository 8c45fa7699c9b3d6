package com.tencent.falco.utils;

import java.util.Collection;

// Stand-in for the live SDK's collection helper.
public class CollectionsUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
