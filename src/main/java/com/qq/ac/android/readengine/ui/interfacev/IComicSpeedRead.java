package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.bean.httpresponse.ComicSpeedReadData;

/**
 * View side of the speed-read screen: loading, error and empty states, plus selection and
 * scrolling by position.
 */
public interface IComicSpeedRead {

    void setReportSource(String from_page, String from_blackid);

    void onSpeedReadDataLoaded(ComicSpeedReadData data);

    void onSpeedReadDataUpdated(ComicSpeedReadData data);

    void showLoading();

    void showError();

    void showEmpty();

    void hideLoading();

    void onItemSelected(int position);

    void scrollToPosition(int position);

    void reload();

    void onMenuVisibilityChanged(boolean isShow);

}
