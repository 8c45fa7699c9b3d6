/*
 * Shows either a loading animation or an empty view for a chapter topic list, inflated from its
 * own layout at construction. The setters swap visibility between the two children; the two empty
 * setters differ only in the tip string, one for a fake-empty result and one for a true-empty
 * result.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;

public final class ChapterTopicStateView extends RelativeLayout {
    public LoadingCat loadingView;
    public EmptyView emptyView;

    public ChapterTopicStateView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chapter_topic_state, this);
        loadingView = findViewById(R.id.loading_lottie);
        emptyView = findViewById(R.id.empty_view);
    }

    /**
     * Each child is null-checked, so a layout lacking either view does not throw; the setters only
     * change visibility and tips, so they may be called in any order.
     */
    public final void setFakeEmpty() {
        LoadingCat loadingCat = loadingView;
        if (loadingCat != null) {
            loadingCat.setVisibility(GONE);
        }
        ViewGroup viewGroup = emptyView;
        if (viewGroup != null) {
            viewGroup.setVisibility(VISIBLE);
        }
        EmptyView view = emptyView;
        if (view != null) {
            view.setTips(R.string.reading_last_topic_fake_empty);
        }
    }

    /**
     * Loading hides the empty view but leaves its last tip in place.
     */
    public final void setLoading() {
        LoadingCat loadingCat = loadingView;
        if (loadingCat != null) {
            loadingCat.setVisibility(VISIBLE);
        }
        ViewGroup viewGroup = emptyView;
        if (viewGroup != null) {
            viewGroup.setVisibility(GONE);
        }
    }

    public final void setTureEmpty() {
        LoadingCat loadingCat = loadingView;
        if (loadingCat != null) {
            loadingCat.setVisibility(GONE);
        }
        ViewGroup viewGroup = emptyView;
        if (viewGroup != null) {
            viewGroup.setVisibility(VISIBLE);
        }
        EmptyView view = emptyView;
        if (view != null) {
            view.setTips(R.string.reading_last_topic_true_empty);
        }
    }
}
