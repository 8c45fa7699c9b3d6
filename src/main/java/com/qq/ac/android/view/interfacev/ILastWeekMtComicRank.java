package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.LastWeekComicMtRankData;
import com.qq.ac.android.bean.httpresponse.LastWeekComicMtRankResponse;

import java.util.ArrayList;

/**
 * Last-week rank view callbacks: the rank data list, the full response, a loading flag that both
 * shows and hides the loader, and an error.
 */
public interface ILastWeekMtComicRank {
    void showWeekRankList(ArrayList<LastWeekComicMtRankData> list);
    void showWeekRankResponse(LastWeekComicMtRankResponse response);
    void setWeekRankLoading(boolean isLoading);
    void showError();
}
