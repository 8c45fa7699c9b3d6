/*
 * Keeps one NovelCollectionPO record per novel id and tracks two integer markers on it. opFlag is
 * set to -1 to mark a record deleted locally, and merges, markSynced and resetOpFlag write 0.
 * hasNew is 2 when a newer chapter was seen. save and saveAll pass incoming NovelCollect beans
 * through mergeCollect, which updates the record found by findPO or starts a new one, and readers
 * such as getByNovelId and listUnsynced map records back with toNovelCollect. removeDeleted purges
 * the records that markDeleted flagged, and getNovelIdsByOpFlag and getHasNewIds return id lists
 * for records in a given state. Every method fetches the box again from the shared store, and the
 * class keeps no state besides its singleton.
 */
package com.qq.ac.android.readengine.db.facade;

import android.text.TextUtils;

import com.qq.ac.android.bean.NovelCollect;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.NovelCollectionPO;
import com.qq.ac.android.library.db.objectbox.entity.NovelCollectionPO_;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.TimeUtil;

import kotlin.collections.ArraysKt;

import io.objectbox.Box;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NovelCollectionFacade {

    public static final NovelCollectionFacade INSTANCE = new NovelCollectionFacade();

    private NovelCollectionFacade() {
    }

    public final void save(NovelCollect info) {
        Intrinsics.checkNotNullParameter(info, "info");
        getBox().put(mergeCollect(info));
    }

    /**
     * Each element goes through save on its own, so two entries with the same id merge into one
     * record, with the later entry's usable fields layered over the earlier one's.
     */
    public final void saveAll(List<NovelCollect> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Iterator<NovelCollect> it = list.iterator();
        while (it.hasNext()) {
            save((NovelCollect) it.next());
        }
    }

    /**
     * Only a stored hasNew of exactly 2 counts. A missing record, or a null, 0 or any other value,
     * gives false.
     */
    public final boolean isHasNew(String novel_id) {
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        NovelCollectionPO po = findPO(novel_id);
        Integer hasNew = po == null ? null : po.getHasNew();
        return hasNew != null && hasNew.intValue() == 2;
    }

    public final boolean exists(String novel_id) {
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        return findPO(novel_id) != null;
    }

    /**
     * Removes every record, whatever its opFlag.
     */
    public final void clear() {
        getBox().removeAll();
    }

    /**
     * Purges the records that markDeleted flagged with opFlag -1, and keeps records whose flag is
     * null.
     */
    public final void removeDeleted() {
        QueryBuilder<NovelCollectionPO> builder = getBox().query();
        builder.equal(NovelCollectionPO_.opFlag, -1L);
        builder.build().remove();
    }

    /**
     * Removes every record with this id in one query, unlike markDeleted, which flags only the
     * first match.
     */
    public final void remove(String novel_id) {
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        QueryBuilder<NovelCollectionPO> builder = getBox().query();
        builder.equal(NovelCollectionPO_.novelId, novel_id);
        builder.build().remove();
    }

    /**
     * Returns the ids of records whose opFlag equals the argument, each with _3 appended, so id
     * 1024 becomes 1024_3. With no match the result is an empty list, not null.
     */
    public final List<String> getNovelIdsByOpFlag(int opFlag) {
        QueryBuilder<NovelCollectionPO> builder = getBox().query();
        Property<NovelCollectionPO> property = NovelCollectionPO_.opFlag;
        Intrinsics.checkNotNullExpressionValue(property, "NovelCollectionPO_.opFlag");
        builder.equal(property, opFlag);
        String[] ids = builder.build().property(NovelCollectionPO_.novelId).findStrings();
        ArrayList arrayList;
        if (ids == null) {
            arrayList = null;
        } else {
            List<String> idList = ArraysKt.asList(ids);
            if (idList == null) {
                arrayList = null;
            } else {
                // collectionSizeOrDefault supplies the id list's size as the initial capacity.
                arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(idList, 10));
                for (String id : idList) {
                    arrayList.add(id + "_3");
                }
            }
        }
        List<String> result = arrayList;
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public final Box<NovelCollectionPO> getBox() {
        Box<NovelCollectionPO> box = ObjectBox.INSTANCE.getBoxStore().boxFor(NovelCollectionPO.class);
        Intrinsics.checkNotNullExpressionValue(box, "ObjectBox.boxStore.boxFo\u2026CollectionPO::class.java)");
        return box;
    }

    /**
     * Selects records whose opFlag is null or anything but -1, which leaves out locally deleted
     * ones, and orders them by newest collectionTime first.
     */
    public final List<NovelCollect> listUnsynced() {
        QueryBuilder<NovelCollectionPO> builder = getBox().query();
        Property<NovelCollectionPO> property = NovelCollectionPO_.opFlag;
        builder.isNull(property);
        // or() joins the isNull and notEqual conditions. Without it, the two conditions would be
        // combined with AND.
        builder.or();
        builder.notEqual(property, -1L);
        builder.orderDesc(NovelCollectionPO_.collectionTime);
        List<NovelCollectionPO> list = builder.build().find();
        Intrinsics.checkNotNullExpressionValue(list, "getBox().query().isNull(\u2026ctionTime).build().find()");
        ArrayList arrayList = new ArrayList();
        if (list != null && !list.isEmpty()) {
            for (NovelCollectionPO novelCollectionPO : list) {
                Intrinsics.checkNotNullExpressionValue(novelCollectionPO, "po");
                arrayList.add(toNovelCollect(novelCollectionPO));
            }
        }
        return arrayList;
    }

    public final NovelCollect getByNovelId(String novel_id) {
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        NovelCollectionPO po = findPO(novel_id);
        if (po == null) {
            return null;
        }
        return toNovelCollect(po);
    }

    /**
     * Some values go to two bean fields each: the novel id to novelId and targetId, the cover to
     * pic and coverUrl, and the chapter sequence to chapterSeqno and readNo. The chapter id string
     * is also parsed into subId through DataTypeCastUtil. Null numbers become 0, and hasNew
     * becomes true only for a stored 2.
     */
    public final NovelCollect toNovelCollect(NovelCollectionPO novelCollectionPO) {
        NovelCollect novelCollect = new NovelCollect(novelCollectionPO.getNovelId());
        novelCollect.novelId = novelCollectionPO.getNovelId();
        novelCollect.setTargetId(novelCollectionPO.getNovelId());
        novelCollect.title = novelCollectionPO.getTitle();
        novelCollect.pic = novelCollectionPO.getCoverUrl();
        novelCollect.setCoverUrl(novelCollectionPO.getCoverUrl());
        Integer lastSeqNo = novelCollectionPO.getLastSeqNo();
        novelCollect.lastSeqno = lastSeqNo == null ? 0 : lastSeqNo.intValue();
        novelCollect.chapterId = novelCollectionPO.getChapterId();
        novelCollect.setSubId(DataTypeCastUtil.companion.toInt(novelCollectionPO.getChapterId()));
        novelCollect.setChapterSeqno(novelCollectionPO.getChapterSeqNo());
        novelCollect.setReadNo(novelCollectionPO.getChapterSeqNo());
        novelCollect.setChapterTitle(novelCollectionPO.getChapterTitle());
        Long collectionTime = novelCollectionPO.getCollectionTime();
        novelCollect.setCollectionTime(collectionTime == null ? 0L : collectionTime.longValue());
        Integer finishState = novelCollectionPO.getFinishState();
        novelCollect.finishState = finishState == null ? 0 : finishState.intValue();
        Integer validState = novelCollectionPO.getValidState();
        novelCollect.validState = validState == null ? 0 : validState.intValue();
        novelCollect.setOpFlag(novelCollectionPO.getOpFlag());
        Integer hasNew = novelCollectionPO.getHasNew();
        novelCollect.setHasNew(hasNew != null && hasNew.intValue() == 2);
        novelCollect.setFavouriteState(novelCollectionPO.getFavoriteState());
        novelCollect.setModifyTime(novelCollectionPO.getLastReadTime());
        return novelCollect;
    }

    /**
     * Builds the record to store for one bean. targetId picks the record and falls back to novelId
     * when it is empty; a missing record starts as a new entity with id 0 and only the id set.
     * Each field is then overwritten only when the bean has a usable value, and where two bean
     * fields feed one column, the one checked later wins when both are set.
     */
    public final NovelCollectionPO mergeCollect(NovelCollect novelCollect) {
        String targetId = novelCollect.getTargetId();
        if (TextUtils.isEmpty(targetId)) {
            targetId = novelCollect.novelId;
            Intrinsics.checkNotNullExpressionValue(targetId, "info.novelId");
        }
        NovelCollectionPO po = findPO(targetId);
        if (po == null) {
            po = new NovelCollectionPO(0L, targetId, null, null, null, null, null, null, null, null, null, null, null, null, null);
        }
        if (!TextUtils.isEmpty(novelCollect.title)) {
            po.setTitle(novelCollect.title);
        }
        if (!TextUtils.isEmpty(novelCollect.pic)) {
            po.setCoverUrl(novelCollect.pic);
        }
        // coverUrl is checked after pic, so when both are set, coverUrl is the value stored.
        if (!TextUtils.isEmpty(novelCollect.getCoverUrl())) {
            po.setCoverUrl(novelCollect.getCoverUrl());
        }
        // The stored lastSeqNo has to be read before the assignments below replace it. For
        // example, a stored 10 with an incoming latedSeqno of 12 sets hasNew to 2, while a stored
        // 0 or missing value never sets it.
        Integer lastSeqNo = po.getLastSeqNo();
        int storedLastSeqNo = lastSeqNo == null ? 0 : lastSeqNo.intValue();
        // A newer latest chapter than the stored one marks the book as updated
        if (storedLastSeqNo > 0) {
            Integer latedSeqno = novelCollect.getLatedSeqno();
            if ((latedSeqno != null ? latedSeqno.intValue() : 0) > storedLastSeqNo) {
                po.setHasNew(2);
            }
        }
        int newLastSeqno = novelCollect.lastSeqno;
        if (newLastSeqno > 0) {
            po.setLastSeqNo(Integer.valueOf(newLastSeqno));
        }
        // A positive latedSeqno is applied after lastSeqno, so it wins: with lastSeqno 11 and
        // latedSeqno 12, the stored value becomes 12.
        if (novelCollect.getLatedSeqno() != null) {
            Integer latedSeqno2 = novelCollect.getLatedSeqno();
            Intrinsics.checkNotNull(latedSeqno2);
            if (latedSeqno2.intValue() > 0) {
                po.setLastSeqNo(novelCollect.getLatedSeqno());
            }
        }
        if (!TextUtils.isEmpty(novelCollect.chapterId)) {
            po.setChapterId(novelCollect.chapterId);
        }
        // A positive subId replaces the chapterId string set just above and is stored as its
        // decimal text.
        if (novelCollect.getSubId() != null) {
            Integer subId = novelCollect.getSubId();
            Intrinsics.checkNotNull(subId);
            if (subId.intValue() > 0) {
                po.setChapterId(String.valueOf(novelCollect.getSubId()));
            }
        }
        // chapterSeqno is written with no check, null included, and is then replaced by readNo
        // when readNo is positive.
        po.setChapterSeqNo(novelCollect.getChapterSeqno());
        if (novelCollect.getReadNo() != null) {
            Integer readNo = novelCollect.getReadNo();
            Intrinsics.checkNotNull(readNo);
            if (readNo.intValue() > 0) {
                Integer readNo2 = novelCollect.getReadNo();
                Intrinsics.checkNotNull(readNo2);
                po.setChapterSeqNo(readNo2);
            }
        }
        if (!TextUtils.isEmpty(novelCollect.getChapterTitle())) {
            po.setChapterTitle(novelCollect.getChapterTitle());
        }
        // Collection time, finish state and valid state are copied as given, with no empty or zero
        // check.
        po.setCollectionTime(novelCollect.getCollectionTime());
        po.setFinishState(novelCollect.finishState);
        po.setValidState(novelCollect.validState);
        po.setOpFlag(novelCollect.getOpFlag());
        if (novelCollect.getFavouriteState() != null) {
            Integer favouriteState = novelCollect.getFavouriteState();
            Intrinsics.checkNotNull(favouriteState);
            if (favouriteState.intValue() > 0) {
                po.setFavoriteState(novelCollect.getFavouriteState());
            }
        }
        if (novelCollect.getModifyTime() != null) {
            Long modifyTime = novelCollect.getModifyTime();
            Intrinsics.checkNotNull(modifyTime);
            if (modifyTime.longValue() > 0) {
                po.setLastReadTime(novelCollect.getModifyTime());
            }
        }
        // Every merged record leaves here with opFlag 0, whatever flag the bean carried.
        po.setOpFlag(0);
        return po;
    }

    /**
     * Returns 0 both when no record exists and when the record's lastSeqNo is null.
     */
    public final int getLastSeqno(String novelId) {
        QueryBuilder<NovelCollectionPO> builder = getBox().query();
        builder.equal(NovelCollectionPO_.novelId, novelId);
        NovelCollectionPO po = builder.build().findFirst();
        if (po == null) {
            return 0;
        }
        Integer lastSeqNo = po.getLastSeqNo();
        if (lastSeqNo == null) {
            return 0;
        }
        return lastSeqNo.intValue();
    }

    /**
     * There is no empty-id check here; the query runs for the given id and returns the first
     * matching record or null.
     */
    public final NovelCollectionPO findPO(String novelId) {
        QueryBuilder<NovelCollectionPO> builder = getBox().query();
        builder.equal(NovelCollectionPO_.novelId, novelId);
        return builder.build().findFirst();
    }

    /**
     * Returns the ids of records whose hasNew equals 2, without the suffix that
     * getNovelIdsByOpFlag adds, and an empty list when there are none.
     */
    public final List<String> getHasNewIds() {
        QueryBuilder<NovelCollectionPO> builder = getBox().query();
        builder.equal(NovelCollectionPO_.hasNew, 2L);
        String[] ids = builder.build().property(NovelCollectionPO_.novelId).findStrings();
        List<String> idList = ids == null ? null : ArraysKt.asList(ids);
        if (idList == null) {
            idList = new ArrayList<>();
        }
        return idList;
    }

    /**
     * Sets every record carrying the given flag back to 0 and writes them all in one put. When
     * nothing matches, nothing is written.
     */
    public final void resetOpFlag(int opFlag) {
        QueryBuilder<NovelCollectionPO> builder = getBox().query();
        Property<NovelCollectionPO> property = NovelCollectionPO_.opFlag;
        Intrinsics.checkNotNullExpressionValue(property, "NovelCollectionPO_.opFlag");
        builder.equal(property, opFlag);
        Query<NovelCollectionPO> query = builder.build();
        List<NovelCollectionPO> list = query.find();
        Intrinsics.checkNotNullExpressionValue(list, "getBox().query().equal(N\u2026tionPO_.opFlag, 0).find()");
        if (list == null || list.isEmpty()) {
            return;
        }
        for (NovelCollectionPO po : list) {
            po.setOpFlag(0);
        }
        getBox().put(list);
    }

    /**
     * Besides setting the flag, this refreshes collectionTime to the current time in seconds,
     * which moves the record to the front of listUnsynced's ordering.
     */
    public final void setOpFlag(String novel_id, int opFlag) {
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        NovelCollectionPO po = findPO(novel_id);
        if (po == null) {
            return;
        }
        po.setOpFlag(opFlag);
        po.setCollectionTime(System.currentTimeMillis() / 1000);
        getBox().put(po);
    }

    /**
     * The record stays in the box with opFlag -1 and a fresh collectionTime in seconds, so
     * listUnsynced leaves it out and removeDeleted later removes it.
     */
    public final void markDeleted(String novel_id) {
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        NovelCollectionPO po = findPO(novel_id);
        if (po == null) {
            return;
        }
        po.setOpFlag(-1);
        po.setCollectionTime(System.currentTimeMillis() / 1000);
        getBox().put(po);
    }

    /**
     * Stores hasNew as 2 for true and 0 for false, and does nothing when no record has this id.
     */
    public final void setHasNew(String novel_id, boolean hasNew) {
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        NovelCollectionPO po = findPO(novel_id);
        if (po == null) {
            return;
        }
        if (hasNew) {
            po.setHasNew(2);
        } else {
            po.setHasNew(0);
        }
        getBox().put(po);
    }

    /**
     * Behaves like setOpFlag with 0, including the collectionTime refresh.
     */
    public final void markSynced(String novel_id) {
        Intrinsics.checkNotNullParameter(novel_id, "novel_id");
        NovelCollectionPO po = findPO(novel_id);
        if (po == null) {
            return;
        }
        po.setOpFlag(0);
        po.setCollectionTime(System.currentTimeMillis() / 1000);
        getBox().put(po);
    }

    /**
     * Changes only lastReadTime, which toNovelCollect copies into the bean's modifyTime;
     * collectionTime and the flags stay as they are.
     */
    public final void updateModifyTime(String novelId) {
        Intrinsics.checkNotNullParameter(novelId, "novelId");
        NovelCollectionPO po = findPO(novelId);
        if (po == null) {
            return;
        }
        po.setLastReadTime(TimeUtil.getCurrentTime());
        getBox().put(po);
    }
}
