/*
 * Tags an entry sharing CreatorComicInf's base type as works (1) or recommendations (2).
 */
package com.qq.ac.android.bean.httpresponse

data class CreatorComicInfType(

        var type: Int

) : CreatorComicInfBase() {

    fun isWork() = type == TYPE_WORK


    fun isRecommend() = type == TYPE_RECOMMEND

    companion object {
        /**
         * Any other type value fails both checks.
         */
        const val TYPE_WORK = 1
        const val TYPE_RECOMMEND = 2
    }
}
