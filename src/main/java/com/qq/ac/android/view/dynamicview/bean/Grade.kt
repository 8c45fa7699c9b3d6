package com.qq.ac.android.view.dynamicview.bean

import java.io.Serializable

/**
 * 动态模块子项携带的评分数据
 */
class Grade : Serializable
