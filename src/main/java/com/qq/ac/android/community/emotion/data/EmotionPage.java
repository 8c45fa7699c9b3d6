/*
 * Holds one page of emoticon tags for a type, along with its grid size; the items list starts
 * empty and callers fill it through getItems. Equality and hash use only type and columns, so
 * pages with different items or rows compare equal.
 */
package com.qq.ac.android.community.emotion.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EmotionPage {
    public final EmotionType type;
    public final List<String> items = new ArrayList();
    public final int columns;
    public final int rows;

    public EmotionPage(EmotionType type, int columns, int rows) {
        this.type = type;
        this.columns = columns;
        this.rows = rows;
    }

    public final int getColumns() {
        return this.columns;
    }

    public final List<String> getItems() {
        return this.items;
    }

    public final int getRows() {
        return this.rows;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final EmotionType getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof EmotionPage) {
            EmotionPage emotionPage = (EmotionPage) other;
            if (emotionPage.type == this.type && emotionPage.columns == this.columns) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal pages always share a hash.
        return Arrays.hashCode(Arrays.asList(this.type, Integer.valueOf(this.columns)).toArray());
    }
}
