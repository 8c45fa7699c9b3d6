/*
 * Lists emoticon sets. Each constant owns one process-wide, insertion-ordered map from tag to
 * resource id, filled by put and read by getRes, which gives null for unknown tags.
 */
package com.qq.ac.android.community.emotion.data;

import java.util.LinkedHashMap;

public enum EmotionType {
    QQ,
    BLACK,
    LOGO,
    FAT_GIRL,
    SPIRIT,
    Q_NIANG,
    PENGUIN_GIRL;
    private final LinkedHashMap<String, Integer> map = new LinkedHashMap();

    public final LinkedHashMap<String, Integer> getMap() {
        return this.map;
    }

    public final Integer getRes(String tag) {
        return this.map.get(tag);
    }

    public final void put(String name, int res) {
        this.map.put(name, res);
    }
}
