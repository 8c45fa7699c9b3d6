/*
 * Wraps the tag list payload and hands it out only when it is usable.
 */
package com.qq.ac.android.bean.httpresponse

import java.util.ArrayList

/**
 * 超人标签集合数据
 *
 */
class SuperTagResponse: ComicApiResponse<SuperTagResponse.SuperTagData>() {
    data class SuperTagData(
        var list:ArrayList<IndoorsyListResponse.TagInfo>? = null
    )

    /**
     * Returns the list itself, not a copy, only when data and list exist and the list is
     * non-empty, so an empty list counts as missing.
     */
    fun getTagList():ArrayList<IndoorsyListResponse.TagInfo>? {
        return if(data==null){
            null
        }else if(data!!.list!=null&&data!!.list!!.size==0){
            null
        }else if(data!!.list?.any { it == null } == true){
            // a list holding a null entry is treated as invalid
            null
        }else if(data!!.list!=null){
            data!!.list
        }else{
            null
        }
    }
}
