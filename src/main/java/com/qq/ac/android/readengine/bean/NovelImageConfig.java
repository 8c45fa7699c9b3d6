/*
 * Wraps a chapter's ordered illustrations in one Serializable object so the list serializes as a
 * unit.
 */
package com.qq.ac.android.readengine.bean;

import com.qq.ac.android.readengine.widget.page.NovelImage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 小说章节内插图的配置：按顺序排列的图片
 */
public class NovelImageConfig implements Serializable {
    public ArrayList<NovelImage> data;
}
