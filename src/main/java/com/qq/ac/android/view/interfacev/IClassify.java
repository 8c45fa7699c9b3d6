/*
 * View callbacks for a classify screen: a list of classify types, a detail response for comics,
 * and separate error and empty signals.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.ClassifyTypeResponse;
import com.qq.ac.android.bean.httpresponse.ComicClassifyDetailResponse;

public interface IClassify extends IView {

    void showClassifyError();

    void showComicClassifyDetail(ComicClassifyDetailResponse sectionResponse);

    void showClassifyTypes(ClassifyTypeResponse sectionResponse);

    void onClassifyEmpty();
}
