/*
 * Keeps a per-device history of tags for a logged-in user in ObjectBox, with one record per tag id
 * holding the time it was last added and an action flag. addTag inserts a new tag or refreshes an
 * existing one. Before each insert, checkDBSize trims the history by removing the oldest record.
 * The readers sort by addTime with flag 1, which is ObjectBox's descending order, so results come
 * newest first. getRecommendTags narrows the history to tags with action set that the server did
 * not already recommend.
 */
package com.qq.ac.android.library.db.facade;

import com.qq.ac.android.bean.httpresponse.IndoorsyListResponse;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.TagHistoryPO;
import com.qq.ac.android.library.db.objectbox.entity.TagHistoryPO_;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.LogUtil;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TagHistoryFacade {

    public static final TagHistoryFacade INSTANCE = new TagHistoryFacade();
    public static final String TAG = "TagHistoryFacade";
    /**
     * Upper bound on stored history records, enforced only when addTag inserts a new tag.
     */
    public static final int MAX_SIZE = 50;

    private TagHistoryFacade() {
    }

    /**
     * Users who are not logged in and empty tags are ignored. For an existing tag, only addTime is
     * refreshed and action is set only when true, so a later call with false never clears it. A
     * new tag first triggers checkDBSize.
     */
    public final void addTag(String tag, boolean action) {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            LogUtil.debugWithTag(TAG, "addTag return  isLogin = " + LoginManager.INSTANCE.isLoggedIn());
            return;
        }
        if (tag == null || tag.length() == 0) {
            return;
        }
        Box<TagHistoryPO> box = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        if (boxStore != null) {
            box = boxStore.boxFor(TagHistoryPO.class);
        }
        QueryBuilder<TagHistoryPO> queryBuilder = box.query();
        queryBuilder.equal(TagHistoryPO_.tagId, tag);
        TagHistoryPO tagHistoryPO = queryBuilder.build().findFirst();
        if (tagHistoryPO != null) {
            tagHistoryPO.setAddTime(System.currentTimeMillis());
            if (action) {
                tagHistoryPO.setAction(action);
            }
        } else {
            tagHistoryPO = new TagHistoryPO(0L, tag, System.currentTimeMillis(), action);
            // Trimming runs before the put, so at 50 stored records one is removed and the new
            // record brings the count back to 50.
            checkDBSize();
        }
        if (box != null) {
            box.put(tagHistoryPO);
        }
        LogUtil.debugWithTag(TAG, "addTag tag  = " + tag);
    }

    public final void checkDBSize() {
        Box<TagHistoryPO> box = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        if (boxStore != null) {
            box = boxStore.boxFor(TagHistoryPO.class);
        }
        QueryBuilder<TagHistoryPO> queryBuilder = box.query();
        // Flag 1 sorts newest first, so the last element of the list is the oldest record.
        queryBuilder.order(TagHistoryPO_.addTime, 1);
        List<TagHistoryPO> list = queryBuilder.build().find();
        // Removes at most one record per call, so this cap holds only if every insert goes through
        // addTag.
        if (list != null && list.size() >= MAX_SIZE) {
            // 按时间倒序，移除最早添加的一条
            box.remove(CollectionsKt.last(list));
            LogUtil.debugWithTag(TAG, "checkDBSize remove   = " + CollectionsKt.last(list) + " ");
        }

    }


    public final void clearAll() {
        Box<TagHistoryPO> box = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        if (boxStore != null) {
            box = boxStore.boxFor(TagHistoryPO.class);
        }
        if(box != null) {
            box.removeAll();
        }
    }

    /**
     * query.remove() deletes every record with this tag id, not only the first.
     */
    public final void deleteTag(String tag) {
        if (tag == null || tag.length() == 0) {
            return;
        }
        Box<TagHistoryPO> box = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        if (boxStore != null) {
            box = boxStore.boxFor(TagHistoryPO.class);
        }
        if(box!=null) {
            QueryBuilder<TagHistoryPO> queryBuilder = box.query();
            if(queryBuilder != null) {
                queryBuilder.equal(TagHistoryPO_.tagId, tag);
                Query<TagHistoryPO> query = queryBuilder.build();
                if(query != null) {
                    query.remove();
                }
            }
        }

    }

    /**
     * Returns up to 10 tag ids, newest first, that have action set and whose id is not in
     * recommendTags. For example, if the server recommends "a", a history entry "a" is skipped. A
     * null tag id is returned as "".
     */
    public final List<String> getRecommendTags(List<IndoorsyListResponse.TagInfo> recommendTags) {
        List<String> tags = new ArrayList<>();
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<TagHistoryPO> box = (boxStore != null) ? boxStore.boxFor(TagHistoryPO.class) : null;
        QueryBuilder<TagHistoryPO> queryBuilder = box.query();
        queryBuilder.order(TagHistoryPO_.addTime, 1);
        queryBuilder.equal(TagHistoryPO_.action, true);
        for (IndoorsyListResponse.TagInfo item : recommendTags) {
            queryBuilder.notEqual(TagHistoryPO_.tagId, item.getTagId());
        }
        // Offset 0, limit 10.
        List<TagHistoryPO> list = queryBuilder.build().find(0, 10);
        for (TagHistoryPO tagHistoryPO : list) {
            tags.add(tagHistoryPO.getTagId() == null ? "" : tagHistoryPO.getTagId());
        }
        return tags;
    }

    /**
     * Returns 0 when the tag is absent or has no stored time.
     */
    public final long getTagAddTime(String tagId) {
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<TagHistoryPO> box = (boxStore != null) ? boxStore.boxFor(TagHistoryPO.class) : null;
        QueryBuilder<TagHistoryPO> queryBuilder = box.query();
        queryBuilder.equal(TagHistoryPO_.tagId, tagId);
        TagHistoryPO po  = queryBuilder.build().findFirst();
        if (po!=null && po.getAddTime() != null ) {
            return po.getAddTime();
        }
        return 0;
    }

    /**
     * Every tag id in the history, newest first; unlike getRecommendTags, null ids are added as
     * they are.
     */
    public final ArrayList<String> getAllTags(){

        Box<TagHistoryPO> box = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        if (boxStore != null) {
            box = boxStore.boxFor(TagHistoryPO.class);
        }
        ArrayList<String> tags = new ArrayList<>();

        QueryBuilder<TagHistoryPO> queryBuilder = box.query();
        queryBuilder.order(TagHistoryPO_.addTime, 1);
        List<TagHistoryPO> list = queryBuilder.build().find();
        if (list != null) {
            for (TagHistoryPO po : list) {
                tags.add(po.getTagId());
            }
        }
        return tags;
    }



}
