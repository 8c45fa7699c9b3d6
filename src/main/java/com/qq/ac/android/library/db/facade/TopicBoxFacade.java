package com.qq.ac.android.library.db.facade;

import com.google.gson.reflect.TypeToken;
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail;
import com.qq.ac.android.community.publish.util.PublishUtil;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.TopicBoxPO;
import com.qq.ac.android.library.db.objectbox.entity.TopicBoxPO_;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.StringUtil;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drafts keyed by targetId; every single-draft read goes through findByTargetId.
 */
public class TopicBoxFacade {

    public interface Status {
    }

    /**
     * Reuses the id of an existing draft for targetId; id 0 marks a new object in ObjectBox. The
     * content type and extra type arrive as strings and are converted with DataTypeCastUtil.toInt.
     */
    public static void saveTopic(String targetId, String topicContent, String topicImgIds, String topicImgPaths,
                                 String topicVideoId, String topicVideoPath, String tagList, String topicContentType, String topicExtraType, int topicStatue) {
        TopicBoxPO prevTopic = findByTargetId(targetId);
        long id = 0;
        String serverVideoId = null;
        if (prevTopic != null) {
            id = prevTopic.getId();
            // The previous row's extraInfo is carried into the serverVideoId slot, so the first
            // save of a targetId leaves it null.
            serverVideoId = prevTopic.getExtraInfo();
        }
        getBox().put(new TopicBoxPO(id, targetId, topicContent, topicImgIds, topicImgPaths, topicVideoId, topicVideoPath,
                serverVideoId, tagList, DataTypeCastUtil.Companion.toInt(topicContentType),DataTypeCastUtil.Companion.toInt(topicExtraType),topicStatue));
    }

    public static void removeByTargetId(String targetId) {
        QueryBuilder<TopicBoxPO> builder = getBox().query();
        builder.equal(TopicBoxPO_.targetId, targetId);
        builder.build().remove();
    }

    public static Box<TopicBoxPO> getBox() {
        return ObjectBox.INSTANCE.getBoxStore().boxFor(TopicBoxPO.class);
    }

    /**
     * Returns the targetId of the first draft with extraType 4 and statue 4, or "" when there is
     * none. The + "" turns a null targetId into "null".
     */
    public static String getPendingExtraInfo() {
        QueryBuilder<TopicBoxPO> builder = getBox().query();
        builder.equal(TopicBoxPO_.extraType, 4L);
        builder.equal(TopicBoxPO_.statue, 4L);
        TopicBoxPO topicBoxPO = builder.build().findFirst();
        if (topicBoxPO != null) {
            return topicBoxPO.getTargetId() + "";
        }
        return "";
    }

    /**
     * Matches serverVideoId only among rows with statue 6; returns "" when there is no match.
     */
    public static String getServerVideoUrl(String serverVideoId) {
        QueryBuilder<TopicBoxPO> builder = getBox().query();
        builder.equal(TopicBoxPO_.serverVideoId, serverVideoId);
        builder.equal(TopicBoxPO_.statue, 6L);
        TopicBoxPO topicBoxPO = builder.build().findFirst();
        return topicBoxPO == null ? "" : topicBoxPO.getVideoUrl();
    }

    public static String getLocalVideoPath(String serverVideoId) {
        QueryBuilder<TopicBoxPO> builder = getBox().query();
        builder.equal(TopicBoxPO_.serverVideoId, serverVideoId);
        builder.equal(TopicBoxPO_.statue, 6L);
        TopicBoxPO topicBoxPO = builder.build().findFirst();
        return topicBoxPO == null ? "" : topicBoxPO.getVideoPath();
    }
    public static String getVideoPathByTarget(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? "" : topicBoxPO.getVideoPath();
    }

    /**
     * Returns null when no draft exists, unlike the getters that return "".
     */
    public static String getVideoUrl(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? null : topicBoxPO.getVideoUrl();
    }

    public static String getTagIds(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? "" : topicBoxPO.getTagIds();
    }

    /**
     * Defaults to 1 when no draft exists for targetId.
     */
    public static int getStatus(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? 1 : topicBoxPO.getStatue();
    }

    /**
     * Defaults to -1 when no draft exists; otherwise returns the stored value unchanged.
     */
    public static Integer getContentType(String targetId){
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? -1 : topicBoxPO.getContentType();
    }

    public static String getContent(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? "" : topicBoxPO.getContent();
    }

    /**
     * Returns null when no draft exists, unlike the getters that return "".
     */
    public static String getAttach(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? null : topicBoxPO.getAttach();
    }

    public static String getExtraInfo(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? "" : topicBoxPO.getExtraInfo();
    }

    /**
     * Returns the first matching row or null; targetId is passed through unchanged.
     */
    public static TopicBoxPO findByTargetId(String targetId) {
        QueryBuilder<TopicBoxPO> builder = getBox().query();
        builder.equal(TopicBoxPO_.targetId, targetId);
        TopicBoxPO dbPO = builder.build().findFirst();
        return dbPO;
    }

    /**
     * Every update method is a no-op when no draft exists for targetId.
     */
    public static void updateTagIds(String targetId, String tagIds) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            topicBoxPO.setTagIds(tagIds);
            getBox().put(topicBoxPO);
        }
    }

    public static void updateExtraInfo(String targetId, String extraInfo) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            topicBoxPO.setExtraInfo(extraInfo);
            getBox().put(topicBoxPO);
        }
    }

    public static void updateContent(String targetId, String content) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            topicBoxPO.setContent(content);
            getBox().put(topicBoxPO);
        }
    }

    public static void updateContentType(String targetId, int contentType){
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null){
            topicBoxPO.setContentType(contentType);
            getBox().put(topicBoxPO);
        }
    }

    /**
     * tagSelects is the stored JSON array of TagDetail; only the joined ids go into the request.
     */
    public static String parseTagIds(String tagSelects) {
        Type type = new TypeToken<ArrayList<TagDetail>>() {
        }.getType();
        ArrayList<TagDetail> tagDetailsList = (ArrayList<TagDetail>) GsonUtil.fromJson(tagSelects, type);
        return PublishUtil.INSTANCE.joinTagIds(tagDetailsList);
    }

    /**
     * A null targetId returns false without querying; otherwise the result is true only for
     * content type 1.
     */
    public static boolean isContentOk(String targetId) {
        if (targetId == null) {
            return false;
        }
        return getContentType(targetId).intValue() == 1;

    }


    /**
     * Adds nothing when there is no draft. The first five keys are always put, even when their
     * values are null. tag_id is added only for non-empty tag JSON, and content_type only when it
     * is above 0. Example: extraType 4 becomes "4".
     */
    public static void fillParams(String targetId, HashMap params) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            params.put("nick_name", LoginManager.INSTANCE.getNickName());
            params.put("extra_type", topicBoxPO.getExtraType() + "");
            params.put("content", topicBoxPO.getContent());
            params.put("extra_info", topicBoxPO.getExtraInfo());
            params.put("attach", topicBoxPO.getAttach());
            if (!StringUtil.isEmptyOrNullString(topicBoxPO.getTagIds())) {
                params.put("tag_id", parseTagIds(topicBoxPO.getTagIds()));
            }

            if (topicBoxPO.getContentType()!= null && topicBoxPO.getContentType()> 0){
                params.put("content_type",topicBoxPO.getContentType()+"");
            }
        }
    }


}
