/*
 * Comic detail view callbacks: recommend and collect counts by page, follow state, intelligence
 * data or its failure, and a subscribe result code.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.ComicDetailIntelligenceResponse;

public interface IComicDetailNew extends IView{

    void updateRecommendCount(int page);

    void updateCollectCount(int page);

    void showFollowState(boolean isFollowed);

    void showIntelligence(ComicDetailIntelligenceResponse response);

    void showIntelligenceError();

    void onSubscribeResult(Integer code);
}
