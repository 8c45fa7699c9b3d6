/*
 * Holds a teen-mode state and a code; isTeenMode checks whether state equals TEEN_OPEN.
 */
package com.qq.ac.android.teen.bean

data class TeenStateData(
    var state:Int?,
    var code:String?
) {
    fun isTeenMode():Boolean{
        return state == TEEN_OPEN
    }
    companion object {
        val TEEN_OPEN = 3
        val TEEN_CLOSE = 2
        val TEEN_INITIAL_STATE = 1
    }
}
