/*
 * Holds an md5 value and the list of per-action configs.
 */
package com.qq.ac.android.bean.httpresponse

data class WeexConfigDate(var md5: String?,
                     var list: ArrayList<WeexConfigBean>?)
