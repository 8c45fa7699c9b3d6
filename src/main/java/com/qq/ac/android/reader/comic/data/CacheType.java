/*
 * Where a chapter's reading data came from: none, memory, local storage or the network.
 */
package com.qq.ac.android.reader.comic.data;

/**
 * 阅读数据的来源：无、内存、本地（数据库或下载）、网络
 */
public enum CacheType {
    NONE,
    MEMORY,
    LOCAL,
    NETWORK
}
