/*
 * Backs the list of replies under one comment. Its items mix ReplyInfo rows with the String
 * markers "loading", "empty" or "error", which render a shared placeholder view. getView
 * dispatches on each item's runtime type. Reply rows are bound into ReplyIndentationCardView cards
 * whose actions call back into the owning activity to open or close the reply editor. Each reply
 * is also reported for exposure through that activity when the activity says it still needs a
 * report. Every mutator except clearItems refreshes the list after changing items.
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
import com.qq.ac.android.community.IndentationCardView;
import com.qq.ac.android.community.ReplyIndentationCardView;
import com.qq.ac.android.view.EmptyView;
import com.qq.ac.android.view.activity.CommentListActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    public static class ViewHolder {
        public ReplyIndentationCardView card;

        private ViewHolder() {}
    }

    /**
     * Its hostQq decides whether a reply is shown as addressed to someone other than the comment's
     * author.
     */
    public CommentInfo commentInfo;
    public CommentListActivity activity;
    /**
     * Created lazily by the add and set methods; until then getCount returns 0.
     */
    public List<Object> items;
    public String sourceId;
    public View placeHolderView;
    public View loadingView;
    public View emptyView;
    public View errorView;
    public String emptyTips;
    /**
     * Controls whether reply cards show their bottom action bar.
     */
    public boolean showActions;

    public CommentListAdapter(CommentListActivity activity, boolean showActions, String sourceId) {
        this.activity = activity;
        this.sourceId = sourceId;
        this.showActions = showActions;
    }

    public void addItems(List<ReplyInfo> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Expects one of "loading", "empty" or "error"; any other string renders the placeholder with
     * all three parts hidden.
     */
    public void addItem(String state) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(state);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getCount() {
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every marker row returns the same placeholder instance; all three parts are hidden first,
     * then the one matching the marker is shown.
     */
    public final View getPlaceHolderView(int position, View convertView, ViewGroup parent) {
        if (placeHolderView == null) {
            placeHolderView = LayoutInflater.from(activity).inflate(R.layout.layout_place_holder, null);
            loadingView = placeHolderView.findViewById(R.id.loading);
            emptyView = placeHolderView.findViewById(R.id.empty);
            errorView = placeHolderView.findViewById(R.id.error);
        }

        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        String state = (String)items.get(position);

        if (state.equals("loading")) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (state.equals("empty")){
            if(!TextUtils.isEmpty(emptyTips)){
                ((EmptyView)emptyView.findViewById(R.id.empty_view)).setTips(emptyTips);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else if (state.equals("error")) {
            errorView.setVisibility(View.VISIBLE);
        }

        return placeHolderView;
    }


    public final View getReplyView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Reuse is decided by the view's class, and the tag of a reused card is assumed to be a
        // ViewHolder.
        if  (view == null || !(view instanceof ReplyIndentationCardView)) {
            holder = new ViewHolder();
            ReplyIndentationCardView cardView = new ReplyIndentationCardView(activity);
            view = cardView;
            holder.card = cardView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        final ReplyInfo replyInfo = (ReplyInfo)items.get(position);


        IndentationCardView.Config config = new IndentationCardView.Config();
        config.setShowPraise(false);
        config.setShowBottom(showActions);
        holder.card.setConfig(config);

        // Type 1 is used when the reply targets someone other than the comment's host; it applies
        // only when both the reply and commentInfo are present.
        int type = 0;
        if (replyInfo != null && commentInfo!= null && !replyInfo.toUin.equals(commentInfo.hostQq)){
            type = 1;
        }
        holder.card.setType(type);

        holder.card.setMtaInfo(activity, "reply", activity.getCurrentCommentId());
        holder.card.setMsg(replyInfo, sourceId);
        if (replyInfo != null) {
            // The index is the adapter position, so any marker rows before the reply are counted.
            reportExposure(replyInfo.commentId, position, holder.card);
        }
        // A new callback is set on each bind so that it acts on this row's reply.
        holder.card.setIAction(new ReplyIndentationCardView.IAction() {
            @Override
            public void onReplyAction(ReplyInfo replyInfo) {
                if (replyInfo != null) {
                    activity.openReplyTo(replyInfo.hostQq, replyInfo.commentId, true);
                }
            }

            @Override
            public void onReplyClick(ReplyInfo replyInfo) {
                // Tapping a reply while the panel is open only closes it. Otherwise it sets the
                // reply target, opens the editor and restores any saved draft for that comment id.
                if (activity.isReplyPanelOpen()) {
                    activity.hideReplyPanel();
                } else {
                    activity.setReplyTarget(replyInfo.hostQq, replyInfo.nickName);
                    activity.showReplyEditor(replyInfo.commentId);
                    activity.restoreDraft(replyInfo.commentId);
                }
            }
        });
        return view;
    }

    /**
     * Records the value returned by reportAtPosition, but only if the activity still needs a
     * report for this comment id.
     */
    public final void reportExposure(String commentId, int index, ReplyIndentationCardView card) {
        if (activity.checkIsNeedReport(commentId)) {
            activity.addAlreadyReportId(card.reportAtPosition(index));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items.get(position) instanceof ReplyInfo) {
            return getReplyView(position, convertView, parent);
        } else if (items.get(position) instanceof String) {
            return getPlaceHolderView(position, convertView, parent);
        }
        // Items that are neither a reply nor a marker string get no view.
        return null;
    }

    /**
     * Removal uses equals, and the list refreshes only if it held something.
     */
    public void removeItem(Object object) {
        if (items != null && !items.isEmpty()) {
            items.remove(object);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first reply whose commentId matches, and refreshes only when one was found.
     */
    public void removeReplyById(String replyId) {
        if (replyId == null || items == null) {
            return;
        }
        ReplyInfo target = null;
        for (Object object : items) {
            if (!(object instanceof ReplyInfo)) {
                continue;
            }
            ReplyInfo replyInfo = (ReplyInfo)object;
            if (replyId.equals(replyInfo.commentId)) {
                target = replyInfo;
                break;
            }
        }
        if (target != null) {
            items.remove(target);
            notifyDataSetChanged();
        }
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setEmptyTips(String emptyTips) {
        this.emptyTips = emptyTips;
    }

    /**
     * Replaces the contents but keeps the same list instance, creating it first if needed.
     */
    public void setItems(List<ReplyInfo> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

}
