package com.qq.ac.android.view.fragment;

/**
 * 网页加载的回调
 */
public interface IWebState {
    /**
     * 加载开始
     */
    void onLoadStart();

    /**
     * 加载完成
     */
    void onLoadFinish();

    /**
     * 加载失败
     */
    void onLoadError();
}
