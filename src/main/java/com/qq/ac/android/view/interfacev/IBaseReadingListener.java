/*
 * Callbacks a reader uses to ask for the bubble circles of one chapter page and to trigger a
 * refresh.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.reader.comic.data.bean.PicDetail;

import java.util.List;

public abstract interface IBaseReadingListener {
    /**
     * 获取第page页漫画上的气泡列表信息
     *
     * @param chapterId 章节
     * @param page      页码
     */
    public abstract List<PicDetail.Circle> getCircles(String chapterId, int page);
    public abstract void onRefresh();
}
