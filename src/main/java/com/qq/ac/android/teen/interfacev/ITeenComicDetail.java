package com.qq.ac.android.teen.interfacev;

/**
 * 青少年模式接口：漫详页
 */
public interface ITeenComicDetail {
    /**
     * 请求完成
     */
    void onRequestDone();

    /**
     * 设置页面加载状态
     *
     * @param loading 是否展示loading
     */
    void setLoading(boolean loading);
}
