/*
 * A SearchItem carrying one non-null title; data-class equality compares only that title.
 */
package com.qq.ac.android.search.bean

data class SearchTitleItem(var title:String):SearchItem()
