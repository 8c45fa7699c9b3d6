/*
 * Null-safe list lookup: getStringOrNull returns the string at a position, or null when the list
 * is null, too short, or holds null there.
 */
package com.qq.ac.android.view.dynamicview;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class DynamicViewUtils {

    public static final Companion INSTANCE = new Companion();

    @Nullable
    public static String getStringOrNull(int position, @Nullable ArrayList<String> stringArr) {
        return INSTANCE.getStringOrNull(position, stringArr);
    }

    public static final class Companion  {
        private Companion() {
        }

        @Nullable
        public String getStringOrNull(int position, @Nullable ArrayList<String> stringArr) {
            int arrLen = stringArr != null ? stringArr.size() : 0;
            // A null list counts as length 0. For example, position 2 in a two-item list yields
            // null, and so does any non-negative position in a null list.
            if (arrLen <= position || stringArr == null) {
                return null;
            }
            String url = stringArr.get(position);
            if (url == null) {
                return null;
            }

            return  url;
        }
    }
}
