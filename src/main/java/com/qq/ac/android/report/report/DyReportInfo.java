/*
 * Derives a reporting item type and item ID from a dynamic-view ViewAction, or takes both directly
 * from the caller. The ViewAction constructor uses the action name as the type and picks one field
 * of the action's params for that name. A few names join two fields with '_'. Missing params or
 * null fields become empty strings through emptyIfNull, but names with no matching case leave the
 * ID null.
 */
package com.qq.ac.android.report.report;

import android.text.TextUtils;

import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

public final class DyReportInfo {

    /**
     * Both constructors overwrite this initializer on every path, so "none" is never seen once
     * construction finishes.
     */
    public String itemType = "none";

    /**
     * Can be null, either because the two-argument constructor was given null or because the
     * action name matched no case in the switch.
     */
    public String itemId;


    public DyReportInfo(String itemType, String itemId) {
        this.itemType = itemType;
        this.itemId = itemId;
    }


    public final String getItemId() {
        return this.itemId;
    }


    public final String getItemType() {
        return this.itemType;
    }


    /**
     * Returns this so calls can be chained. itemId is left as it was.
     */
    public final DyReportInfo setItemType(String itemType) {
        this.itemType = itemType;
        return this;
    }



    /**
     * The action must be non-null, because getName() is called on it first.
     */
    public DyReportInfo(ViewAction action) {
        String secondPart;

        String type = "none";

        // isEmpty treats null and "" alike, so both give type "default" and ID "".
        if (TextUtils.isEmpty(action.getName())) {
            this.itemType = "default";
            this.itemId = "";
        } else {
            String name = action.getName();
            if (name == null) {
                name = type;
            }
            this.itemType = name;

            // A string switch compares with equals, so names must match exactly, including case
            // and slashes. An unmatched name still becomes itemType, but itemId stays null.
            switch (name) {
                case "comic/preview":
                    ActionParams previewParams = action.getParams();
                    // A missing params object and a null comic ID both give "", so the ID is never
                    // null in this branch.
                    this.itemId = previewParams == null ? "" : emptyIfNull(previewParams.getComicId());
                    return;
                case "animation/view/v_qq":
                    ActionParams qqAnimationParams = action.getParams();
                    // Joins animation ID and vid with '_'. For example, animationId "12" with a
                    // null vid gives "12_", and if params are missing entirely the result is "_".
                    // The separator is always present.
                    StringBuilder qqAnimationIdBuilder = new StringBuilder().append(qqAnimationParams == null ? "" : emptyIfNull(qqAnimationParams.getAnimationId())).append('_');
                    ActionParams qqVidParams = action.getParams();
                    secondPart = qqVidParams == null ? "" : emptyIfNull(qqVidParams.getVid());
                    this.itemId = qqAnimationIdBuilder.append(secondPart).toString();
                    return;
                case "comic/classify_rank":
                    ActionParams classifyRankParams = action.getParams();
                    this.itemId = classifyRankParams == null ? "" : emptyIfNull(classifyRankParams.getTagId());
                    return;
                case "novel/booklist/detail":
                    ActionParams bookListParams = action.getParams();
                    this.itemId = bookListParams == null ? "" : emptyIfNull(bookListParams.getTabKey());
                    return;
                case "novel/list":
                    ActionParams novelListParams = action.getParams();
                    this.itemId = novelListParams == null ? "" : emptyIfNull(novelListParams.getTabKey());
                    return;
                // The reported ID is the novel ID alone. The chapter ID does not become part of
                // itemId.
                case "novel/view":
                    ActionParams novelViewParams = action.getParams();
                    this.itemId = novelViewParams == null ? "" : emptyIfNull(novelViewParams.getNovelId());
                    ActionParams novelChapterParams = action.getParams();
                    if (novelChapterParams == null) {
                        return;
                    }
                    novelChapterParams.getChapterId();
                    return;
                case "qqmini":
                    ActionParams qqMiniParams = action.getParams();
                    this.itemId = qqMiniParams == null ? "" : emptyIfNull(qqMiniParams.getAppId());
                    return;
                case "topic/list":
                    ActionParams topicListParams = action.getParams();
                    this.itemId = topicListParams == null ? "" : emptyIfNull(topicListParams.getTagId());
                    return;
                case "topic/view":
                    ActionParams topicViewParams = action.getParams();
                    this.itemId = topicViewParams == null ? "" : emptyIfNull(topicViewParams.getTopicId());
                    return;
                case "comic/gachapon/view":
                    ActionParams gachaponParams = action.getParams();
                    this.itemId = gachaponParams == null ? "" : emptyIfNull(gachaponParams.getComicId());
                    return;
                case "home/tab":
                    ActionParams homeTabParams = action.getParams();
                    this.itemId = homeTabParams == null ? "" : emptyIfNull(homeTabParams.getTabId());
                    return;
                case "pay/read_ticket":
                    ActionParams readTicketParams = action.getParams();
                    this.itemId = readTicketParams == null ? "" : emptyIfNull(readTicketParams.getComicId());
                    return;
                case "topic/comment_view":
                    ActionParams topicCommentParams = action.getParams();
                    this.itemId = topicCommentParams == null ? "" : emptyIfNull(topicCommentParams.getTopicId());
                    return;
                case "webview/ac":
                    ActionParams webParams = action.getParams();
                    this.itemId = webParams == null ? "" : emptyIfNull(webParams.getUrl());
                    return;
                case "comic/detail":
                    ActionParams comicDetailParams = action.getParams();
                    this.itemId = comicDetailParams == null ? "" : emptyIfNull(comicDetailParams.getComicId());
                    return;
                case "wechat_mini":
                    ActionParams wechatMiniParams = action.getParams();
                    this.itemId = wechatMiniParams == null ? "" : emptyIfNull(wechatMiniParams.getPathUrl());
                    return;
                case "comic/group":
                    ActionParams comicGroupParams = action.getParams();
                    this.itemId = comicGroupParams == null ? "" : emptyIfNull(comicGroupParams.getComicId());
                    return;
                case "user/card":
                    ActionParams userCardParams = action.getParams();
                    this.itemId = userCardParams == null ? "" : emptyIfNull(userCardParams.getUid());
                    return;
                case "gift/list":
                    ActionParams giftListParams = action.getParams();
                    this.itemId = giftListParams == null ? "" : emptyIfNull(giftListParams.getTabKey());
                    return;
                case "comment/view":
                    ActionParams commentParams = action.getParams();
                    // Joins target type and target ID, so targetType "topic" with targetId "99"
                    // gives "topic_99". A missing half leaves its side empty around the '_'.
                    StringBuilder commentIdBuilder = new StringBuilder().append(commentParams == null ? "" : emptyIfNull(commentParams.getTargetType())).append('_');
                    ActionParams commentTargetParams = action.getParams();
                    secondPart = commentTargetParams == null ? "" : emptyIfNull(commentTargetParams.getTargetId());
                    this.itemId = commentIdBuilder.append(secondPart).toString();
                    return;
                case "novel/detail":
                    ActionParams novelDetailParams = action.getParams();
                    this.itemId = novelDetailParams == null ? "" : emptyIfNull(novelDetailParams.getNovelId());
                    return;
                case "webview/youzan":
                    ActionParams youzanParams = action.getParams();
                    this.itemId = youzanParams == null ? "" : emptyIfNull(youzanParams.getUrl());
                    return;
                case "comic/search/result":
                    ActionParams searchResultParams = action.getParams();
                    this.itemId = searchResultParams == null ? "" : emptyIfNull(searchResultParams.getTabKey());
                    return;
                case "user/message/detail":
                    ActionParams messageDetailParams = action.getParams();
                    this.itemId = messageDetailParams == null ? "" : emptyIfNull(messageDetailParams.getType());
                    return;
                case "weex/ac":
                    ActionParams weexParams = action.getParams();
                    // Joins the url and htmlUrl with '_'. For example, url "a" with a null htmlUrl
                    // gives "a_".
                    StringBuilder weexIdBuilder = new StringBuilder().append(weexParams == null ? "" : emptyIfNull(weexParams.getUrl())).append('_');
                    ActionParams weexHtmlParams = action.getParams();
                    secondPart = weexHtmlParams == null ? "" : emptyIfNull(weexHtmlParams.getHtmlUrl());
                    this.itemId = weexIdBuilder.append(secondPart).toString();
                    return;
                case "topic/detail":
                    ActionParams topicDetailParams = action.getParams();
                    this.itemId = topicDetailParams == null ? "" : emptyIfNull(topicDetailParams.getTopicId());
                    return;
                // Built the same way as the "animation/view/v_qq" case, so two actions with equal
                // animation ID and vid produce the same ID under different types.
                case "animation/view/v_cloud":
                    ActionParams cloudAnimationParams = action.getParams();
                    StringBuilder cloudAnimationIdBuilder = new StringBuilder().append(cloudAnimationParams == null ? "" : emptyIfNull(cloudAnimationParams.getAnimationId())).append('_');
                    ActionParams cloudVidParams = action.getParams();
                    secondPart = cloudVidParams == null ? "" : emptyIfNull(cloudVidParams.getVid());
                    this.itemId = cloudAnimationIdBuilder.append(secondPart).toString();
                    return;
                case "comic/list":
                    ActionParams comicListParams = action.getParams();
                    this.itemId = comicListParams == null ? "" : emptyIfNull(comicListParams.getTabKey());
                    return;
                // As with "novel/view", only the comic ID is used for itemId.
                case "comic/view":
                    ActionParams comicViewParams = action.getParams();
                    this.itemId = comicViewParams == null ? "" : emptyIfNull(comicViewParams.getComicId());
                    ActionParams comicChapterParams = action.getParams();
                    if (comicChapterParams == null) {
                        return;
                    }
                    comicChapterParams.getChapterId();
                    return;
                case "ilive/rank":
                    ActionParams liveRankParams = action.getParams();
                    this.itemId = liveRankParams == null ? "" : emptyIfNull(liveRankParams.getTabKey());
                    return;
                case "ilive/view":
                    ActionParams liveRoomParams = action.getParams();
                    this.itemId = liveRoomParams == null ? "" : emptyIfNull(liveRoomParams.getRoomId());
                    return;
                // Names with no case leave itemId null while itemType keeps the raw name.
                default:
                    return;
            }
        }

    }

    /**
     * Turns null into "" so that every matched case stores a non-null ID.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
