/*
 * Score publishing callbacks: a selected score index, submit start, reset, loading shown and
 * hidden, success, and an error message.
 */
package com.qq.ac.android.view.interfacev;

public interface IScorePublish extends IView {

    void showScoreLoading();

    void showScoreError(String errorMsg);

    void showScoreSuccess();

    void hideScoreLoading();

    void showScoreSelected(int i);

    void onScoreSubmitStart();

    void onScoreReset();
}
