/*
 * Shows one comment's detail by reusing TopicDetailActivity with its view hooks overridden. The
 * all-comments text, the scroll listener and the more button are turned off, and an origin-topic
 * link is shown that opens the full topic. Comments are fetched through the presenter's
 * comment-detail call instead of the topic list. When that fetch reports no content, the list and
 * adapter are reset to a single empty placeholder.
 */
package com.qq.ac.android.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.adapter.TopicDetailCommentAdapter;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.presenter.TopicDetailPresenter;
import com.qq.ac.android.view.CustomListView;

import kotlin.jvm.internal.Intrinsics;

public final class TopicCommentDetailActivity extends TopicDetailActivity {
    @Override
    public String getReportPageId() {
        return "CommentDetailPage";
    }

    @Override
    public void showAllCommentText() {
        TextView allCommentText = this.getAllCommentOutText();
        if (allCommentText != null) {
            allCommentText.setVisibility(View.GONE);
        }

    }

    @Override
    public void initScrollListener() {
        CustomListView listView = this.getListView();
        if (listView != null) {
            // Clears the scroll-position listener the parent installs.
            listView.setOnScrollYListener(null);
        }

    }

    @Override
    public void showSendView() {
        LinearLayout moreBtn = this.getActionBarMoreBtn();
        if (moreBtn != null) {
            moreBtn.setVisibility(View.GONE);
        }

        TextView originTopicText = this.getOriginTopicText();
        if (originTopicText != null) {
            originTopicText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        super.onClick(v);
        // super.onClick handles the shared ids first; only the origin-topic view adds behavior
        // here.
        if (v.getId() == com.qq.ac.android.R.id.origin_topic) {
            // Opens the parent topic with the same topic and comment ids this page was opened
            // with.
            UIHelper.openTopicDetailDefault(this.getActivity(), this.getTopicId2(), this.getCommentIdFromIntent(), false);
        }

    }

    @Override
    public void requestComments() {
        TopicDetailPresenter presenter = this.getPresenter();
        if (presenter != null) {
            // Nothing is requested while the presenter is null.
            presenter.getCommentDetail(this.getTargetType(), this.getTargetId(), this.getTopicId2(), this.getCommentIdFromIntent());
        }

    }

    @Override
    public void showCommentEmpty(String errorTip) {
        // The list view is fetched again before each step and each call is null-checked. Loading
        // stops in this order: load-more off, hasMore false, footer hidden, refresh ended, footer
        // reset, loadingMore false.
        CustomListView listView = this.getListView();
        if (listView != null) {
            listView.setCanLoadMore(false);
        }

        this.setHasMore(false);
        listView = this.getListView();
        if (listView != null) {
            listView.setFooterGone();
        }

        listView = this.getListView();
        if (listView != null) {
            listView.finishRefresh();
        }

        listView = this.getListView();
        if (listView != null) {
            listView.resetFooterState();
        }

        this.setLoadingMore(false);
        // The tip is set first, then old items are cleared, so the adapter ends with exactly one
        // item, the string "empty".
        TopicDetailCommentAdapter adapter = this.getCommentAdapter();
        if (adapter != null) {
            adapter.setEmptyTips(errorTip);
        }

        adapter = this.getCommentAdapter();
        if (adapter != null) {
            adapter.clearItems();
        }

        adapter = this.getCommentAdapter();
        if (adapter != null) {
            adapter.addItem("empty");
        }

    }
}
