package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.bean.httpresponse.ComicSpeedReadData;

/**
 * View side of the speed-read screen: the collect (bookshelf) results from the presenter and the
 * clicks from the reading list.
 */
public interface IComicSpeedRead {

    void onAddCollectSuccess(int collectState);

    void onAddCollectFailed(int errorCode);

    void onCancelCollectSuccess();

    void onCancelCollectFailed();

    void onCollectClick(boolean collected);

    void onComicDetailClick();

    void onBuyClick();

    void onVClub1JoinClick(ComicSpeedReadData comicSpeedReadData);

    void onVClub2JoinClick(ComicSpeedReadData comicSpeedReadData);

    void onNextChapterClick(String chapterId, String lastChapterId);

}
