/*
 * Feedback submission view callbacks that report only success or failure.
 */
package com.qq.ac.android.view.interfacev;

public interface IFeedBack extends IView{

    void showFeedbackSuccess();

    void showFeedbackError();

}
