/*
 * Holds a button name read from btn_name, a backurl and a type.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class SourceInfo(@SerializedName("btn_name") var btnName:String, var backurl:String, var type:Int)
