/*
 * Keeps a mixed list of CommentInfo objects and placeholder strings and turns each entry into a
 * view. Comments become CommentIndentationCardView cards wired to TopicDetailActivity, and strings
 * choose which part of one shared placeholder layout is visible. Every method that changes the
 * list also notifies it, except clearItems. replaceItems clears the list and adds the new comments
 * with a single notification. The lookups by comment id act on the first match only.
 */
package com.qq.ac.android.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.CommentInfo;
import com.qq.ac.android.bean.ReplyInfo;
import com.qq.ac.android.community.CommentIndentationCardView;
import com.qq.ac.android.community.IndentationCardView;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.view.EmptyView;
import com.qq.ac.android.view.activity.TopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a topic: CommentInfo rows, or one placeholder row ("loading", "empty" or
 * "error"). showState is 3 while the list holds comments.
 */
public class TopicDetailCommentAdapter extends BaseAdapter {
    public TopicDetailActivity activity;
    public boolean isComicTopic;
    public String tagId;
    public String topicId;
    /**
     * CommentInfo and String entries sit side by side here. getView casts every entry that is not
     * a CommentInfo to String, so an entry of any other type would throw ClassCastException.
     */
    public List<Object> items = new ArrayList<>();
    public int showState;
    public String emptyTips;
    /**
     * Inflated when the first placeholder row is needed and reused for every later one, with its
     * three children cached in the fields below.
     */
    public View stateView;
    public View loadingView;
    public View emptyView;
    public View errorView;

    public TopicDetailCommentAdapter(TopicDetailActivity activity, boolean isComicTopic, String tagId) {
        this.activity = activity;
        this.isComicTopic = isComicTopic;
        this.tagId = tagId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setEmptyTips(String emptyTips) {
        this.emptyTips = emptyTips;
    }

    public void addItems(List<CommentInfo> comments) {
        items.addAll(comments);
        notifyDataSetChanged();
    }

    public void replaceItems(List<CommentInfo> comments) {
        items.clear();
        // Goes through addItems, so the list is notified once, after the new comments are in.
        addItems(comments);
    }

    /** Adds a placeholder row: "loading", "empty" or "error". */
    public void addItem(String state) {
        items.add(state);
        notifyDataSetChanged();
    }

    public void insertItemAtTop(CommentInfo comment) {
        // Index 0 puts the comment ahead of every existing row, placeholder rows included.
        items.add(0, comment);
        notifyDataSetChanged();
    }

    /** Does not notify; the caller refreshes after clearing. */
    public void clearItems() {
        items.clear();
    }

    public void removeItem(Object item) {
        // List.remove(Object) matches by equals and drops only the first match; nothing is
        // notified when the item is not in the list.
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void removeCommentById(String commentId) {
        for (Object item : items) {
            if (item instanceof CommentInfo && TextUtils.equals(((CommentInfo) item).commentId, commentId)) {
                // Returning right after the removal matters, because letting the for-each loop go
                // on over the changed list would throw ConcurrentModificationException.
                removeItem(item);
                return;
            }
        }
    }

    /** Shows a reply just sent under its comment. */
    public void addReplyToComment(String commentId, ReplyInfo reply) {
        for (Object item : items) {
            if (item instanceof CommentInfo && TextUtils.equals(((CommentInfo) item).commentId, commentId)) {
                CommentInfo comment = (CommentInfo) item;
                // A comment that arrived without a reply list gets an empty one, so the new reply
                // has somewhere to go.
                if (comment.replyList == null) {
                    comment.replyList = new ArrayList<>();
                }
                // The new reply goes first, and replyCount goes up by one to match it.
                comment.replyList.add(0, reply);
                comment.replyCount++;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (item instanceof CommentInfo) {
            return getCommentView((CommentInfo) item, convertView);
        }
        return bindStateView((String) item);
    }

    private View getCommentView(CommentInfo comment, View convertView) {
        // Only a recycled comment card is reused. If the recycled view is the placeholder layout,
        // a new card is built and the placeholder is left alone.
        CommentIndentationCardView card = convertView instanceof CommentIndentationCardView
                ? (CommentIndentationCardView) convertView : new CommentIndentationCardView(activity);
        card.setConfig(new IndentationCardView.Config().setShowReply(true));
        card.setMtaInfo(activity, "comment", topicId);
        // Comic topics pass the fixed text "comic" in place of the tag id.
        card.setMsg(comment, isComicTopic ? "comic" : tagId);
        card.actionListener = new CommentIndentationCardView.IAction() {
            @Override
            public void onItemClick(CommentInfo commentInfo) {
                activity.showCommentReplyInput(commentInfo);
            }

            @Override
            public void onReplyClick(CommentInfo commentInfo) {
                activity.showReplyInput(commentInfo.hostQq, commentInfo.nickName, commentInfo.commentId, false);
            }

            @Override
            public void onUserClick(CommentInfo commentInfo) {
                UIHelper.openUserCardDefault(activity, false, commentInfo.hostQq);
            }

            @Override
            public void onCommentDelete(CommentInfo commentInfo) {
                activity.showCommentReplyInput(commentInfo);
            }

            @Override
            public void onPraiseChanged(CommentInfo commentInfo, boolean isPraise, int praiseCount) {
                // The praise count from the card goes to the activity's add or remove call, chosen
                // by the new praise state.
                if (isPraise) {
                    activity.addPraiseComment(commentInfo.commentId, praiseCount);
                } else {
                    activity.removePraiseComment(commentInfo.commentId, praiseCount);
                }
            }
        };
        return card;
    }

    private View bindStateView(String state) {
        // The first call inflates layout_place_holder and caches its three children; later calls
        // only change their visibility.
        if (stateView == null) {
            stateView = LayoutInflater.from(activity).inflate(R.layout.layout_place_holder, null);
            loadingView = stateView.findViewById(R.id.loading);
            emptyView = stateView.findViewById(R.id.empty);
            errorView = stateView.findViewById(R.id.error);
        }
        // A known state shows exactly one of the three children. Any other string hides all three.
        loadingView.setVisibility("loading".equals(state) ? View.VISIBLE : View.GONE);
        emptyView.setVisibility("empty".equals(state) ? View.VISIBLE : View.GONE);
        errorView.setVisibility("error".equals(state) ? View.VISIBLE : View.GONE);
        // Custom empty tips are applied only when they are set; otherwise the EmptyView keeps the
        // tips it already shows.
        if ("empty".equals(state) && !TextUtils.isEmpty(emptyTips)) {
            ((EmptyView) emptyView.findViewById(R.id.empty_view)).setTips(emptyTips);
        }
        return stateView;
    }
}
