/*
 * Collects the fields of a post to publish and turns them into a string map of request parameters
 * through genMap. The SerializedName keys match the keys genMap writes, so Gson output and the map
 * use the same names; content and attach keep their field names. isVideo and isVote classify the
 * post by whether the video path or the vote type is non-empty.
 */
package com.qq.ac.android.community.publish.data;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.library.manager.login.LoginManager;

import java.io.Serializable;
import java.util.HashMap;

public final class PublishTopicParams implements Serializable {

    @SerializedName("tag_id")
    private String tagId;

    @SerializedName("extra_type")
    private String extraType;

    @SerializedName("extra_info")
    private String extraInfo;

    private String content;

    private String attach;

    /**
     * -1 stays in place until setContentType is called. genMap sends it regardless.
     */
    @SerializedName("content_type")
    private int contentType = -1;

    @SerializedName("video_box_id")
    private String videoBoxId;

    @SerializedName("video_box_path")
    private String videoBoxPath;

    @SerializedName("valid_days")
    private String validDays;

    @SerializedName("vote_type")
    private String voteType;

    @SerializedName("option_desc_list")
    private String optionDescList;

    @SerializedName("nick_name")
    private String nickName = LoginManager.INSTANCE.getNickName();

    /**
     * Each nullable field is added only when non-null, so a missing key means the field was never
     * set, while an empty string is still sent. content_type is always written, and videoBoxId is
     * never written. Example: with only tagId set to "5", the map holds tag_id=5, content_type=-1,
     * and nick_name when LoginManager returned one.
     */
    public final HashMap<String, String> genMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        String tagId = this.tagId;
        if (tagId != null) {
            hashMap.put("tag_id", tagId);
        }
        String extraType = this.extraType;
        if (extraType != null) {
            hashMap.put("extra_type", extraType);
        }
        String extraInfo = this.extraInfo;
        if (extraInfo != null) {
            hashMap.put("extra_info", extraInfo);
        }
        String content = this.content;
        if (content != null) {
            hashMap.put("content", content);
        }
        String attach = this.attach;
        if (attach != null) {
            hashMap.put("attach", attach);
        }
        hashMap.put("content_type", String.valueOf(contentType));
        String videoBoxPath = this.videoBoxPath;
        if (videoBoxPath != null) {
            hashMap.put("video_box_path", videoBoxPath);
        }
        String validDays = this.validDays;
        if (validDays != null) {
            hashMap.put("valid_days", validDays);
        }
        String voteType = this.voteType;
        if (voteType != null) {
            hashMap.put("vote_type", voteType);
        }
        String optionDescList = this.optionDescList;
        if (optionDescList != null) {
            hashMap.put("option_desc_list", optionDescList);
        }
        String nickName = this.nickName;
        if (nickName != null) {
            hashMap.put("nick_name", nickName);
        }
        return hashMap;
    }

    public final String getAttach() {
        return attach;
    }

    public final String getContent() {
        return content;
    }

    public final int getContentType() {
        return contentType;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final String getExtraType() {
        return extraType;
    }

    public final String getOptionDescList() {
        return optionDescList;
    }

    public final String getTagId() {
        return tagId;
    }

    public final String getValidDays() {
        return validDays;
    }

    public final String getVideoBoxId() {
        return videoBoxId;
    }

    public final String getVideoBoxPath() {
        return videoBoxPath;
    }

    public final String getVoteType() {
        return voteType;
    }

    /**
     * A path of length zero counts as not a video, just like null.
     */
    public final boolean isVideo() {
        String videoBoxPath = this.videoBoxPath;
        return videoBoxPath != null && videoBoxPath.length() > 0;
    }

    /**
     * Only voteType is checked here. validDays and optionDescList do not affect the result.
     */
    public final boolean isVote() {
        String voteType = this.voteType;
        return voteType != null && voteType.length() > 0;
    }

    public final void setAttach(String attach) {
        this.attach = attach;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public final void setOptionDescList(String optionDescList) {
        this.optionDescList = optionDescList;
    }

    public final void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public final void setValidDays(String validDays) {
        this.validDays = validDays;
    }

    public final void setVideoBoxId(String videoBoxId) {
        this.videoBoxId = videoBoxId;
    }

    public final void setVideoBoxPath(String videoBoxPath) {
        this.videoBoxPath = videoBoxPath;
    }

    public final void setVoteType(String voteType) {
        this.voteType = voteType;
    }
}
