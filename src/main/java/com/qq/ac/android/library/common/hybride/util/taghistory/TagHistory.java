/*
 * Loads the stored tag history and turns it into JSON. getHistoryJson reads all tag ids from the
 * local database, and queryTagInfo fetches their details in one server request. clearStaleTags
 * then deletes ids the server gave no detail for, and buildJson packs the remaining details into a
 * list capped at maxSize.
 */
package com.qq.ac.android.library.common.hybride.util.taghistory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.bean.httpresponse.TagHistoryInfoData;
import com.qq.ac.android.bean.httpresponse.TagHistoryInfoDetail;
import com.qq.ac.android.bean.httpresponse.TagHistoryInfoResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.TagHistoryFacade;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class TagHistory {
    public final String logTag = "TagHistory";
    /**
     * Caps the entries in buildJson's taglist. Tags past the cap are left out of the JSON but are
     * not deleted.
     */
    public final int maxSize = 20;

    /**
     * Appends a separator after every id, so ["7", "9"] gives "7|9|". A null list gives an empty
     * string.
     */
    public final String joinTags(ArrayList<String> tags) {
        StringBuilder builder = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                builder.append(tag);
                builder.append("|");
            }
        }
        String tagInfo = builder.toString();
        return tagInfo;
    }

    /**
     * Walks tags in order, skips those with no map entry, and fills positions 0 up to maxSize
     * minus one. Returns null rather than an empty object when no tag had detail.
     */
    public final JSONObject buildJson(ArrayList<String> tags, HashMap<String, TagHistoryInfoDetail> map) {
        JSONArray array = new JSONArray();
        int count = 0;
        if (tags != null) {
            for (String tag : tags) {
                TagHistoryInfoDetail tagHistoryInfoDetail;
                if (map != null) {
                    tagHistoryInfoDetail = map.get(tag);
                } else {
                    tagHistoryInfoDetail = null;
                }
                if (tagHistoryInfoDetail != null) {
                    Map result = new JSONObject();
                    result.put("pic", tagHistoryInfoDetail.getPic());
                    result.put("icon", tagHistoryInfoDetail.getIcon());
                    result.put("tag_id", tagHistoryInfoDetail.getTagId());
                    result.put("tag_type", tagHistoryInfoDetail.getTagType());
                    result.put("title", tagHistoryInfoDetail.getTitle());
                    result.put("user_count_text", tagHistoryInfoDetail.getUserCountText());
                    if (count < maxSize) {
                        array.set(count, result);
                        count++;
                    }
                }
            }
        }
        JSONObject resultObj = null;
        if (!(array.isEmpty())) {
            resultObj = new JSONObject();
            resultObj.put("taglist", array);
        }
        LogUtil.debugWithTag(logTag, "convertToJson  tagArrayInfo size = " + array.size());
        return resultObj;
    }

    /**
     * Returns null in four cases: the database gives no list, there is no faked uin, the request
     * fails or reports failure, or no tag has detail. For example, stored [a, b, c] with details
     * for a and c deletes b and returns a taglist of a then c.
     */
    public final JSONObject getHistoryJson() {
        JSONObject jsonObject = null;
        ArrayList<String> srcTagData = TagHistoryFacade.INSTANCE.getAllTags();
        LogUtil.debugWithTag(logTag, "getTagHistoryList srcTagData  = " + srcTagData);
        if (srcTagData != null) {
            Pair<Boolean, HashMap<String, TagHistoryInfoDetail>> ret = queryTagInfo(srcTagData);
            // Cleanup runs only after a successful reply, so a failed request leaves history
            // intact. A success with a null map deletes every stored tag.
            if (ret.component1().booleanValue()) {
                //执行删除操作
                clearStaleTags(srcTagData, ret.component2());
                //更新result数据
                jsonObject = buildJson(srcTagData, ret.component2());
            }
        }
        return jsonObject;
    }

    /**
     * The first value says whether the server reported success. The second is the detail map by
     * tag id, which can be null even on success.
     */
    public final Pair<Boolean, HashMap<String, TagHistoryInfoDetail>> queryTagInfo(ArrayList<String> tags) {
        Boolean success = false;
        HashMap<String, TagHistoryInfoDetail> baseInfoMap = null;
        // Without a faked uin, no request is sent and failure is returned.
        if (LoginManager.INSTANCE.getFakedUin() == null) {
            return new Pair<>(false, null);
        }
        String tagIdsSting = joinTags(tags);
        String url = RequestHelper.buildUrlWithParams(
                "CommunityTag/baseInfoMap", MapsKt.hashMapOf(TuplesKt.to("tag_ids", tagIdsSting)));
        try {
            TagHistoryInfoResponse data = RequestHelper.getObject(url, TagHistoryInfoResponse.class);
            success = data != null ? data.isSuccess() : false;
            TagHistoryInfoData infoData = data != null ? data.getData() : null;
            baseInfoMap = infoData != null ? infoData.getBaseInfoMap() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return new Pair<>(false, null);
        }
        return new Pair<>(success, baseInfoMap);
    }

    /**
     * Deletes from the database each tag missing from the map. A null map counts as empty, so all
     * tags go.
     */
    public final void clearStaleTags(ArrayList<String> tags, HashMap<String, TagHistoryInfoDetail> baseInfoMap) {
        if (tags != null) {
            for (String tagid : tags) {
                TagHistoryInfoDetail tagHistoryInfoDetail = null;
                if (baseInfoMap != null) {
                    tagHistoryInfoDetail = baseInfoMap.get(tagid);
                }
                if (tagHistoryInfoDetail == null) {
                    TagHistoryFacade.INSTANCE.deleteTag(tagid);
                    LogUtil.debugWithTag(logTag, "updateTagInfoDB clear tag  =" + tagid);
                }
            }
        }
    }
}
