/*
 * One loading option: its type, a url and an md5 value.
 */
package com.qq.ac.android.bean.httpresponse

data class WeexConfigBeanLoadingOrder(var type: String?, var url: String?, var md5: String?)
