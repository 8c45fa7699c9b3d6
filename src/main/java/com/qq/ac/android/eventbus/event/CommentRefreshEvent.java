package com.qq.ac.android.eventbus.event;

/**
 * 评论有增删，列表需刷新评论数
 */
public class CommentRefreshEvent {
}
