/*
 * Feeds a RecyclerView with a mixed list of Topic posts and IndoorsyEvent rows, framed by an
 * optional header, an optional second header and a footer. Each row gets a view-type code: 100
 * header, 101 footer, 3 second header, 1 topic, 2 any other list entry. adjustPosition turns a
 * topicList index into an adapter position by adding one per present header, and getItemAt
 * reverses it, so each removal works out the adapter position before changing topicList and then
 * notifies it. Taps on topic rows go through createElementClickListener to navigation, the praise
 * presenter, the ITopic callback and, when reportEnabled is set, feed click reports. topicList
 * starts null, so appendTopics or direct assignment must happen before findTopicById or
 * removeTopicsByHost, which iterate it unguarded.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.BaseTopic;
import com.qq.ac.android.bean.IndoorsyEvent;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.community.CommonTopicView;
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.FeedReportManager;
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;
import com.qq.ac.android.model.TopicModel;
import com.qq.ac.android.model.counter.CounterDBImpl;
import com.qq.ac.android.model.counter.ICounterData;
import com.qq.ac.android.presenter.TopicAddPraisePresenter;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.interfacev.IIndoorsy;
import com.qq.ac.android.view.interfacev.ITopic;
import com.qq.ac.android.view.interfacev.ITopicPraise;
import com.qq.ac.android.view.themeview.ThemeIcon;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * headerView, footerView, isHeaderPosition, isFooterPosition and wrapView are inherited from
 * HeaderAndFooterAdapter; this class adds the second header row and the topic and event rows.
 */
public class TopicAdapter extends HeaderAndFooterAdapter {

    public Activity activity;
    public ITopic topicCallback;
    /**
     * The default -1 is replaced by the constructor argument; the id goes to each topic view in
     * setMsg and names the page whose auto-play is released in clearTopics.
     */
    public int pageId = -1;
    public String reportPageName;
    /**
     * reporter and reportPageName are set together by setReportInfo2 and handed to every bound
     * topic view.
     */
    public IReport reporter;
    /**
     * Second header, shown at adapter position 1; when present it shifts every list index by one
     * more and adds a row to getItemCount.
     */
    public View headerView2;
    /**
     * Gates the FeedReportManager click reports sent from the element listener; off by default.
     */
    public boolean reportEnabled = false;
    // Set by the pages that host the list: a loading row while more loads, an error row on failure.
    public boolean showLoading;
    public boolean showErrorWhenLoadError = true;
    /**
     * Passed to setPraiseAndComment and setPraise with counterData, and to each topic view's
     * setMsg.
     */
    public String sourceTag;
    public boolean loadingMore;
    public boolean hasMore;
    /**
     * Rows in display order, excluding headers and footer; null until appendTopics creates it or a
     * caller assigns it.
     */
    public List<BaseTopic> topicList;

    /**
     * One instance serves every praise request sent from onPraised; on success it runs the
     * add-good user task when the reported value equals the presenter's praise type.
     */
    public ITopicPraise praiseListener = new ITopicPraise() {
        @Override
        public void onPraiseSuccess(String id, Integer position) {
            if (position.intValue() == TopicAddPraisePresenter.INSTANCE.getPraiseType()) {
                UserTaskHelper.onAddGood(activity);
            }
        }

        @Override
        public void onPraiseCancelled(String id, Integer position) {}
    };
    /**
     * Read through setPraiseAndComment whenever a topic is bound, refreshed or given a new praise
     * count.
     */
    public ICounterData counterData;

    /**
     * topicList is left null here; counterData gets a fresh CounterDBImpl.
     */
    public TopicAdapter(Activity activity, ITopic topicCallback, int pageId, String sourceTag) {
        super();
        new ArrayList<>();
        this.pageId = pageId;
        this.activity = activity;
        this.topicCallback = topicCallback;
        this.counterData = new CounterDBImpl();
        new TopicModel();
        this.sourceTag = sourceTag;
    }

    /**
     * Static forwarder to adjustPosition; the event cancel listener calls it with
     * TopicAdapter.this.
     */
    public static int getAdjustedPosition(TopicAdapter adapter, int position){
        return adapter.adjustPosition(position);
    }

    public static ITopicPraise getPraiseListener(TopicAdapter adapter) {
        return adapter.praiseListener;
    }

    /**
     * Static forwarder to notifyEventClose, also called from the event cancel listener.
     */
    public static void dispatchEventClose(TopicAdapter adapter, int position) {
        adapter.notifyEventClose(position);
    }

    /**
     * bindTopicHolder calls this on every bind, so each bound row gets a new listener that reads
     * this adapter's activity, callback and report flag.
     */
    public CommonTopicView.OnElementClickListener createElementClickListener(){
        return new CommonTopicView.OnElementClickListener() {
            @Override
            public void onFollowClick(Topic topic, Integer position) {
                // Without a login the follow is not forwarded: the login screen opens and a toast
                // asks the user to sign in.
                if (!LoginManager.INSTANCE.isLoggedIn()) {
                    UIHelper.openLogin(activity);
                    ToastHelper.showAlertRes(activity, R.string.please_login);
                    return;
                }
                if (topicCallback != null) {
                    topicCallback.onTopicCountChanged(topic, position);
                }
            }

            @Override
            public boolean onTopicClick(Context context, Topic topic) {
                if (topic != null) {
                    UIHelper.openTopicDetailDefault(activity, topic.topicId, null, false);
                }
                // onTopicClick passes 2 as the last report argument, while the gallery, video and
                // comment handlers pass 1, 4 and 3; the timestamp is in whole seconds.
                if (reportEnabled) {
                    FeedReportManager.Companion companion = FeedReportManager.Companion;
                    companion.reportClick(companion.createReport(companion.getTypeUpdate(), companion.getPageRef(), topic, 0l,  "0", 0l, 0l, System.currentTimeMillis() / 1000, 2));
                }
                return true;
            }

            @Override
            public boolean interceptGalleryClick(Topic topic) {
                if (reportEnabled) {
                    FeedReportManager.Companion companion = FeedReportManager.Companion;
                    companion.reportClick(companion.createReport(companion.getTypeUpdate(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 1));
                }
                return false;
            }

            @Override
            public boolean interceptVideoClick(Topic topic) {
                if (reportEnabled) {
                    FeedReportManager.Companion companion = FeedReportManager.Companion;
                    companion.reportClick(companion.createReport(companion.getTypeUpdate(), companion.getPageRef(), topic, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 4));
                }
                return false;
            }

            @Override
            public boolean interceptCommentClick(Topic topic) {
                if (reportEnabled) {
                    FeedReportManager.Companion companion = FeedReportManager.Companion;
                    companion.reportClick(companion.createReport(companion.getTypeUpdate(), companion.getPageRef(), topic, 0l, "0", 0l, 0l, System.currentTimeMillis() / 1000, 3));
                }
                return false;
            }

            @Override
            public void onPraised(Topic topic, boolean isPraised, int position) {
                if (topic != null) {
                    // The refresh event is posted before the presenter request is sent, so
                    // subscribers receive it whatever the request's outcome; the result comes back
                    // to praiseListener.
                    EventBus.getDefault().post(new PraiseRefreshEvent(topic.topicId, position, 1));
                    TopicAddPraisePresenter.INSTANCE.addPraise(topic.topicId, topic.targetType, praiseListener, isPraised);
                    if (topicCallback != null) {
                        // The callback is told the new praise state through updateTopicFollow.
                        topicCallback.updateTopicFollow(topic, isPraised);
                    }
                }
            }

            @Override
            public void onUserClick(Context context, String userId) {
                openLink(context, userId);
            }

            @Override
            public void onDeleteClick(Topic topic) {
                if (topicCallback != null) {
                    topicCallback.onDelete(topic);
                }
            }
        };
    }

    /**
     * Adds one per present header, then clamps to the last row; with both headers, index 0 becomes
     * 2, and when getItemCount is 0 the result is -1.
     */
    public final int adjustPosition(int position) {
        if (headerView != null) {
            position++;
        }
        if (headerView2 != null) {
            position++;
        }
        return position >= getItemCount() ? getItemCount() - 1 : position;
    }

    public Topic findTopicById(String topicId) {
        // The first Topic whose topicId equals the argument wins; event rows are skipped.
        for (BaseTopic baseTopic : topicList) {
            if (baseTopic instanceof Topic && ((Topic) baseTopic).topicId.equals(topicId)) {
                return (Topic) baseTopic;
            }
        }
        return null;
    }

    /**
     * Returns -1 for a null list or topic, the raw negative indexOf result when the topic is
     * absent, and otherwise the adapter position from adjustPosition.
     */
    public int getTopicPosition(Topic topic) {
        if (topicList == null || topic == null) {
            return -1;
        }
        int position = topicList.indexOf(topic);
        if (position < 0) {
            return position;
        }
        position = adjustPosition(position);
        return position;
    }

    @NonNull
    public RecyclerView.ViewHolder createTopicViewHolder() {
        CommonTopicView topicItemView = new CommonTopicView(activity);

        return new TopicHolder(topicItemView);
    }

    /**
     * Topics with an empty hostQq never match; matches are gathered first and removed afterwards,
     * so the loop never changes the list it walks.
     */
    public void removeTopicsByHost(String hostQq) {
        ArrayList<Pair<Integer, Integer>> deletes = new ArrayList<>();
        for (BaseTopic baseTopic : topicList) {
            if (baseTopic instanceof Topic) {
                Topic topic = (Topic) baseTopic;
                if (!TextUtils.isEmpty(topic.hostQq) && topic.hostQq.equals(hostQq)) {
                    // Each pair stores the list index together with the adapter position, both
                    // taken before any removal.
                    int position = topicList.indexOf(topic);
                    int adjustedPos = getTopicPosition(topic);

                    deletes.add(new Pair<>(position, adjustedPos));
                }
            }
        }
        // remove from the back so earlier indices stay valid
        for (int index = deletes.size() - 1; index >= 0; index--) {
            Pair<Integer, Integer> pair = deletes.get(index);
            int position = pair.first;
            int adjustedPosition = pair.second;
            // Unboxing to int selects List.remove(int), removing by index rather than by object;
            // because later rows went first, the stored adapter position still points at this row.
            topicList.remove(position);
            notifyItemRemoved(adjustedPosition);
        }
    }

    /**
     * Returns quietly for a null list, an empty id or an id not in the list.
     */
    public void removeTopicById(String id) {
        if (topicList == null || TextUtils.isEmpty(id)) {
            return;
        }
        Topic topic = findTopicById(id);
        if (topic == null) {
            return;
        }
        int position = topicList.indexOf(topic);
        if (position < 0) {
            return;
        }
        // The adapter position is taken while the topic is still in the list, matching what
        // RecyclerView currently shows.
        position = adjustPosition(position);

        if(topicList.indexOf(topic) >= 0){
            topicList.remove(topicList.indexOf(topic));
        }

        if (position >= 0) {
            notifyItemRemoved(position);
        }
    }

    public void setHeaderView2(View temp) {
        headerView2 = temp;
    }

    public void setReportInfo2(IReport reporter, String pageName) {
        this.reportPageName = pageName;
        this.reporter = reporter;
    }

    public final void bindTopicHolder(TopicHolder holder, final Topic topic, final int position, boolean isGridLayout) {
        // Praise and comment state is recomputed from counterData before setMsg reads the topic;
        // topicCallback is used without a null check, so topic rows need a callback.
        topic.setPraise(topic.setPraiseAndComment(counterData, sourceTag), sourceTag);
        holder.topicView.setConfig(topicCallback.getTopicConfig());
        holder.topicView.setReportInfo(reporter, reportPageName);
        holder.topicView.setMsg(topic, pageId, position, sourceTag);
        holder.topicView.setElementClickListener(createElementClickListener());
    }

    public final void bindEventHolder(EventHolder holder, final IndoorsyEvent event, final int position) {
        // Event rows without a view model keep whatever the recycled holder last showed.
        if (event == null || event.view == null) {
            return;
        }
        holder.titleView.setText(event.view.getTitle());
        ImageLoaderHelper.getDefault().loadImageDefault(activity, event.view.getPic(), holder.adPicView);
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The index is looked up when the click happens rather than taken from the
                    // bound position, because earlier removals may have shifted the row since
                    // binding.
                    int eventRemovePosition = topicList.indexOf(event);
                    int adjustedRemovePosition = getAdjustedPosition(TopicAdapter.this, eventRemovePosition);
                    dispatchEventClose(TopicAdapter.this, adjustedRemovePosition);
                    if (eventRemovePosition >= 0) {
                        topicList.remove(eventRemovePosition);
                    }
                    notifyItemRemoved(adjustedRemovePosition);
                    // The closed event's picture value is appended to a comma-separated string in
                    // shared preferences; any exception in this sequence is only printed.
                    String removePostList = SharedPreferencesUtil.getRemoveEventLast();
                    SharedPreferencesUtil.setRemoveEventLast(removePostList
                            + "," + event.view.getPic());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The item click carries the position from bind time, not a fresh lookup.
        holder.itemView.setOnClickListener(new OnEventClickListener(event, position));
    }

    public void openLink(Context context, String uid) {
        UIHelper.openUserCardDefault(context, false, uid);
    }

    /**
     * The row is cast to Topic, so only call this for positions holding a Topic; the view is
     * redrawn after praise is recomputed from counterData.
     */
    public void refreshPraiseState(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicHolder) {
            if (getItemAt(position) != null) {
                ((Topic) getItemAt(position)).setPraiseAndComment(counterData, sourceTag);
                ((TopicHolder) holder).topicView.refreshPraiseAndTags();
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list with the second header present gives a fixed 3 rows regardless of header
        // and footer; with no second header nothing is shown.
        if (topicList == null || topicList.size() == 0) {
            if (headerView2 != null) {
                return 3;
            }
            return 0;

        }
        // Otherwise one row per list entry plus one per present second header, header and footer.
        int itemCount = topicList.size();
        if (headerView2 != null) { //头部推荐条
            itemCount++;
        }
        if (headerView != null) {
            itemCount++;
        }
        if (footerView != null) {
            itemCount++;
        }

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // These codes must match onCreateViewHolder; null items and every non-Topic entry fall to
        // type 2, the event layout.
        if (isHeaderPosition(position)) {
            return 100;
        }
        if (isFooterPosition(position)) {
            return 101;
        }
        if (headerView2 != null && position == 1) {//头部推荐条
            return 3;
        }

        if ((getItemAt(position) instanceof Topic)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void updateTopicStatus(RecyclerView.ViewHolder holder, int position, String topicId) {
        if (holder instanceof TopicHolder) {
            // The topicId argument is converted to an int by DataTypeCastUtil and used as the
            // follow state.
            int state = DataTypeCastUtil.Companion.toInt(topicId);
            ((TopicHolder) holder).topicView.refreshFollowState(state);
        }
    }

    @Override
    public void updatePraiseCount(RecyclerView.ViewHolder holder, int position, String topicId, int targetType, int goodCount) {
        // Only targetType 1 is handled, and the count is applied only when the row at that
        // position still holds the same topic id, so a holder rebound to another topic is left as
        // is.
        if (holder instanceof TopicHolder && targetType == 1) {
            if (getItemAt(position) != null) {
                Topic topic = (Topic) getItemAt(position);
                if (topic != null && topic.topicId != null && topic.topicId.equals(topicId)) {
                    topic.goodCount = goodCount;
                    topic.setPraiseAndComment(counterData, sourceTag);
                    ((TopicHolder) holder).topicView.refreshPraiseAndTags();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        LogUtil.debugWithTag("RefreshRecyclerview-scrap", "onBindViewHolder position = " + position);
        // The holder and item are type-checked again because type 2 covers any non-Topic entry; a
        // mismatched pair stays unbound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 101:
            case 100:
                break;
            case 1:
                if (holder instanceof TopicHolder && getItemAt(position) instanceof Topic) {
                    bindTopicHolder((TopicHolder) holder, ((Topic) getItemAt(position)), position, true);
                }
                break;
            case 2:
                if (holder instanceof EventHolder && getItemAt(position) instanceof IndoorsyEvent) {
                    bindEventHolder((EventHolder) holder, (IndoorsyEvent) getItemAt(position), position);
                }
                break;
            default:
        }
        // After binding, the next row's video is preloaded when it is a Topic with both a vid and
        // a video picture; past the end getItemAt returns null and nothing is preloaded.
        int nextPosition = position + 1;
        try {
            BaseTopic nextItem = getItemAt(nextPosition);
            if (nextItem instanceof Topic) {
                if (nextItem != null && ((Topic) nextItem).videoInfo != null && ((Topic) nextItem).videoInfo.vid != null && ((Topic) nextItem).videoInfo.videoPic != null) {
                    AutoPlayManager.Companion.getInstance().preloadVideo(activity, ((Topic) nextItem).videoInfo.vid);
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer reuse the views set on the adapter through wrapView; unknown types
        // fall back to a topic row.
        switch (viewType) {
            case 1:
                return createTopicViewHolder();
            case 2:
                View eventView = LayoutInflater.from(activity).inflate(R.layout.layout_topic_list_event, parent, false);
                return new EventHolder(eventView);
            case 101:
                return wrapView(footerView);
            case 100:
                return wrapView(headerView);
            case 3:
                return new HeadMsgHolder(headerView2);
            default:
                return createTopicViewHolder();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets the topic view release its content as the holder is recycled.
        if (holder instanceof TopicHolder) {
            ((TopicHolder) holder).topicView.releaseContent();
        }
    }

    /**
     * Takes a list index, not an adapter position, and sends no notification, so callers must
     * notify RecyclerView themselves; does nothing while topicList is null.
     */
    public void addTopic(BaseTopic topic, int position) {
        if (topicList == null) {
            return;
        }
        topicList.add(position, topic);
    }

    /**
     * Only method here that creates topicList when it is missing.
     */
    public void appendTopics(List<Topic> topics) {
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        topicList.addAll(topics);
        notifyItemRangeInserted(getItemCount(), topics.size());
    }

    /**
     * Clears the list, redraws everything and releases auto-play for this pageId; does nothing
     * while topicList is null.
     */
    public void clearTopics() {
        if (topicList != null) {
            topicList.clear();
            notifyDataSetChanged();

            AutoPlayManager.Companion.getInstance().releasePage(pageId);
        }
    }

    /**
     * Forwards only when the callback also implements IIndoorsy.
     */
    public final void notifyEventClose(int position) {
        if (topicCallback instanceof IIndoorsy) {
            ((IIndoorsy) topicCallback).onIndoorsyTabChanged(position);
        }
    }

    /**
     * Reverse of adjustPosition: null for header, footer and second-header rows, then one
     * subtracted per header, clamped below at 0, and null past the end; with both headers,
     * position 2 maps to index 0.
     */
    public BaseTopic getItemAt(int position) {
        if (isHeaderPosition(position)) {
            return null;
        }
        if (isFooterPosition(position)) {
            return null;
        }
        if (headerView2 != null && position == 1) {//头部推荐条
            return null;
        }
        if (headerView != null) {
            position--;
        }
        if (headerView2 != null) {
            position--;
        }
        if (position < 0) {
            position = 0;
        }

        if (topicList == null || position >= topicList.size()) {
            return null;
        }
        return topicList.get(position);
    }

    /**
     * Holder for topic rows; a null view leaves topicView null.
     */
    public static class TopicHolder extends RecyclerView.ViewHolder {
        public CommonTopicView topicView;

        public TopicHolder(CommonTopicView itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            topicView = itemView;
        }
    }

    /**
     * Holds the title, picture, close icon and divider views found in layout_topic_list_event; its
     * own itemView field shadows ViewHolder's with the same view.
     */
    public class EventHolder extends RecyclerView.ViewHolder {

        public ThemeTextView titleView;
        public RoundImageView adPicView;
        public ThemeIcon cancelIcon;
        public View dividerView;
        public View itemView;

        public EventHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            this.itemView = itemView;
            titleView = (ThemeTextView) itemView.findViewById(R.id.title);
            cancelIcon = (ThemeIcon) itemView.findViewById(R.id.cancel);
            cancelIcon.setIconType(8);

            adPicView = (RoundImageView) itemView.findViewById(R.id.ad_pic);
            adPicView.setBorderRadiusInDP(2);

            dividerView = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Casts topicCallback to IIndoorsy without a check, so event rows need a callback that
     * implements it.
     */
    public class OnEventClickListener implements View.OnClickListener {
        public IndoorsyEvent event;
        public int position;

        public OnEventClickListener(IndoorsyEvent event, int position) {
            this.event = event;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((IIndoorsy) topicCallback).onIndoorsyEvent(event, position);
        }
    }

    /**
     * Wraps headerView2 for view type 3.
     */
    public class HeadMsgHolder extends RecyclerView.ViewHolder {
        public View headView;

        public HeadMsgHolder(View headView) {
            super(headView);
            this.headView = headView;
        }
    }

}
