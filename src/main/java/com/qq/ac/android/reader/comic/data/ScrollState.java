/*
 * The reading list's scroll states: idle, dragged or settling.
 */
package com.qq.ac.android.reader.comic.data;

/**
 * 阅读列表的滚动状态
 */
public enum ScrollState {
    IDLE,
    DRAGGING,
    SETTLING
}
