/*
 * Three login states. Reordering them changes the values ordinal() returns.
 */
package com.qq.ac.android.bean.enumstate;

/**
 * 当前登录方式
 */
public enum LoginType {
    NONE,
    QQ,
    WX
}
