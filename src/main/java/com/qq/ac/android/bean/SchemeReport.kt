/*
 * Bundles an adtag, an untyped ext payload and an optional msgID.
 */
package com.qq.ac.android.bean

data class SchemeReport(var adtag:String?, var ext:Any?, var msgID:String? = null)
