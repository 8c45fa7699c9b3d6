/*
 * Pages through a hot topic ranking, optionally limited to one tag id, and keeps every fetched
 * topic in topicList. loadTopics asks the model for the page at nextPageId, or the first page on
 * refresh. On success it stores the returned ranking rule and next page id for the following call.
 * setTagId also sets the flag that getTitle reads, so it must run before a tag-limited load.
 */
package com.qq.ac.android.presenter;

import android.text.TextUtils;

import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.httpresponse.RankingTopicResponse;
import com.qq.ac.android.model.HotTopicModel;
import com.qq.ac.android.view.interfacev.IHotTopic;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public final class HotTopicPresent extends BasePresenter {
    public IHotTopic view;
    public HotTopicModel model;
    /**
     * Starts true while tagId starts empty; setTagId recomputes it from the id.
     */
    public boolean hasTagIdFlag;
    public String tagId;
    public String rankingRule;
    public List<Topic> topicList;
    /**
     * The string 0 requests the first page. Each successful non-empty response replaces it with
     * the next page id.
     */
    public String nextPageId;

    public HotTopicPresent(IHotTopic iView) {
        this.view = iView;
        this.model = new HotTopicModel();
        this.hasTagIdFlag = true;
        this.tagId = "";
        this.rankingRule = "";
        this.nextPageId = "0";
        this.topicList = new ArrayList<>();
    }

    public final IHotTopic getView() {
        return this.view;
    }

    public final String getRankingRule() {
        return this.rankingRule;
    }

    public final void loadTopics(final boolean refresh) {
        // The loading view is shown only when no topics are held yet, so loading later pages keeps
        // the current list visible.
        if (this.topicList.isEmpty()) {
            this.view.showLoading();
        }

        // A refresh requests the first page and clears held topics before the new page is appended;
        // otherwise the stored nextPageId is used.
        Subscription subscription = this.model.getHotTopic(this.tagId, refresh ? "0" : this.nextPageId).subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<RankingTopicResponse>() {
            @Override
            public final void call(RankingTopicResponse response) {
                // showHotTopicEmpty is called on every response before it is checked. The branches
                // below then show topics, a title message or an error.
                HotTopicPresent.this.getView().showHotTopicEmpty();
                if (response != null && response.isSuccess()) {
                    if (response.notEmpty()) {
                        if (refresh) {
                            HotTopicPresent.topicListOf(HotTopicPresent.this).clear();
                        }

                        List<Topic> topics = response.getTopicList();
                        if (topics != null) {
                            HotTopicPresent.topicListOf(HotTopicPresent.this).addAll(topics);
                        }

                        HotTopicPresent.setRankingRuleOf(HotTopicPresent.this, response.getRankingRule());
                        HotTopicPresent.setNextPageIdOf(HotTopicPresent.this, response.getNextPageId());
                        // The view gets only this page's topics, not the accumulated list,
                        // together with the refresh flag and whether more pages remain.
                        HotTopicPresent.this.getView().showHotTopics(response.getTopicList(), refresh, response.hasMore());
                    } else {
                        IHotTopic topicView = HotTopicPresent.this.getView();
                        String msg = response.msg;
                        if (msg == null) {
                            // Falls back to a fixed message when the server sends none.
                            msg = "空空如也，去其他地方逛逛吧";
                        }

                        topicView.showHotTopicTitle(msg);
                    }
                } else {
                    HotTopicPresent.this.getView().showError();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                HotTopicPresent.this.getView().showError();
            }
        });
        this.addSubscribes(subscription);
    }

    public final String getTagId() {
        return this.tagId;
    }

    public final String getTitle() {
        return this.hasTagId() ? "圈子达人榜" : "今日帖子热榜";
    }

    public final boolean isTopicListEmpty() {
        return this.topicList.isEmpty();
    }

    public final boolean hasTagId() {
        return this.hasTagIdFlag;
    }

    public final void setTagId(String tagId) {
        this.tagId = tagId;
        // A null or empty id clears the flag, which switches getTitle to its second title.
        this.hasTagIdFlag = !TextUtils.isEmpty(tagId);
    }

    public static final List topicListOf(HotTopicPresent presenter) {
        return presenter.topicList;
    }

    public static final void setNextPageIdOf(HotTopicPresent presenter, String nextPageId) {
        presenter.nextPageId = nextPageId;
    }

    public static final void setRankingRuleOf(HotTopicPresent presenter, String rankingRule) {
        presenter.rankingRule = rankingRule;
    }
}
