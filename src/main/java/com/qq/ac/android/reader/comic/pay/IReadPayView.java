package com.qq.ac.android.reader.comic.pay;

/**
 * 阅读界面支付相关接口
 */
public interface IReadPayView {
    /**
     * 显示加载对话框
     */
    void showLoading();

    /**
     * 隐藏加载对话框
     */
    void hideLoading();

    /**
     * 显示拉取接口错误提示信息
     */
    void showReadPayError();

    /**
     * 显示无权限对话框
     */
    void showPayDialog();

    /**
     * 刷新支付信息
     */
    void refreshPayInfo();
}
