package com.qq.ac.android.bean;

/**
 * 话题流列表的条目：话题或运营活动
 */
public interface BaseTopic {
}
