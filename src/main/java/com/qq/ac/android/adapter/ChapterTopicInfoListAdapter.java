/*
 * Feeds a ListView of chapter topics in two sections, hot and new, behind a transparent clickable
 * header row, or shows a single state row when there is nothing to list. setData flattens both
 * topic lists into items in this order: header placeholder, optional section title, hot topics,
 * optional section title, new topics. It tags each bean with a local type, and getItemViewType
 * returns that type so rows are recycled per kind. The state field decides what is shown: only
 * state 3 exposes items, state 4 shows just the header, and any other value renders one
 * half-screen loading, empty or error view. Topic rows report their exposure once per topic id
 * through the owning activity.
 */
package com.qq.ac.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.BaseBean;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.community.TopicIndentationCardView;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.activity.ChapterTopicListActivity;

import java.util.ArrayList;
import java.util.List;

public class ChapterTopicInfoListAdapter extends BaseAdapter {

    /**
     * Views of the state row, found once inside stateView when it is first inflated and reused on
     * every later bind.
     */
    public LinearLayout loadingLayout;
    public LinearLayout emptyLayout;
    public LinearLayout errorLayout;
    public TextView emptyText;
    public View stateView;
    // 0 加载中，1 空数据，3 有数据，4 只显示头部，其他为错误
    public int state = 0;
    /**
     * Text put into the empty view's label when it is neither null nor empty; otherwise the label
     * keeps whatever text it already had.
     */
    public String emptyTips;
    /**
     * Used both as the Context for inflation and as the tracker that decides whether a topic's
     * exposure still needs reporting.
     */
    public ChapterTopicListActivity activity;
    public TopicIndentationCardView.Callback callback;
    /**
     * Only read while state is 3; setData rebuilds it from scratch.
     */
    public List<BaseBean> items = new ArrayList<>();
    public boolean showTag;

    /** Whether the list starts under the tag header, which shifts its empty header. */
    public void setHasTag(boolean hasTag) {
        // Unlike setShowTag, this refreshes the list, so the header height changes at once.
        showTag = hasTag;
        notifyDataSetChanged();
    }

    /**
     * Passed unchanged to every topic card's setMsg; setSelectedIndex does not refresh the list,
     * so only rows bound afterwards see a new value.
     */
    public int selectedIndex = -1;

    public OnHeaderClickListener headerClickListener;
    /**
     * Index in items where the new topics begin, set by setData. With 2 hot and 3 new topics,
     * items is [empty, title, hot, hot, title], so this is 5. When newList is empty it equals
     * items.size().
     */
    public int newSectionStart = 0;
    public String referPage;
    public TranslateAnimation hintAnimation;

    public ChapterTopicInfoListAdapter(ChapterTopicListActivity activity) {
        this.activity = activity;
        // Offsets relative to the view's own size: X stays 0, Y goes from 0 to -1, so the view
        // slides up by its full height over the 500 ms set below.
        hintAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        hintAnimation.setDuration(500);
    }

    /**
     * Local type 0 marks the header placeholder that setData always puts at index 0.
     */
    public static class EmptyBean extends BaseBean {
        public EmptyBean() {
            setLocalType(0);
        }
    }

    /**
     * The constructor leaves the local type alone; setData sets it to 3 so the row binds as a
     * section title.
     */
    public static class TitleBean extends BaseBean {
        public String title;

        public TitleBean(String title) {
            this.title = title;
        }
    }

    public static class TitleHolder {
        public View root;
        public View placeholder;
        public TextView titleText;
        public View divider;

        private TitleHolder() {}
    }

    public static class TopicHolder {

        public TopicIndentationCardView card;

        public TopicHolder(Context context) {
            card = new TopicIndentationCardView(context);
            card.setBackgroundColor(context.getResources().getColor(R.color.background_color_default));
        }
    }

    /**
     * Non-static so that a click on the header can reach the adapter's headerClickListener.
     */
    public class EmptyHeaderHolder {
        public View view;

        public EmptyHeaderHolder(Context context) {
            view = new View(context);
            view.setBackground(context.getResources().getDrawable(R.drawable.full_transparent));
            view.setOnClickListener(v -> onHeaderClick(v));
        }

        private void onHeaderClick(View v) {
            if (headerClickListener != null) {
                headerClickListener.onHeaderClick();
            }
        }

        /**
         * Height is the top margin plus the action bar height, plus the tag bar height when tags
         * are shown. It is recomputed on every bind, so a change to showTag takes effect on the
         * next refresh.
         */
        public void updateHeight(boolean isShowTag) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            int emptyHeaderHeight = view.getResources().getDimensionPixelSize(R.dimen.chapter_topic_margin_top) +
                        view.getResources().getDimensionPixelSize(R.dimen.chapter_topic_action_bar_height);
            if (isShowTag) {
                emptyHeaderHeight = emptyHeaderHeight + view.getResources().getDimensionPixelSize(R.dimen.chapter_topic_list_tag_height);
            }
            params.height = emptyHeaderHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * Reuses a recycled view only if it carries a holder; otherwise it builds a new transparent
     * header view and stores its holder as the tag.
     */
    public final View bindEmptyHeader(View convertView) {
        EmptyHeaderHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new EmptyHeaderHolder(activity);
            convertView = holder.view;
            convertView.setTag(holder);
        } else {
            holder = (EmptyHeaderHolder) convertView.getTag();
        }

        holder.updateHeight(showTag);
        return convertView;
    }

    @Override
    public BaseBean getItem(int position) {
        if (state == 3) {
            if (position < items.size()) {
                return items.get(position);
            }
        }
        return new BaseBean();
    }

    public int getNewSectionStart() {
        return newSectionStart;
    }

    public boolean isHotItem(int position) {
        return getItem(position).getLocalType() == 1;
    }

    public boolean isNewItem(int position) {
        return getItem(position).getLocalType() == 2;
    }

    @Override
    public int getCount() {
        // Outside state 3 there is exactly one row, which is either the header or the state view.
        return state == 3 ? items.size() : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the four local types 0 to 3 used as view types in state 3.
        return 4;
    }

    // 类型：0 头部占位，1 最热章评，2 最新章评，3 标题
    @Override
    public int getItemViewType(int position) {
        // Outside state 3, the BaseAdapter default is used, which is type 0.
        return state == 3 ? getItem(position).getLocalType() : super.getItemViewType(position);
    }

    /**
     * Records the value returned by reportAtPosition as reported, but only if the activity still
     * needs a report for this topic id.
     */
    public final void reportExposure(String topicId, int index, TopicIndentationCardView card) {
        if (activity.checkIsNeedReport(topicId)) {
            activity.addAlreadyReportId(card.reportAtPosition(index));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (state == 3) {
            // The item's local type picks both the holder kind and the binding: 1 or 2 for topics,
            // 3 for titles, 0 for the header.
            int type = getItemViewType(position);
            BaseBean item = getItem(position);

            switch (type) {
                case 1:
                case 2:
                    TopicHolder holder;
                    if (view == null || view.getTag() == null) {
                        holder = new TopicHolder(activity);
                        view = holder.card;
                        view.setTag(holder);
                    } else {
                        holder = (TopicHolder)view.getTag();
                    }
                    if (item instanceof Topic) {
                        Topic topic = (Topic)item;
                        TopicIndentationCardView card = holder.card;
                        // The position passed is the adapter position plus one, which counts the
                        // header and title rows too.
                        card.setMsg(topic, selectedIndex, position + 1, referPage);
                        // The tracking label follows the row's section: "hot" for local type 1,
                        // "new" for local type 2.
                        if (isHotItem(position)) {
                            card.setMtaInfo(activity, "hot", topic.topicId);
                        } else if (isNewItem(position)) {
                            card.setMtaInfo(activity, "new", topic.topicId);
                        }
                        card.setCallback(callback);
                        // Uses the local index, not the adapter position, so header and title rows
                        // are not counted. For example, the first new topic after two hot topics
                        // has index 2.
                        reportExposure(topic.topicId, topic.getLocalIndex(), card);
                    }
                    break;
                case 3:
                    TitleHolder titleHolder;
                    if (view == null || view.getTag() == null) {
                        titleHolder = new TitleHolder();
                        view = LayoutInflater.from(activity).inflate(R.layout.layout_chapter_topic_list_title, null);
                        titleHolder.root = view;
                        titleHolder.root.setBackgroundColor(parent.getResources().getColor(R.color.background_color_default));
                        titleHolder.placeholder = view.findViewById(R.id.placeholder);
                        titleHolder.titleText = view.findViewById(R.id.title);
                        titleHolder.divider = view.findViewById(R.id.divider);
                        view.setTag(titleHolder);
                    } else {
                        titleHolder = (TitleHolder)view.getTag();
                    }
                    if (item instanceof TitleBean) {
                        TitleBean bean = (TitleBean)item;
                        titleHolder.titleText.setText(bean.title);
                        // The hot section title sits directly under the header, so its divider and
                        // spacer are hidden; the new section title shows both.
                        if (TextUtils.equals(bean.title, "最热章评")) {
                            titleHolder.divider.setVisibility(View.GONE);
                            titleHolder.placeholder.setVisibility(View.GONE);
                        } else {
                            titleHolder.divider.setVisibility(View.VISIBLE);
                            titleHolder.placeholder.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 0:
                    view = bindEmptyHeader(convertView);
                    break;
            }
        } else if (state == 4) {
            view = bindEmptyHeader(convertView);
        } else {
            // A single state view is shared by all non-list states and is re-configured on each
            // bind by updateStateView.
            if (stateView == null){
                stateView = LayoutInflater.from(activity).inflate(R.layout.layout_list_loading_errore_mpty, null);
                loadingLayout = stateView.findViewById(R.id.loading);
                emptyLayout = stateView.findViewById(R.id.empty);
                errorLayout = stateView.findViewById(R.id.error);
                emptyText = stateView.findViewById(R.id.empty_tx);
            }
            view = stateView;
            updateStateView();
        }
        return view;
    }

    public void setCallback(TopicIndentationCardView.Callback callback) {
        this.callback = callback;
    }

    /**
     * Changes the passed Topic objects in place by giving each one a local index and a local type.
     * Always switches to state 3, so two empty lists leave only the header row.
     */
    public void setData(List<Topic> hotList, List<Topic> newList, String referPage) {
        this.referPage = referPage;
        items.clear();
        items.add(new EmptyBean());
        // The counter keeps running across both lists, so indices are unique over hot and new
        // topics together.
        int localIndex = 0;
        if (!hotList.isEmpty()) {
            BaseBean item = new TitleBean("最热章评");
            item.setLocalType(3);
            items.add(item);
        }
        for (int i = 0; i < hotList.size(); i++) {
            Topic topic = hotList.get(i);
            topic.setLocalIndex(localIndex++);
            topic.setLocalType(1);
            items.add(topic);
        }
        if (!newList.isEmpty()) {
            BaseBean item = new TitleBean("最新章评");
            item.setLocalType(3);
            items.add(item);
        }
        newSectionStart = items.size();
        for (int i = 0; i < newList.size(); i++) {
            Topic topic = newList.get(i);
            topic.setLocalIndex(localIndex++);
            topic.setLocalType(2);
            items.add(topic);
        }
        LogUtil.log("ChapterTopicInfoListAdapter", "setData: " + hotList.size() + " " + newList.size() + " " + items.size());
        state = 3;
        notifyDataSetChanged();
    }

    public void setHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setShowTag(boolean showTag) {
        // Unlike setHasTag, this does not refresh the list.
        this.showTag = showTag;
    }

    /**
     * Keeps items as they are but hides them: getCount drops to 1 and the single row is the
     * header.
     */
    public void showHeaderOnly() {
        state = 4;
        notifyDataSetChanged();
    }

    public final void updateStateView() {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Fixed at half the screen height, whatever the content.
        params.height = (int) (DeviceManager.getInstance().getScreenHeight() * 0.5);
        stateView.setLayoutParams(params);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // Exactly one layout ends up visible: 0 shows loading, 1 shows empty, and any other value
        // shows error. States 3 and 4 never reach this method from getView.
        if (state == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }

        if (emptyTips != null && !emptyTips.equals("")) {
            emptyText.setText(emptyTips);
        }
    }

    public interface OnHeaderClickListener {
        void onHeaderClick();
    }

}
