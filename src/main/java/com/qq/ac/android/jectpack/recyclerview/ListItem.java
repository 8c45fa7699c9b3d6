package com.qq.ac.android.jectpack.recyclerview;

/**
 * Base of the items that the list adapters and delegates show.
 */
public abstract class ListItem {
    /** Position of the item inside its own section, counted from 0. */
    public int localIndex;
}
