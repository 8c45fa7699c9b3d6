/*
 * Every method returns void, so results travel only as arguments; loadChapter is the one entry
 * that asks the view to start work, naming the book and chapter and whether to show loading, treat
 * it as a paid chapter or reload.
 */
package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.bean.response.NovelDetailResponse;
import com.qq.ac.android.readengine.bean.response.NovelUserRecordResponse;

import java.util.ArrayList;

/**
 * Reader view contract covering the chapter list and chapter loading, detail and user record,
 * auto-buy, collection and login results, and the loading and night-mode masks.
 */
public interface INovelRead {
    void showLoading();

    void hideLoading();

    void hideStateNight();

    void hideProgressMask();

    void showToast(String toast);

    void onChapterListLoaded(ArrayList<NovelChapter> chapterList);

    void onChapterListError();

    void onDetailLoaded(NovelDetailResponse detailResp);

    void onUserRecordLoaded(NovelUserRecordResponse response);

    void onChapterLoaded(NovelChapter chapter, int seqno, boolean isReload);

    void onChapterUpdated(NovelChapter chapter);

    void loadChapter(String bookId, String chapterId, boolean isShowLoading, boolean isPayChapter, boolean isReload);

    void onAutoBuyChanged(boolean isAvailable, boolean isChannelChanged, boolean isJustChannelChanged);

    /**
     * The three collection callbacks carry the same isFinished flag as their only argument.
     */
    void onAddCollectSuccess(boolean isFinished);

    void onAddCollectFailed(boolean isFinished);

    void onCollectionLimitReached(boolean isFinished);

    /**
     * Takes the chapter id, so a retry can be offered for that one chapter.
     */
    void showRetryForChapter(String chapterId);

    void onLoginRequested();
}
