/*
 * Super-topic callbacks: a list of TagInfo types from IndoorsyListResponse, and a count change.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.IndoorsyListResponse;

import java.util.ArrayList;

public interface ISuperTopicType {

    void showSuperTopicTypes(ArrayList<IndoorsyListResponse.TagInfo> tagList);

    void onSuperTopicCountChanged(int count);

}
