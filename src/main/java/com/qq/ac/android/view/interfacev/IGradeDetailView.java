/*
 * Grade detail view that extends IView with only error and loading callbacks.
 */
package com.qq.ac.android.view.interfacev;

public interface IGradeDetailView extends IView {

    void showGradeDetailError();

    void showGradeDetailLoading();
}
