package com.qq.ac.android.view.dynamicview.bean

import java.io.Serializable

/** A dynamic view item's grade block, kept with the item as the server sends it. */
class Grade : Serializable
