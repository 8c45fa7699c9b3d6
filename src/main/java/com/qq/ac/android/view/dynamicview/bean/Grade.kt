package com.qq.ac.android.view.dynamicview.bean

import java.io.Serializable

<<<<<<< HEAD
/** A dynamic view item's grade block, kept with the item as the server sends it. */
=======
/**
 * 动态模块子项携带的评分数据
 */
>>>>>>> beans
class Grade : Serializable
