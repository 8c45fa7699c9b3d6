package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.NovelBook;
import com.qq.ac.android.readengine.bean.response.NovelLastRecommendResponse;
import com.qq.ac.android.view.interfacev.IView;

/**
 * Recommendation view; the collect and update-remind actions report back a raw int result, not
 * success or failure.
 */
public interface INovelLastRecommend extends IView {
    void onRecommendLoadFailed();
    void onRecommendBookClick(NovelBook novelBook);

    void onRecommendLoaded(NovelLastRecommendResponse.NovelLastRecommendData recommendData);

    void onCollectResult(int ret);

    void onRecommendEmpty();

    void onUpdateRemindResult(int ret);
}
