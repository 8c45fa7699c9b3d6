/*
 * Builds a white, padded vertical list with one notice row per topic. Each row carries the same
 * fixed type label and the topic's content. A tap on a row sends that row's topic to the listener.
 */
package com.qq.ac.android.tag.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.utils.ScreenUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class TagNoticeListView extends LinearLayout {

    public TagNoticeListView(@NotNull Context context) {
        super(context);
        init();
    }

    public final void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Paddings are converted from dp: 16 left, 4 top, 16 right, 16 bottom.
        this.setPadding(ScreenUtils.dpToPx(16f), ScreenUtils.dpToPx(4f), ScreenUtils.dpToPx(16f), ScreenUtils.dpToPx(16f));
        this.setBackgroundColor(Color.WHITE);
    }

    public final void setData(@NotNull List<Topic> list, @NotNull final OnTagAdClickListener listener) {
        // Old rows are removed so the list matches the latest topics; an empty list leaves no
        // rows.
        this.removeAllViews();
        for (Topic topic : list) {
            Context context = this.getContext();
            TagNoticeView view = new TagNoticeView(context);
            String content = topic.content;
            view.setData("公告", content);
            view.setOnClickListener(view1 -> listener.onAdClick(topic));
            this.addView(view);
        }
    }

    public interface OnTagAdClickListener {
        void onAdClick(@NotNull Topic topic);
    }
}
