/*
 * Item view for a TopicStatusItem that only inflates its layout. Binding, destroying and recycling
 * come unchanged from LifecycleItemView, so binding an item just moves this view's lifecycle to
 * STARTED.
 */
package com.qq.ac.android.reader.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.qq.ac.android.R;
import com.qq.ac.android.reader.comic.data.TopicStatusItem;
import com.qq.ac.android.reader.comic.ui.widget.LifecycleItemView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TopicStatusView extends LifecycleItemView<TopicStatusItem> {

    public TopicStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated after super returns, so the lifecycle registry already exists in the
        // INITIALIZED state when the children are added.
        LayoutInflater.from(context).inflate(R.layout.layout_comic_reader_topic_status, this);
    }

    public TopicStatusView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public TopicStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public TopicStatusView(Context context) {
        this(context, null, 0, 6, null);
    }
}
