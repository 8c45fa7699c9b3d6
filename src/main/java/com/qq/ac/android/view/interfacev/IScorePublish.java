package com.qq.ac.android.view.interfacev;

public interface IScorePublish extends IView {

    void showScorePublishLoading();

    void showScorePublishError(String errorMsg);

    void showScorePublishSuccess();

    void hideScorePublishLoading();

    /**
     * Reports the chosen score as an int. onScoreReset clears it.
     */
    void showScoreSelected(int i);

    void onScoreSubmitStart();

    void onScoreReset();
}
