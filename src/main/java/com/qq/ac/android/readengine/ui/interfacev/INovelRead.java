package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.bean.response.NovelDetailResponse;
import com.qq.ac.android.readengine.bean.response.NovelUserRecordResponse;

import java.util.ArrayList;

/**
 * Reader view contract covering chapter loading, detail and user record, reader settings, comment
 * publishing and the visibility of the menu and settings.
 */
public interface INovelRead {
    void showLoading();
    void hideLoading();
    void onChapterLoadError(String str);
    void onChapterLoaded(NovelChapter novelChapter);
    void startReadChapter(NovelChapter novelChapter, int startReadPosition, boolean isAutoBuy);

    void onDetailLoaded(NovelDetailResponse detailResp);

    void onUserRecordLoaded(NovelUserRecordResponse response);

    void onUserRecordFailed();

    void updateReadSetting(boolean isAutoReduce, boolean isHandUp, boolean isPicGallery);

    void onPublishCommentResult(boolean isPublishCommentSuccess);

    void onChapterListLoaded(ArrayList<NovelChapter> chapterList);

    /**
     * The three flags say whether the load comes from history or was launched from detail, and
     * whether buy status must be checked.
     */
    void loadNovelChapter(String str, String str2, boolean isFromHistory, boolean isLaunchFromDetail, boolean needCheckBuyStatus);

    void showTopic(String topic);

    void onMenuShowStateChanged(boolean isShowed);

    void onSettingShowStateChanged(boolean isShowd);
}
