/*
 * Stores, removes and lists eid strings in the ObjectBox box of PGVCachePO rows through one
 * eagerly created instance. Each method looks up the BoxStore again and quietly skips its work
 * when the store is null.
 */
package com.qq.ac.android.library.db.facade;

import android.text.TextUtils;

import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.PGVCachePO;
import com.qq.ac.android.library.db.objectbox.entity.PGVCachePO_;

import io.objectbox.Box;

import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : PGVCache操作类
 * </pre>
 */

public final class PGVCacheFacade {
    /**
     * The private constructor makes this the single instance.
     */
    public static final PGVCacheFacade instance = new PGVCacheFacade();

    private PGVCacheFacade() {

    }

    /**
     * Inserts a new row with id 0 on every call without checking for an existing one, so the same
     * eid can be stored more than once.
     */
    public final void addEid(String eid) {
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<PGVCachePO> box = boxStore == null ? null : boxStore.boxFor(PGVCachePO.class);
        if(box == null) {
            return;
        }

        box.put(new PGVCachePO(0L, eid));
    }

    /**
     * Removes every row whose eId equals each non-empty entry, duplicates included; an empty list
     * returns before the store is touched.
     */
    public final void removeEids(List<String> eIds) {
        if(eIds.isEmpty())
        {
            return;
        }

        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<PGVCachePO> box = boxStore == null ? null : boxStore.boxFor(PGVCachePO.class);
        for (String eId: eIds){
            if (TextUtils.isEmpty(eId)) {
                continue;
            }
            if(box == null) {
                continue;
            }

            QueryBuilder<PGVCachePO> boxBuilder = box.query();
            if(boxBuilder == null)
            {
                continue;
            }

            boxBuilder.equal(PGVCachePO_.eId, eId);
            Query<PGVCachePO> query = boxBuilder == null ? null :  boxBuilder.build();
            if(query != null){
                query.remove();
            }
        }
    }

    /**
     * Returns the eId of every row in getAll order, duplicates kept; gives an empty list when the
     * store is null or the box is empty.
     */
    public final ArrayList<String> getAllEids() {
        BoxStore boxStore = ObjectBox.INSTANCE.getBoxStore();
        Box<PGVCachePO> box = boxStore == null ? null : boxStore.boxFor(PGVCachePO.class);
        ArrayList<String> eIds = new ArrayList<>();
        List<PGVCachePO> poList = box == null ? null : box.getAll();
        if (poList != null && !poList.isEmpty()) {
            for (PGVCachePO po: poList) {
                String eId = po.getEId();
                eIds.add(eId);
            }
        }
        return eIds;
    }
}
