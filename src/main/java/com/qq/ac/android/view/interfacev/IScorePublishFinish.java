/*
 * Reports the final publish outcome: either finished or failed.
 */
package com.qq.ac.android.view.interfacev;

public interface IScorePublishFinish extends IView {

    void showPublishError();

    void showPublishFinish();

}
