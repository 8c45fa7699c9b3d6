/*
 * Drives a tag detail screen: it reads the tag and target ids from the launching Intent, requests
 * the tag detail and the tag's extend info through TagDetailModel, caches the results in its
 * fields and pushes them into the ITagDetail view. start() sends both requests, or holds the
 * extend request back until the detail response supplies a tag id. Whichever response completes
 * the pair checked by isDataReady triggers renderDetail. Three topic lists (recommend, new,
 * new-publish) are paged separately with string page cursors, where "-1" marks the last page. The
 * remaining getters derive display values, paddings and share content from the cached responses.
 */
package com.qq.ac.android.tag.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.qq.ac.android.bean.BaseInfo;
import com.qq.ac.android.bean.HotCommentRankInfo;
import com.qq.ac.android.bean.ShareActivities;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.TopicList;
import com.qq.ac.android.bean.TopicListInfo;
import com.qq.ac.android.bean.httpresponse.RelatedTag;
import com.qq.ac.android.bean.httpresponse.RelatedTagInfo;
import com.qq.ac.android.bean.httpresponse.TagDetailResponse;
import com.qq.ac.android.bean.httpresponse.TagExtendInfo;
import com.qq.ac.android.bean.httpresponse.TagExtendInfoResponse;
import com.qq.ac.android.bean.httpresponse.TagTopicListResponse;
import com.qq.ac.android.bean.httpresponse.TalentRankInfo;
import com.qq.ac.android.bean.httpresponse.TalentRankingUser;
import com.qq.ac.android.library.db.facade.TagHistoryFacade;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.tag.interfacev.ITagDetail;
import com.qq.ac.android.tag.model.TagDetailModel;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import rx.functions.Action1;

public final class TagDetailPresenter extends BasePresenter {
    /**
     * The view that every callback reports to; the paging callbacks reach it through getView().
     */
    public ITagDetail view;
    /**
     * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which fits in an int;
     * updateRecommendState compares the elapsed time since the last recommended topic against it.
     */
    public final int recentTopicWindowMillis = (7 * 24 * 60 * 60 * 1000);
    /**
     * These three keys are passed to model.loadMore to choose which topic list a page request
     * fetches.
     */
    public final String recommendTopicType = "recommend_topic";
    public final String newTopicType = "new_topic";
    public final String newPublishTopicType = "new_publish_topic";
    public final TagDetailModel model;
    /**
     * Starts as "", is overwritten from the Intent and later from the detail response, so it can
     * become null; most readers fall back to "" or check for null.
     */
    public String tagId;
    public String targetId;
    /**
     * Detail response payload; null until loadTagDetail succeeds, and together with tagExtendInfo
     * it gates renderDetail.
     */
    public BaseInfo baseInfo;
    /**
     * The four lists are created once and only mutated in place, so the getters hand out the live
     * lists the view renders.
     */
    public List<Topic> noticeTopics;
    public List<Topic> recommendTopics;
    public List<Topic> newTopics;
    public List<Topic> newPublishTopics;
    /**
     * Page cursors sent with the next loadMore request: "" before any response or when a response
     * has none, "0" to restart from the first page, and "-1" when the server reports no further
     * page.
     */
    public String recommendPageId;
    public String newPageId;
    public String newPublishPageId;
    /**
     * Filled by loadTagExtendInfo; these three stay null until that request succeeds.
     */
    public TagExtendInfo tagExtendInfo;
    public TalentRankInfo talentRankInfo;
    public RelatedTag relatedTag;
    // set when the extend info has to wait for the tag id from the detail response
    public boolean pendingExtendLoad;

    /**
     * Everything starts empty rather than null so that getters and requests work before any Intent
     * or response has been read.
     */
    public TagDetailPresenter(ITagDetail iView) {
        super();
        this.view = iView;
        this.model = new TagDetailModel();
        this.tagId = "";
        this.targetId = "";
        this.noticeTopics = new ArrayList();
        this.recommendTopics = new ArrayList();
        this.newTopics = new ArrayList();
        this.newPublishTopics = new ArrayList();
        this.recommendPageId = "";
        this.newPageId = "";
        this.newPublishPageId = "";
    }

    public final ITagDetail getView() {
        return this.view;
    }

    /**
     * getStringExtra yields null for an absent key, so either id can be null after this call;
     * start() treats a null tagId like an empty one.
     */
    public final void readIntentExtras(Intent intent) {
        this.tagId = intent.getStringExtra("STR_TAG_ID");
        this.targetId = intent.getStringExtra("STR_MSG_COMIC_ID");
    }

    public final List<Topic> getNoticeTopics() {
        return this.noticeTopics;
    }

    public final List<Topic> getRecommendTopics() {
        return this.recommendTopics;
    }

    public final List<Topic> getNewTopics() {
        return this.newTopics;
    }

    public final List<Topic> getNewPublishTopics() {
        return this.newPublishTopics;
    }

    /**
     * Returns null both when the extend info has not loaded and when it carries no tag list.
     */
    public final List<RelatedTagInfo> getRelatedTags() {
        RelatedTag relatedTag = this.relatedTag;
        return relatedTag != null ? relatedTag.getTagList() : null;
    }

    public final HotCommentRankInfo getHotCommentRankInfo() {
        return this.baseInfo != null ? this.baseInfo.getHotCommentRankInfo() : null;
    }

    /**
     * targetId may be null after readIntentExtras, so callers always get a non-null string.
     */
    public final String getTargetId() {
        String targetId = this.targetId;
        return targetId != null ? targetId : "";
    }

    /**
     * Call after readIntentExtras. The detail request always goes out. The extend request needs a
     * tag id, so without one it is deferred and sent from the detail callback once that response
     * has set tagId.
     */
    public final void start() {
        this.view.showLoading();
        this.loadTagDetail();
        if (!TextUtils.isEmpty(this.tagId)) {
            this.loadTagExtendInfo();
        } else {
            this.pendingExtendLoad = true;
        }

    }

    /**
     * The request is subscribed on getIOThread's scheduler and observed on getMainLooper's, so
     * both callbacks, their field writes and their view calls run on the latter.
     */
    public final void loadTagDetail() {
        this.addSubscribes(this.model.getTagDetail(this.tagId, this.targetId).subscribeOn(this.getIOThread()).observeOn(this.getMainLooper())
                .subscribe(new Action1<TagDetailResponse>() {
            @Override
            public final void call(TagDetailResponse response) {
                if (response.isSuccess()) {
                    TagDetailPresenter.this.baseInfo = response.getData().getBaseInfo();
                    BaseInfo info = TagDetailPresenter.this.baseInfo;
                    // The response's tag id replaces the one from the Intent, becoming null when
                    // baseInfo is absent; the deferred extend request from start() uses this
                    // value.
                    TagDetailPresenter.this.tagId = info != null ? info.getTagId() : null;
                    // Only a tag type of 1 takes its target id from the response; other types keep
                    // the Intent's value.
                    if (info != null && info.getTagType() == 1) {
                        TagDetailPresenter.this.targetId = info.getTargetId();
                    }

                    // Each section is appended only when both the section and its list exist. The
                    // lists are added to, not cleared, so they keep whatever they already held.
                    TopicListInfo topicList = response.getData().getTopicList();
                    TopicList noticeTopic = topicList.getNoticeTopic();
                    if ((noticeTopic != null ? noticeTopic.getList() : null) != null) {
                        TagDetailPresenter.this.noticeTopics.addAll(noticeTopic.getList());
                    }

                    TopicList recommendTopic = topicList.getRecommendTopic();
                    if ((recommendTopic != null ? recommendTopic.getList() : null) != null) {
                        TagDetailPresenter.this.recommendTopics.addAll(recommendTopic.getList());
                    }

                    TopicList newTopic = topicList.getNewTopic();
                    if ((newTopic != null ? newTopic.getList() : null) != null) {
                        TagDetailPresenter.this.newTopics.addAll(newTopic.getList());
                    }

                    TopicList newPublishTopic = topicList.getNewPublishTopic();
                    if ((newPublishTopic != null ? newPublishTopic.getList() : null) != null) {
                        TagDetailPresenter.this.newPublishTopics.addAll(newPublishTopic.getList());
                    }

                    // A missing section or cursor leaves the cursor as "" rather than null.
                    String recommendNextPageId = recommendTopic != null ? recommendTopic.getNextPageId() : null;
                    TagDetailPresenter.this.recommendPageId = recommendNextPageId != null ? recommendNextPageId : "";
                    String newNextPageId = newTopic != null ? newTopic.getNextPageId() : null;
                    TagDetailPresenter.this.newPageId = newNextPageId != null ? newNextPageId : "";
                    String newPublishNextPageId = newPublishTopic != null ? newPublishTopic.getNextPageId() : null;
                    TagDetailPresenter.this.newPublishPageId = newPublishNextPageId != null ? newPublishNextPageId : "";
                    // With the extend request deferred, rendering is left to its callback, which
                    // checks isDataReady. Otherwise this response may be the second of the pair,
                    // and it renders if the extend info is already stored.
                    if (TagDetailPresenter.this.pendingExtendLoad) {
                        TagDetailPresenter.this.pendingExtendLoad = false;
                        TagDetailPresenter.this.loadTagExtendInfo();
                    } else if (TagDetailPresenter.this.isDataReady()) {
                        TagDetailPresenter.this.renderDetail();
                    }
                } else {
                    // On a failed response the server message is shown and nothing is stored, so
                    // renderDetail cannot run from this path.
                    ITagDetail view = TagDetailPresenter.this.view;
                    String message = response.msg;
                    view.showMessage(message);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                // A transport error shows an empty message and still records tagId in tag history
                // with false.
                TagDetailPresenter.this.view.showMessage("");
                TagHistoryFacade.INSTANCE.addTag(TagDetailPresenter.this.tagId, false);
            }
        }));
    }

    public final void loadTagExtendInfo() {
        // tagId can be null after a detail response without baseInfo, so "" is sent in that case.
        String tagId = this.tagId;
        this.addSubscribes(this.model.getRelatedTagList(tagId != null ? tagId : "").subscribeOn(this.getIOThread()).observeOn(this.getMainLooper())
                .subscribe(new Action1<TagExtendInfoResponse>() {
            @Override
            public final void call(TagExtendInfoResponse response) {
                if (response.isSuccess()) {
                    // All three parts are stored before the readiness check; if the detail
                    // response has not arrived yet, its own callback does the rendering later.
                    TagDetailPresenter.this.tagExtendInfo = response.getData();
                    TagDetailPresenter.this.relatedTag = response.getRelatedTag();
                    TagDetailPresenter.this.talentRankInfo = response.getTalentRankInfo();
                    if (TagDetailPresenter.this.isDataReady()) {
                        TagDetailPresenter.this.renderDetail();
                    }
                } else {
                    ITagDetail view = TagDetailPresenter.this.view;
                    String message = response.msg;
                    view.showMessage(message);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                TagDetailPresenter.this.view.showMessage("");
            }
        }));
    }

    /**
     * Called once both responses are stored. It pushes baseInfo fields into the view, with ""
     * replacing any missing text, then decides the tab layout and renders the recommend and
     * new-publish lists.
     */
    public final void renderDetail() {
        this.view.hideLoading();
        this.view.scrollToTop();
        this.view.showSubtitle(this.getTagIcon());
        String title = this.baseInfo != null ? this.baseInfo.getTitle() : null;
        this.view.setTitle(title != null ? title : "");
        String topicCountText = this.baseInfo != null ? this.baseInfo.getTopicCountText() : null;
        this.view.showDialogMessage(topicCountText != null ? topicCountText : "");
        Integer userCount = this.baseInfo != null ? this.baseInfo.getUserCount() : null;
        // A missing user count counts as 0. Example: userCount 3 takes the refreshData branch;
        // userCount 12 sends getUserCountText to showErrorMessage instead.
        int userCountValue = userCount != null ? userCount : 0;
        if (userCountValue < 10) {
            this.view.refreshData();
        } else {
            String userCountText = this.baseInfo != null ? this.baseInfo.getUserCountText() : null;
            this.view.showErrorMessage(userCountText != null ? userCountText : "");
        }

        String description = this.baseInfo != null ? this.baseInfo.getDescription() : null;
        this.view.showToast(description != null ? description : "");
        String buttonText = this.baseInfo != null ? this.baseInfo.getButtonText() : null;
        BaseInfo info = this.baseInfo;
        ViewAction buttonAction = info != null ? info.getButtonAction() : null;
        this.view.handleViewAction(buttonText != null ? buttonText : "", buttonAction);
        this.view.showEmpty();
        // Runs before the list renders below, choosing one or two tabs and selecting a tab from
        // recommendTopics and baseInfo.
        this.updateRecommendState();
        // hasMore is derived from the cursor: any value but "-1", including "" from a missing
        // cursor, reports that more pages exist.
        this.view.renderTopicPage(!Intrinsics.areEqual(this.recommendPageId, "-1"), this.recommendTopics);
        this.view.renderNewTopics(!Intrinsics.areEqual(this.newPublishPageId, "-1"), this.newPublishTopics);
        // Records the tag in history with false after every successful render.
        TagHistoryFacade.INSTANCE.addTag(this.tagId, false);
    }

    /**
     * refresh false restarts from page "0" and replaces the list; refresh true continues from the
     * stored cursor and appends. Example: after the first page returns cursor "2",
     * loadRecommendTopics(true) asks for page "2" and adds its topics after the existing ones.
     */
    public final void loadRecommendTopics(final boolean refresh) {
        if (!refresh) {
            this.recommendPageId = "0";
        }

        TagDetailModel model = this.model;
        String tagId = this.tagId;
        this.addSubscribes(model.loadMore(tagId != null ? tagId : "", this.recommendTopicType, this.recommendPageId)
                .subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<TagTopicListResponse>() {
            @Override
            public final void call(TagTopicListResponse response) {
                TopicList recommendTopic = response.getData().getRecommendTopic();
                // The cursor is updated before the list check, so even a response without a list
                // moves it or blanks it to "".
                String nextPageId = recommendTopic != null ? recommendTopic.getNextPageId() : null;
                TagDetailPresenter.this.recommendPageId = nextPageId != null ? nextPageId : "";
                recommendTopic = response.getData().getRecommendTopic();
                if ((recommendTopic != null ? recommendTopic.getList() : null) != null) {
                    // Clearing happens only once the new list is known to exist, so a response
                    // without a list leaves the stored topics untouched.
                    if (!refresh) {
                        TagDetailPresenter.this.recommendTopics.clear();
                    }

                    TopicListInfo data = response.getData();
                    TopicList pageTopic = data != null ? data.getRecommendTopic() : null;
                    List<Topic> pageList = pageTopic != null ? pageTopic.getList() : null;
                    // The list was checked for null above, so this check passes before the page is
                    // appended.
                    Intrinsics.checkNotNull(pageList);
                    TagDetailPresenter.this.recommendTopics.addAll(pageList);
                    recommendTopic = response.getData().getRecommendTopic();
                    boolean hasMore = false;
                    if (recommendTopic != null) {
                        hasMore = recommendTopic.hasMore();
                    }

                    List<Topic> topics = null;
                    recommendTopic = response.getData().getRecommendTopic();
                    if (recommendTopic != null) {
                        topics = recommendTopic.getList();
                    }

                    Intrinsics.checkNotNull(topics);
                    // The view receives only this page's topics, not the accumulated list; refresh
                    // selects renderTopicList and the first-page case selects renderTopicPage.
                    if (refresh) {
                        TagDetailPresenter.this.getView().renderTopicList(hasMore, topics);
                    } else {
                        TagDetailPresenter.this.getView().renderTopicPage(hasMore, topics);
                    }
                } else {
                    // A response without a recommend list, and any error below, closes the screen
                    // through finishActivity.
                    TagDetailPresenter.this.getView().finishActivity();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                TagDetailPresenter.this.getView().finishActivity();
            }
        }));
    }

    /**
     * Same paging scheme as loadRecommendTopics, applied to the new list and newPageId. Unlike the
     * recommend loader, a response without a list changes no topics or view, and an error shows a
     * network error instead of closing the screen.
     */
    public final void loadNewTopics(final boolean refresh) {
        if (!refresh) {
            this.newPageId = "0";
        }

        TagDetailModel model = this.model;
        String tagId = this.tagId;
        this.addSubscribes(model.loadMore(tagId != null ? tagId : "", this.newTopicType, this.newPageId)
                .subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<TagTopicListResponse>() {
            @Override
            public final void call(TagTopicListResponse response) {
                TopicList newTopic = response.getData().getNewTopic();
                String nextPageId = newTopic != null ? newTopic.getNextPageId() : null;
                TagDetailPresenter.this.newPageId = nextPageId != null ? nextPageId : "";
                newTopic = response.getData().getNewTopic();
                if ((newTopic != null ? newTopic.getList() : null) != null) {
                    if (!refresh) {
                        TagDetailPresenter.this.newTopics.clear();
                    }

                    TopicList pageTopic = response.getData().getNewTopic();
                    List<Topic> pageList = pageTopic != null ? pageTopic.getList() : null;
                    Intrinsics.checkNotNull(pageList);
                    TagDetailPresenter.this.newTopics.addAll(pageList);
                    newTopic = response.getData().getNewTopic();
                    boolean hasMore = false;
                    if (newTopic != null) {
                        hasMore = newTopic.hasMore();
                    }

                    List<Topic> topics = null;
                    newTopic = response.getData().getNewTopic();
                    if (newTopic != null) {
                        topics = newTopic.getList();
                    }

                    Intrinsics.checkNotNull(topics);
                    if (refresh) {
                        // refresh true hands the further page to renderLoadMoreTopics; the
                        // first-page case goes to renderNewTopics.
                        TagDetailPresenter.this.getView().renderLoadMoreTopics(hasMore, topics);
                    } else {
                        TagDetailPresenter.this.getView().renderNewTopics(hasMore, topics);
                    }
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                TagDetailPresenter.this.getView().showNetworkError();
            }
        }));
    }

    /**
     * Same scheme as loadNewTopics, using newPublishPageId and the new-publish list. It shares the
     * view's renderLoadMoreTopics and renderNewTopics calls.
     */
    public final void loadNewPublishTopics(final boolean refresh) {
        if (!refresh) {
            this.newPublishPageId = "0";
        }

        TagDetailModel model = this.model;
        String tagId = this.tagId;
        this.addSubscribes(model.loadMore(tagId != null ? tagId : "", this.newPublishTopicType, this.newPublishPageId)
                .subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<TagTopicListResponse>() {
            @Override
            public final void call(TagTopicListResponse response) {
                // Cursor handling, clearing and appending mirror loadNewTopics step for step, with
                // newPublishTopics as the target list.
                TopicList newPublishTopic = response.getData().getNewPublishTopic();
                String nextPageId = newPublishTopic != null ? newPublishTopic.getNextPageId() : null;
                TagDetailPresenter.this.newPublishPageId = nextPageId != null ? nextPageId : "";
                newPublishTopic = response.getData().getNewPublishTopic();
                if ((newPublishTopic != null ? newPublishTopic.getList() : null) != null) {
                    if (!refresh) {
                        TagDetailPresenter.this.newPublishTopics.clear();
                    }

                    TopicList pageTopic = response.getData().getNewPublishTopic();
                    List<Topic> pageList = pageTopic != null ? pageTopic.getList() : null;
                    Intrinsics.checkNotNull(pageList);
                    TagDetailPresenter.this.newPublishTopics.addAll(pageList);
                    newPublishTopic = response.getData().getNewPublishTopic();
                    boolean hasMore = false;
                    if (newPublishTopic != null) {
                        hasMore = newPublishTopic.hasMore();
                    }

                    List<Topic> topics = null;
                    newPublishTopic = response.getData().getNewPublishTopic();
                    if (newPublishTopic != null) {
                        topics = newPublishTopic.getList();
                    }

                    Intrinsics.checkNotNull(topics);
                    if (refresh) {
                        TagDetailPresenter.this.getView().renderLoadMoreTopics(hasMore, topics);
                    } else {
                        TagDetailPresenter.this.getView().renderNewTopics(hasMore, topics);
                    }
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                TagDetailPresenter.this.getView().showNetworkError();
            }
        }));
    }

    /**
     * Builds share content from baseInfo: the title gets a fixed prefix, the content text starts
     * from a default, and the page link carries tagId.
     */
    public final ShareActivities getShareActivities() {
        ShareActivities activities = new ShareActivities();
        String title = this.baseInfo != null ? this.baseInfo.getTitle() : null;
        activities.title = "\u8fdb\u5165\u5708\u5b50\uff1a" + (title != null ? title : "");
        Integer topicCount = this.baseInfo != null ? this.baseInfo.getTopicCount() : null;
        String content = "\u8fd9\u4e2a\u5708\u5b50\u91cc\u7684\u4eba\u8d85\u7ea7\u6709\u8da3\uff0c\u5185\u5bb9\u8d85\u7ea7\u597d\u73a9\uff0c\u5feb\u8fdb\u6765\u770b\u770b\uff01";
        // Both counts must be at least 10, with missing counts read as 0, so this branch only runs
        // when baseInfo is non-null. Example: topicCount 25 with userCount 9 keeps the default
        // text.
        if ((topicCount != null ? topicCount : 0) >= 10) {
            Integer userCount = this.baseInfo != null ? this.baseInfo.getUserCount() : null;
            if ((userCount != null ? userCount : 0) >= 10) {
                // one of three share texts is picked at random; 2 keeps the default
                int variant = RangesKt.random(new IntRange(0, 2), Random.Default);
                if (variant == 0) {
                    // baseInfo is known non-null here because the counts checked above came from
                    // it.
                    content = "\u6709" + (this.baseInfo != null ? this.baseInfo.getUserCountText() : null)
                            + "\u4eba\u6b63\u5728\u53c2\u4e0e\u8ba8\u8bba\uff0c\u5feb\u8fdb\u6765\u4e00\u8d77\u73a9\u5427\uff01";
                } else if (variant == 1) {
                    content = "\u5feb\u8fdb\u6765\u770b\u770b\uff0c\u8fd9\u91cc\u5df2\u7ecf\u6709"
                            + (this.baseInfo != null ? this.baseInfo.getTopicCountText() : null)
                            + "\u6761\u6709\u610f\u601d\u7684\u5e16\u5b50\u4e86\uff01";
                }
            }
        }

        activities.content = content;
        // The share link embeds the current tagId as a query parameter.
        activities.pageurl = "https://m.comic.example/event/tagTopic/tag-share.html?tag_id=" + this.tagId
                + "&flag=android_share&ADTAG=appshare.android.tag";
        // Same image choice as the subtitle in renderDetail: icon, else pic, else "".
        activities.imgurl = this.getTagIcon();
        return activities;
    }

    /**
     * Title of the loaded tag, or "" before the detail response or when it has none.
     */
    public final String getTitleOrEmpty() {
        String title;
        if (this.baseInfo != null) {
            title = this.baseInfo.getTitle();
            if (title != null) {
                return title;
            }
        }

        title = "";
        return title;
    }

    /**
     * Prefers the icon; when the icon is empty it falls back to pic, and it returns "" when both
     * are empty or baseInfo is null. Example: icon "" and pic "p" returns "p".
     */
    public final String getTagIcon() {
        boolean noIcon = TextUtils.isEmpty(this.baseInfo != null ? this.baseInfo.getIcon() : null);
        String icon;
        if (!noIcon) {
            if (this.baseInfo == null) {
                icon = "";
                return icon;
            }

            icon = this.baseInfo.getIcon();
            if (icon != null) {
                return icon;
            }
        } else {
            boolean noPic = TextUtils.isEmpty(this.baseInfo != null ? this.baseInfo.getPic() : null);
            if (noPic) {
                icon = "";
                return icon;
            }

            if (this.baseInfo == null) {
                icon = "";
                return icon;
            }

            icon = this.baseInfo.getPic();
            if (icon != null) {
                return icon;
            }
        }

        icon = "";
        return icon;
    }

    /**
     * These has* checks treat null and "" alike through TextUtils.isEmpty.
     */
    public final boolean hasTagIcon() {
        return !TextUtils.isEmpty(this.baseInfo != null ? this.baseInfo.getIcon() : null);
    }

    /**
     * True only when both pic and icon are empty or missing; a non-empty pic alone makes it false
     * without looking at the icon.
     */
    public final boolean hasNoIcon() {
        String icon = null;
        boolean noIcon;
        if (TextUtils.isEmpty(this.baseInfo != null ? this.baseInfo.getPic() : null)) {
            if (this.baseInfo != null) {
                icon = this.baseInfo.getIcon();
            }

            noIcon = TextUtils.isEmpty(icon);
        } else {
            noIcon = false;
        }

        return noIcon;
    }

    public final boolean hasTagPic() {
        return !TextUtils.isEmpty(this.baseInfo != null ? this.baseInfo.getPic() : null);
    }

    public final boolean hasButtonText() {
        return !TextUtils.isEmpty(this.baseInfo != null ? this.baseInfo.getButtonText() : null);
    }

    /**
     * False when no related-tag data has been loaded or its tag list is empty; otherwise true.
     */
    public final boolean hasRelatedTags() {
        if (this.relatedTag != null) {
            if (this.relatedTag != null) {
                List<RelatedTagInfo> tagList = this.relatedTag.getTagList();
                if (tagList != null && tagList.size() == 0) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 18dp when there is no description and 10dp when there is one.
     */
    public final int getTopPadding() {
        boolean noDescription = TextUtils.isEmpty(this.baseInfo != null ? this.baseInfo.getDescription() : null);
        return noDescription ? ScreenUtils.dpToPx(18.0F) : ScreenUtils.dpToPx(10.0F);
    }

    /**
     * 18dp without a description and 36dp with one, so a description changes top and bottom
     * padding in opposite directions.
     */
    public final int getBottomPadding() {
        boolean noDescription = TextUtils.isEmpty(this.baseInfo != null ? this.baseInfo.getDescription() : null);
        return noDescription ? ScreenUtils.dpToPx(18.0F) : ScreenUtils.dpToPx(36.0F);
    }

    /**
     * True only when the hot-comment rank info exists, its text is non-empty and its action is
     * non-null. The labeled block sets true once the action is found; every other path falls
     * through to false.
     */
    public final boolean hasHotCommentAction() {
        ViewAction action = null;
        if ((this.baseInfo != null ? this.baseInfo.getHotCommentRankInfo() : null) != null) {
            boolean hasAction;
            checkAction:
            {
                String text = null;
                if (this.baseInfo != null) {
                    HotCommentRankInfo rankInfo = this.baseInfo.getHotCommentRankInfo();
                    if (rankInfo != null) {
                        text = rankInfo.getText();
                    }
                }

                if (!TextUtils.isEmpty(text)) {
                    if (this.baseInfo != null) {
                        HotCommentRankInfo rankInfo = this.baseInfo.getHotCommentRankInfo();
                        if (rankInfo != null) {
                            action = rankInfo.getAction();
                        }
                    }

                    if (action != null) {
                        hasAction = true;
                        break checkAction;
                    }
                }

                hasAction = false;
            }

            if (hasAction) {
                return true;
            }
        }

        return false;
    }

    /**
     * With five or fewer recommended topics only the single new tab is shown (showSingleTab).
     * Above five, both tabs are shown and one is chosen by how recent the last recommended
     * topic is.
     */
    public final void updateRecommendState() {
        List<Topic> topics = this.recommendTopics;
        if ((topics != null ? topics.size() : null) <= 5) {
            this.view.showSingleTab();
        } else {
            this.view.showTwoTabs();
            long currentTime = System.currentTimeMillis();
            long recentTime = 0L;
            if (this.baseInfo != null) {
                Long recentRecommendTopicTime = this.baseInfo.getRecentRecommendTopicTime();
                if (recentRecommendTopicTime != null) {
                    recentTime = recentRecommendTopicTime;
                }
            }

            // recentRecommendTopicTime is multiplied by 1000, so it is read as seconds against
            // currentTimeMillis. Example: a last topic 8 days ago gives a gap of 691,200,000 ms,
            // above 604,800,000, so tab 1 is selected; 2 days ago selects tab 0. A missing time
            // counts as 0, which is treated as stale.
            boolean isStale = currentTime - recentTime * (long) 1000 > (long) this.recentTopicWindowMillis;
            if (isStale) {
                this.view.selectTab(1);
            } else {
                this.view.selectTab(0);
            }
        }

    }

    /**
     * These mirror the hasMore flags passed in renderDetail: true for any cursor other than "-1",
     * including "".
     */
    public final boolean hasNewPageId() {
        return !Intrinsics.areEqual(this.newPageId, "-1");
    }

    public final boolean hasNewPublishPageId() {
        return !Intrinsics.areEqual(this.newPublishPageId, "-1");
    }

    /**
     * tagId can be null after the detail response, so callers always get a non-null string.
     */
    public final String getTagIdOrEmpty() {
        String tagId = this.tagId;
        return tagId != null ? tagId : "";
    }

    /**
     * "" when the extend info is not loaded or has no entrance text.
     */
    public final String getTalentRankingEntranceText() {
        String entranceText;
        if (this.talentRankInfo != null) {
            entranceText = this.talentRankInfo.getTalentRankingEntranceText();
            if (entranceText != null) {
                return entranceText;
            }
        }

        entranceText = "";
        return entranceText;
    }

    /**
     * null until loadTagExtendInfo succeeds.
     */
    public final List<TalentRankingUser> getTalentRankingUsers() {
        return this.talentRankInfo != null ? this.talentRankInfo.getTalentRankingUsers() : null;
    }

    /**
     * Reads as locked (false) until extend info is loaded.
     */
    public final boolean isTalentRankingUnlocked() {
        boolean unlocked;
        if (this.talentRankInfo != null) {
            unlocked = this.talentRankInfo.isTalentRankingEntranceUnLock();
        } else {
            unlocked = false;
        }

        return unlocked;
    }

    /**
     * Compares the time this tag was stored in history with the related-tag update time. The
     * stored add time is divided by 1000 to compare in seconds, and a missing or zero update time
     * becomes 0. Example: an add time of 5,000,500 ms gives 5000 s, which is above a
     * lastUpdateTime of 4000, so the result is true. A null tagId gives false.
     */
    public final boolean hasNewTagUpdate() {
        long lastUpdateTime;
        readUpdateTime:
        {
            RelatedTag relatedTag = this.relatedTag;
            if (relatedTag != null) {
                lastUpdateTime = relatedTag.getLastUpdateTime();
                if (lastUpdateTime != 0L) {
                    break readUpdateTime;
                }
            }

            lastUpdateTime = 0L;
        }

        TagHistoryFacade facade = TagHistoryFacade.INSTANCE;
        String tagId = this.tagId;
        return tagId != null && facade.getTagAddTime(tagId) / (long) 1000 > lastUpdateTime;
    }

    /**
     * Both responses must be stored; a failed or pending request on either side keeps the
     * callbacks from calling renderDetail.
     */
    public final boolean isDataReady() {
        return this.baseInfo != null && this.tagExtendInfo != null;
    }
}
