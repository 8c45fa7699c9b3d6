/*
 * Keeps the tag search history in ObjectBox, with one record per tag id and the time it was last
 * searched. saveSearch either refreshes the time on an existing record or inserts a new one, then
 * calls trimHistory. trimHistory deletes the oldest records until MAX_COUNT are left.
 * getSearchTags reads the history back newest first.
 */
package com.qq.ac.android.library.db.facade;

import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.TagSearchHistoryPO;
import com.qq.ac.android.library.db.objectbox.entity.TagSearchHistoryPO_;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public final class TagSearchFacade {
    public static final TagSearchFacade INSTANCE = new TagSearchFacade();
    /**
     * Cap on kept search records, applied after each save.
     */
    public final static int MAX_COUNT = 20;


    private TagSearchFacade() {
    }

    /**
     * 保存搜索记录，最多20条
     * */
    public final synchronized void saveSearch(TagDetail tagDetail) {
        Box<TagSearchHistoryPO> box = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        if (boxStore != null) {
            box = boxStore.boxFor(TagSearchHistoryPO.class);
        }
        //查询已存在的是否存在数据找出已存在的数据id
        List<TagSearchHistoryPO> put = new ArrayList<>();
        QueryBuilder<TagSearchHistoryPO> queryBuilder = box.query();
        queryBuilder.equal(TagSearchHistoryPO_.tag_id, tagDetail.getTagId());
        TagSearchHistoryPO po = queryBuilder.build().findFirst();
        if (po != null) {
            //更新时间，然后重新插入
            po.setAddTime(System.currentTimeMillis());
            put.add(po);
        } else {
            //新增
            put.add(new TagSearchHistoryPO(0L, tagDetail.getTagId(), System.currentTimeMillis()));
        }
        if (box != null) {
            box.put(put);
        }
        trimHistory();
    }

    /**
     * Sorts oldest first, because ascending is the default order, and deletes the first size minus
     * MAX_COUNT entries. Example: 23 records give 3 removals (indexes 0 to 2), leaving the 20
     * newest. At 20 or fewer nothing is removed.
     */
    public final void trimHistory() {
        Box<TagSearchHistoryPO> box = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        if (boxStore != null) {
            box = boxStore.boxFor(TagSearchHistoryPO.class);
        }
        QueryBuilder<TagSearchHistoryPO> queryBuilder = box.query();
        queryBuilder.order(TagSearchHistoryPO_.add_time);
        List<TagSearchHistoryPO> list = queryBuilder.build().find();
        if ((list != null ? list.size() : 0) > MAX_COUNT) {
            ArrayList<TagSearchHistoryPO> removeList = new ArrayList<>();
            int size = list.size();
            for (int i = 0; i < size - MAX_COUNT; i++) {
                // 按时间正序，从最早的记录开始删除
                TagSearchHistoryPO item = list.get(i);
                removeList.add(item);
            }
            box.remove(removeList);
        }
    }

    /**
     * 删除记录
     */
    public final void deleteTag(String tagId) {
        Box<TagSearchHistoryPO> box = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        if (boxStore != null) {
            box = boxStore.boxFor(TagSearchHistoryPO.class);
        }
        QueryBuilder<TagSearchHistoryPO> queryBuilder = box.query();
        queryBuilder.equal(TagSearchHistoryPO_.tag_id, tagId);
        TagSearchHistoryPO tagSearchHistoryPO = queryBuilder.build().findFirst();
        if (tagSearchHistoryPO != null) {
            Number id = tagSearchHistoryPO.getId();
            if (id != null) {
                box.remove(id.longValue());
            }
        }
    }

    public final ArrayList<String> getSearchTags() {

        Box<TagSearchHistoryPO> box = null;
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        if (boxStore != null) {
            box = boxStore.boxFor(TagSearchHistoryPO.class);
        }
        ArrayList<String> tags = new ArrayList<>();

        QueryBuilder<TagSearchHistoryPO> queryBuilder = box.query();
        // Flag 1 is ObjectBox's descending order, so the newest search comes first.
        queryBuilder.order(TagSearchHistoryPO_.add_time, 1);//return DESCEND
        List<TagSearchHistoryPO> list = queryBuilder.build().find();
        if (list != null) {
            for (TagSearchHistoryPO po : list) {
                tags.add(po.getTagId());
            }
        }
        return tags;
    }
}
