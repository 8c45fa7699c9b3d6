package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.NovelBook;
import com.qq.ac.android.readengine.bean.response.NovelLastRecommendResponse;
import com.qq.ac.android.view.interfacev.IView;

/**
 * Recommendation view: the recommendation, the novel it is about (opened from the local store or
 * the network), and grading results.
 */
public interface INovelLastRecommend extends IView {
    void onLoadRecommendSuccess(NovelLastRecommendResponse.NovelLastRecommendData recommendData);

    void onLoadRecommendError();

    void onGetNovelBook(NovelBook novelBook);

    void onLoadNovelError(int errorCode);

    void onAddScoreSuccess(int score);

    void onAddScoreError();
}
