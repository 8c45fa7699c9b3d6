/*
 * Comic detail view callbacks: loading, error, a chapter change by serial number, and a favorite
 * value change.
 */
package com.qq.ac.android.view.interfacev;

public interface IComicDetail extends IView{

    void showDetailLoading();

    void onChapterChanged(int serialNo);

    void showDetailError();

    void onFavoriteChanged(int favoriteValue);

}
