/*
 * One page of background images, extending PagingData; list stays null when absent.
 */
package com.qq.ac.android.bean.httpresponse

import java.util.ArrayList

data class UserBackgroundListData(var list: ArrayList<UserBackgroundData>?) : PagingData() {
}
