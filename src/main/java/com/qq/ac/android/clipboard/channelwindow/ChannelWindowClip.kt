/*
 * Returns the 1 to 10 digits between the first pair of dollar signs in the clipboard text, or null
 * when there is no match; for example, "go$123$" gives "123".
 */
package com.qq.ac.android.clipboard.channelwindow

import android.text.TextUtils
import com.qq.ac.android.clipboard.ClipboardUtil
import java.util.regex.Pattern

fun extractTag(): String? {
    val str: String? = ClipboardUtil.instance.clipboardText
    val p = Pattern.compile("\\$[0-9]{1,10}\\$", Pattern.CASE_INSENSITIVE)
    val matcher = p.matcher(str)
    var group = ""
    if (matcher.find()) {
        group = matcher.group()
    }
    return  if(!TextUtils.isEmpty(group)){
        group.substring(1, group.length-1)
    } else{
        null
    }
}
