/*
 * A serializable holder for a comic's chapter list. The public list may be null.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 缓存到本地的漫画章节目录
 */
public class ChapterListInfo implements Serializable {
    public List<Chapter> chapterList;
}
