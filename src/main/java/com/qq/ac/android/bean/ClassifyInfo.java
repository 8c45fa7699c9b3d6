/*
 * One filter option, made of a numeric id and its display title.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;

/**
 * 分类筛选项：id 与名称
 */
public class ClassifyInfo implements Serializable {
    public int id;
    public String title;
}
