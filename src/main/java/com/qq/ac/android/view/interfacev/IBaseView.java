/*
 * Base view contract that adds showing and hiding a loading state to IView.
 */
package com.qq.ac.android.view.interfacev;

public interface IBaseView extends IView {
    void showLoading();

    void hideLoading();
}
