/*
 * Strips every space from inserted nickname text; returning null accepts input that has no spaces
 * unchanged.
 */
package com.qq.ac.android.user.edit

import android.text.InputFilter
import android.text.Spanned

import kotlin.text.Regex

object NickNameSpaceFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        return if (source != null && source.contains(" ", false)) source.replace(Regex(" "), "") else null
    }

}
