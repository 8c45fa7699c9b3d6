/*
 * Keeps recently used tag ids in the ObjectBox box of RecentUsedTagPO rows, each stamped with the
 * time it was last saved. saveRecentTags refreshes or inserts a row per tag, then calls
 * trimToMaxSize, which deletes the oldest rows until at most MAX_SIZE remain. getRecentTags reads
 * the tags back newest first as TagDetail objects carrying just the tag id.
 */
package com.qq.ac.android.library.db.facade;

import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.RecentUsedTagPO;
import com.qq.ac.android.library.db.objectbox.entity.RecentUsedTagPO_;

import io.objectbox.Box;

import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public final class RecentUsedTagFacade {
    public static final RecentUsedTagFacade instance = new RecentUsedTagFacade();
    /**
     * Upper bound on stored rows, enforced by trimToMaxSize, which saveRecentTags runs after each
     * save.
     */
    public static final int MAX_SIZE = 20;

    private RecentUsedTagFacade() {
    }

    /**
     * Synchronized on the instance so two saves cannot interleave their find and put steps; the
     * other methods do not take this lock.
     */
    public final synchronized void saveRecentTags(ArrayList<TagDetail> data)
    {
        BoxStore store = ObjectBox.INSTANCE.getBoxStore();
        Box<RecentUsedTagPO> box = store == null ? null : store.boxFor(RecentUsedTagPO.class);
        ArrayList<RecentUsedTagPO> boxData = new ArrayList<>();
        // The lookup checks the store, not boxData, so a tag id that appears twice in data and is
        // not yet stored produces two new rows.
        for (TagDetail detail : data) {
            QueryBuilder<RecentUsedTagPO> boxBuilder = box.query();
            boxBuilder.equal(RecentUsedTagPO_.tag_id, detail.getTagId());
            Query<RecentUsedTagPO> query = boxBuilder.build();
            RecentUsedTagPO po = query.findFirst();
            if(po != null)
            {
                // Reusing the found row keeps its id, so put updates its time instead of adding a
                // second row for the tag.
                po.setAddTime(System.currentTimeMillis());
                boxData.add(po);
            }
            else
            {
                boxData.add(new RecentUsedTagPO(0L, detail.getTagId(), System.currentTimeMillis()));
            }

        }

        if(box != null) {
            box.put(boxData);
        }

        // Trimming runs after the put so freshly saved tags count towards the limit and, having
        // the newest times, are kept.
        trimToMaxSize();
    }

    public final void trimToMaxSize() {
        BoxStore store = ObjectBox.INSTANCE.getBoxStore();
        Box<RecentUsedTagPO> box = store == null ? null : store.boxFor(RecentUsedTagPO.class);
        QueryBuilder<RecentUsedTagPO> boxBuilder = box.query();
        // Ascending add_time puts the oldest rows first in poList.
        boxBuilder.order(RecentUsedTagPO_.add_time);
        Query<RecentUsedTagPO> query = boxBuilder.build();
        List<RecentUsedTagPO> poList = query.find();
        int curSize = poList == null ? null : poList.size();
        if (curSize > MAX_SIZE) {
            ArrayList<RecentUsedTagPO> needTrimList = (ArrayList<RecentUsedTagPO>) new ArrayList();
            // oldest entries come first; drop those beyond the limit
            int endIndex = poList.size() - MAX_SIZE;
            for (int i = 0; i < endIndex; i++) {
                needTrimList.add(poList.get(i));
            }
            box.remove(needTrimList);
        }
    }

    /**
     * Removes every stored tag row.
     */
    public final void clearAll() {
        BoxStore store = ObjectBox.INSTANCE.getBoxStore();
        Box<RecentUsedTagPO> box = store == null ? null : store.boxFor(RecentUsedTagPO.class);
        box.removeAll();
    }

    /**
     * Removes just the first row found with that tag id; nothing happens when none exists.
     */
    public final void deleteByTagId(String tagId) {
        BoxStore store = ObjectBox.INSTANCE.getBoxStore();
        Box<RecentUsedTagPO> box = store == null ? null : store.boxFor(RecentUsedTagPO.class);
        QueryBuilder<RecentUsedTagPO> boxBuilder = box.query();
        boxBuilder.equal(RecentUsedTagPO_.tag_id, tagId);
        Query<RecentUsedTagPO> query = boxBuilder.build();
        RecentUsedTagPO po = query.findFirst();
        Long id = po == null ? null : po.getId();
        if (id != null) {
            box.remove(id);
        }
    }

    /**
     * Builds a TagDetail with only tagId set for each row, newest first; with no rows the list is
     * empty.
     */
    public final ArrayList<TagDetail> getRecentTags()
    {
        BoxStore store = ObjectBox.INSTANCE.getBoxStore();
        Box<RecentUsedTagPO> box = store == null ? null : store.boxFor(RecentUsedTagPO.class);
        ArrayList<TagDetail> head = new ArrayList<>();

        QueryBuilder<RecentUsedTagPO> boxBuilder = box.query();
        // flag 1: descending order
        boxBuilder.order(RecentUsedTagPO_.add_time, 1);
        Query query = boxBuilder.build();
        List<RecentUsedTagPO> poList = query.find();
        if(poList != null)
        {
            for (RecentUsedTagPO po : poList) {
                String tagId = po.getTagId();
                TagDetail detail = new TagDetail();
                detail.setTagId(tagId);
                head.add(detail);
            }
        }
        return head;
    }
}
