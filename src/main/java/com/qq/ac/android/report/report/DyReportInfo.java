package com.qq.ac.android.report.report;

import android.text.TextUtils;

import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

/**
 * Turns a ViewAction into a report pair. itemType is the action name and itemId is that name's key
 * parameter.
 */
public final class DyReportInfo {

    /**
     * The "none" default holds only until a constructor runs, since both constructors assign
     * itemType.
     */
    public String itemType = "none";

    public String itemId;


    /**
     * Stores both values as given. A null is not replaced here.
     */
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
     * Returns this so setters can be chained.
     */
    public final DyReportInfo setItemType(String itemType) {
        this.itemType = itemType;
        return this;
    }



    /**
     * An empty or null name gives type "default" and an empty itemId. Any other name becomes
     * itemType unchanged.
     */
    public DyReportInfo(ViewAction action) {
        String str;

        String type = "none";

        if (TextUtils.isEmpty(action.getName())) {
            this.itemType = "default";
            this.itemId = "";
        } else {
            String name = action.getName();
            if (name == null) {
                name = type;
            }
            this.itemType = name;

            // Each known name maps missing params or a missing field to "", so a known name never
            // leaves itemId null.
            switch (name) {
                case "comic/preview":
                    ActionParams params1 = action.getParams();
                    this.itemId = params1 == null ? "" : emptyIfNull(params1.getComicId());
                    return;
                case "animation/view/v_qq":
                    ActionParams qqAnimationParams = action.getParams();
                    // Joins animation ID and vid with '_'. A missing part becomes empty, so only
                    // an animation ID of "123" gives "123_".
                    StringBuilder append2 = new StringBuilder().append(qqAnimationParams == null ? "" : emptyIfNull(qqAnimationParams.getAnimationId())).append('_');
                    ActionParams params2 = action.getParams();
                    str = params2 == null ? "" : emptyIfNull(params2.getVid());
                    this.itemId = append2.append(str).toString();
                    return;
                case "comic/classify_rank":
                    ActionParams params3 = action.getParams();
                    this.itemId = params3 == null ? "" : emptyIfNull(params3.getTagId());
                    return;
                case "novel/booklist/detail":
                    ActionParams params4 = action.getParams();
                    this.itemId = params4 == null ? "" : emptyIfNull(params4.getTabKey());
                    return;
                case "novel/list":
                    ActionParams params5 = action.getParams();
                    this.itemId = params5 == null ? "" : emptyIfNull(params5.getTabKey());
                    return;
                case "novel/view":
                    // itemId holds only the novel ID. The chapter ID never enters it; comic/view
                    // below does the same with the comic ID.
                    ActionParams params6 = action.getParams();
                    this.itemId = params6 == null ? "" : emptyIfNull(params6.getNovelId());
                    ActionParams params7 = action.getParams();
                    if (params7 == null) {
                        return;
                    }
                    params7.getChapterId();
                    return;
                case "qqmini":
                    ActionParams params8 = action.getParams();
                    this.itemId = params8 == null ? "" : emptyIfNull(params8.getAppId());
                    return;
                case "topic/list":
                    ActionParams params9 = action.getParams();
                    this.itemId = params9 == null ? "" : emptyIfNull(params9.getTagId());
                    return;
                case "topic/view":
                    ActionParams params10 = action.getParams();
                    this.itemId = params10 == null ? "" : emptyIfNull(params10.getTopicId());
                    return;
                case "comic/gachapon/view":
                    ActionParams params11 = action.getParams();
                    this.itemId = params11 == null ? "" : emptyIfNull(params11.getComicId());
                    return;
                case "home/tab":
                    ActionParams params12 = action.getParams();
                    this.itemId = params12 == null ? "" : emptyIfNull(params12.getTabId());
                    return;
                case "pay/read_ticket":
                    ActionParams params13 = action.getParams();
                    this.itemId = params13 == null ? "" : emptyIfNull(params13.getComicId());
                    return;
                case "topic/comment_view":
                    ActionParams params14 = action.getParams();
                    this.itemId = params14 == null ? "" : emptyIfNull(params14.getTopicId());
                    return;
                case "webview/ac":
                    ActionParams params15 = action.getParams();
                    // Web actions report the full URL as itemId.
                    this.itemId = params15 == null ? "" : emptyIfNull(params15.getUrl());
                    return;
                case "comic/detail":
                    ActionParams params16 = action.getParams();
                    this.itemId = params16 == null ? "" : emptyIfNull(params16.getComicId());
                    return;
                case "wechat_mini":
                    ActionParams params17 = action.getParams();
                    this.itemId = params17 == null ? "" : emptyIfNull(params17.getPathUrl());
                    return;
                case "comic/group":
                    ActionParams params18 = action.getParams();
                    this.itemId = params18 == null ? "" : emptyIfNull(params18.getComicId());
                    return;
                case "user/card":
                    ActionParams params19 = action.getParams();
                    this.itemId = params19 == null ? "" : emptyIfNull(params19.getUid());
                    return;
                case "gift/list":
                    ActionParams params20 = action.getParams();
                    this.itemId = params20 == null ? "" : emptyIfNull(params20.getTabKey());
                    return;
                case "comment/view":
                    ActionParams commentParams = action.getParams();
                    // Gives targetType_targetId, so type "2" and id "88" give "2_88".
                    StringBuilder append3 = new StringBuilder().append(commentParams == null ? "" : emptyIfNull(commentParams.getTargetType())).append('_');
                    ActionParams params21 = action.getParams();
                    str = params21 == null ? "" : emptyIfNull(params21.getTargetId());
                    this.itemId = append3.append(str).toString();
                    return;
                case "novel/detail":
                    ActionParams params22 = action.getParams();
                    this.itemId = params22 == null ? "" : emptyIfNull(params22.getNovelId());
                    return;
                case "webview/youzan":
                    ActionParams params23 = action.getParams();
                    this.itemId = params23 == null ? "" : emptyIfNull(params23.getUrl());
                    return;
                case "comic/search/result":
                    ActionParams params24 = action.getParams();
                    this.itemId = params24 == null ? "" : emptyIfNull(params24.getTabKey());
                    return;
                case "user/message/detail":
                    ActionParams params25 = action.getParams();
                    this.itemId = params25 == null ? "" : emptyIfNull(params25.getType());
                    return;
                case "weex/ac":
                    ActionParams weexParams = action.getParams();
                    // Joins url and htmlUrl with '_'. When both are missing the result is "_".
                    StringBuilder append4 = new StringBuilder().append(weexParams == null ? "" : emptyIfNull(weexParams.getUrl())).append('_');
                    ActionParams params26 = action.getParams();
                    str = params26 == null ? "" : emptyIfNull(params26.getHtmlUrl());
                    this.itemId = append4.append(str).toString();
                    return;
                case "topic/detail":
                    ActionParams params27 = action.getParams();
                    this.itemId = params27 == null ? "" : emptyIfNull(params27.getTopicId());
                    return;
                case "animation/view/v_cloud":
                    ActionParams cloudAnimationParams = action.getParams();
                    StringBuilder append5 = new StringBuilder().append(cloudAnimationParams == null ? "" : emptyIfNull(cloudAnimationParams.getAnimationId())).append('_');
                    ActionParams params28 = action.getParams();
                    str = params28 == null ? "" : emptyIfNull(params28.getVid());
                    this.itemId = append5.append(str).toString();
                    return;
                case "comic/list":
                    ActionParams params29 = action.getParams();
                    this.itemId = params29 == null ? "" : emptyIfNull(params29.getTabKey());
                    return;
                case "comic/view":
                    ActionParams params30 = action.getParams();
                    this.itemId = params30 == null ? "" : emptyIfNull(params30.getComicId());
                    ActionParams params31 = action.getParams();
                    if (params31 == null) {
                        return;
                    }
                    params31.getChapterId();
                    return;
                case "ilive/rank":
                    ActionParams params32 = action.getParams();
                    this.itemId = params32 == null ? "" : emptyIfNull(params32.getTabKey());
                    return;
                case "ilive/view":
                    ActionParams params33 = action.getParams();
                    this.itemId = params33 == null ? "" : emptyIfNull(params33.getRoomId());
                    return;
                // For an unlisted name, itemType stays the name and itemId stays null.
                default:
                    return;
            }
        }

    }

    /**
     * Turns a missing value into empty text so the reported ID is never null.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
