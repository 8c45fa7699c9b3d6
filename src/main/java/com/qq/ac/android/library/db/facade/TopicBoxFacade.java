/*
 * Persists pending topic posts in ObjectBox, with one record per targetId holding content, image
 * and video paths, tags, content and extra types, and a numeric task state. Almost every getter
 * and setter goes through findByTargetId and acts on the first matching record. Setters change one
 * field and put the record back, and they do nothing when no record matches. The upload flow reads
 * queued work through getPendingExtraInfo and getNextTopicId, which look for an extra type of 4
 * and a state of 4. fillAddTopicParams turns a stored record into request parameters.
 */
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

public class TopicBoxFacade {

    public interface Status {
    }

    /**
     * Upsert by targetId: reusing the previous id makes put overwrite the row instead of adding
     * one, and the stored serverVideoId is carried over because the parameters do not include it.
     * Content and extra types arrive as strings and are converted with DataTypeCastUtil.
     */
    public static void saveTopic(String targetId, String topicContent, String topicImgIds, String topicImgPaths,
                                 String topicVideoId, String topicVideoPath, String tagList, String topicContentType, String topicExtraType, int topicStatue) {
        TopicBoxPO prevTopic = findByTargetId(targetId);
        long id = 0;
        String serverVideoId = null;
        if (prevTopic != null) {
            id = prevTopic.getId();
            serverVideoId = prevTopic.getServerVideoId();
        }
        getBox().put(new TopicBoxPO(id, targetId, topicContent, topicImgIds, topicImgPaths, topicVideoId, topicVideoPath,
                serverVideoId, tagList, DataTypeCastUtil.Companion.toInt(topicContentType),DataTypeCastUtil.Companion.toInt(topicExtraType),topicStatue));
    }

    /**
     * Deletes every record with this targetId.
     */
    public static void deleteTopic(String targetId) {
        QueryBuilder<TopicBoxPO> builder = getBox().query();
        builder.equal(TopicBoxPO_.targetId, targetId);
        builder.build().remove();
    }

    /**
     * Looks up the box from the store on each call; every method here goes through it.
     */
    public static Box<TopicBoxPO> getBox() {
        return ObjectBox.INSTANCE.getBoxStore().boxFor(TopicBoxPO.class);
    }

    /**
     * Returns the targetId of the first record with extraType 4 and statue 4, or "" when none
     * matches.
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
     * The next queued upload, or null when none waits.
     */
    public static String getNextTopicId() {
        // Maps the "" of an empty queue to null.
        String targetId = getPendingExtraInfo();
        return targetId.isEmpty() ? null : targetId;
    }

    /**
     * Same query and result as getLocalVideoPath: the video path of the first record with this
     * server video id in state 6, or "".
     */
    public static String getServerVideoUrl(String serverVideoId) {
        QueryBuilder<TopicBoxPO> builder = getBox().query();
        builder.equal(TopicBoxPO_.serverVideoId, serverVideoId);
        builder.equal(TopicBoxPO_.statue, 6L);
        TopicBoxPO topicBoxPO = builder.build().findFirst();
        return topicBoxPO == null ? "" : topicBoxPO.getTopicVideoPath();
    }

    public static String getLocalVideoPath(String serverVideoId) {
        QueryBuilder<TopicBoxPO> builder = getBox().query();
        builder.equal(TopicBoxPO_.serverVideoId, serverVideoId);
        builder.equal(TopicBoxPO_.statue, 6L);
        TopicBoxPO topicBoxPO = builder.build().findFirst();
        return topicBoxPO == null ? "" : topicBoxPO.getTopicVideoPath();
    }
    /**
     * Returns "" when no record exists, whereas getVideoUrl returns null for the same case.
     */
    public static String getVideoPath(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? "" : topicBoxPO.getTopicVideoPath();
    }

    public static String getVideoUrl(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? null : topicBoxPO.getTopicVideoPath();
    }

    public static String getTags(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? "" : topicBoxPO.getTagList();
    }

    /**
     * A missing record reports state 1.
     */
    public static int getTaskState(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? 1 : topicBoxPO.getStatue();
    }

    /**
     * Reads extraType; -1 means no record.
     */
    public static Integer getTopicType(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? -1 : topicBoxPO.getExtraType();
    }

    public static String getVideoId(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? "" : topicBoxPO.getTopicVideoId();
    }

    /**
     * Reads topicImgPaths, as getAttach does, but returns "" instead of null when no record
     * exists.
     */
    public static String getCover(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? "" : topicBoxPO.getTopicImgPaths();
    }

    public static Integer getContentType(String targetId){
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? -1 : topicBoxPO.getContentType();
    }

    public static String getContent(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? "" : topicBoxPO.getTopicContent();
    }

    public static String getAttach(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? null : topicBoxPO.getTopicImgPaths();
    }

    public static String getVid(String targetId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        return topicBoxPO == null ? "" : topicBoxPO.getServerVideoId();
    }

    /**
     * Returns the first record with this targetId, or null when there is none.
     */
    public static TopicBoxPO findByTargetId(String targetId) {
        QueryBuilder<TopicBoxPO> builder = getBox().query();
        builder.equal(TopicBoxPO_.targetId, targetId);
        TopicBoxPO dbPO = builder.build().findFirst();
        return dbPO;
    }

    public static void updateTagIds(String targetId, String tagIds) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            topicBoxPO.setTagList(tagIds);
            getBox().put(topicBoxPO);
        }
    }

    public static void setTaskState(String targetId, int state) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            topicBoxPO.setStatue(state);
            getBox().put(topicBoxPO);
        }
    }

    /**
     * Rekeys the record, so later lookups must use newTopicId; the old targetId no longer finds
     * it.
     */
    public static void setNewTopicId(String targetId, String newTopicId) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            topicBoxPO.setTargetId(newTopicId);
            getBox().put(topicBoxPO);
        }
    }

    public static void setCover(String targetId, String cover) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            topicBoxPO.setTopicImgPaths(cover);
            getBox().put(topicBoxPO);
        }
    }

    public static void setVid(String targetId, String extraInfo) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            topicBoxPO.setServerVideoId(extraInfo);
            getBox().put(topicBoxPO);
        }
    }

    public static void updateContent(String targetId, String content) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            topicBoxPO.setTopicContent(content);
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
     * tagList is stored as a JSON array of TagDetail, which PublishUtil joins into a single id
     * string for the request.
     */
    public static String parseTagIds(String tagSelects) {
        Type type = new TypeToken<ArrayList<TagDetail>>() {
        }.getType();
        ArrayList<TagDetail> tagDetailsList = (ArrayList<TagDetail>) GsonUtil.fromJson(tagSelects, type);
        return PublishUtil.instance.joinTagIds(tagDetailsList);
    }

    /**
     * True only when contentType is 1; a null targetId or a missing record, which reads as -1,
     * gives false.
     */
    public static boolean isGiveUpVersion(String targetId) {
        if (targetId == null) {
            return false;
        }
        return getContentType(targetId).intValue() == 1;

    }


    /**
     * Fills params only when a record exists. extra_info carries serverVideoId and attach carries
     * the image paths. tag_id is added only for a non-empty tag list, and content_type only when
     * it is set and greater than 0, so a 0 or missing type sends no key at all.
     */
    public static void fillAddTopicParams(String targetId, HashMap params) {
        TopicBoxPO topicBoxPO = findByTargetId(targetId);
        if (topicBoxPO != null) {
            params.put("nick_name", LoginManager.INSTANCE.getNickName());
            params.put("extra_type", topicBoxPO.getExtraType() + "");
            params.put("content", topicBoxPO.getTopicContent());
            params.put("extra_info", topicBoxPO.getServerVideoId());
            params.put("attach", topicBoxPO.getTopicImgPaths());
            if (!StringUtil.isEmptyOrNullString(topicBoxPO.getTagList())) {
                params.put("tag_id", parseTagIds(topicBoxPO.getTagList()));
            }

            if (topicBoxPO.getContentType()!= null && topicBoxPO.getContentType()> 0){
                params.put("content_type",topicBoxPO.getContentType()+"");
            }
        }
    }


}
