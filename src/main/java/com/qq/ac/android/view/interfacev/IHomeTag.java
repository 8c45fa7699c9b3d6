/*
 * Home tag view callbacks: a tag response with a flag for top data, an update, an empty state, and
 * loading.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.HomeTagResponse;

public interface IHomeTag {

    void showHomeTagEmpty();

    void showHomeTags(HomeTagResponse response, boolean hasTopData);

    void showHomeTagUpdate(HomeTagResponse response);

    void showHomeTagLoading();

}
