/*
 * Wraps a chapter list in one Serializable object so it serializes as a whole.
 */
package com.qq.ac.android.readengine.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 缓存到本地的小说章节目录
 */
public class NovelChapterListInfo implements Serializable {
    public ArrayList<NovelChapter> chapterList;
}
