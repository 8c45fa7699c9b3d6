/*
 * Maps CartoonCollect and CartoonHistory beans to and from ObjectBox entities for a favorites list
 * and a watch history. Saves go through toCollectionPO and toHistoryPO, which load the existing
 * record by cartoonId and merge in only non-empty or non-zero fields, so a partial bean keeps
 * stored values. opFlag marks records: -1 is excluded from the page and collection listings and is
 * removed by removeMarkedCollections, while histories with 1 are returned by getMarkedHistories. A
 * hasNew value of 2 flags a collection with a newer sequence number. Collections are keyed by a
 * long cartoonId converted from strings or ints, and histories by the string id.
 */
package com.qq.ac.android.library.db.facade;

import android.text.TextUtils;

import com.qq.ac.android.bean.CartoonCollect;
import com.qq.ac.android.bean.CartoonHistory;
import com.qq.ac.android.library.db.objectbox.ObjectBox;
import com.qq.ac.android.library.db.objectbox.entity.CartoonCollectPO;
import com.qq.ac.android.library.db.objectbox.entity.CartoonCollectPO_;
import com.qq.ac.android.library.db.objectbox.entity.CartoonHistoryPO;
import com.qq.ac.android.library.db.objectbox.entity.CartoonHistoryPO_;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.TimeUtil;

import io.objectbox.Box;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public final class CartoonFacade {
    /**
     * Every method is static, so callers can use the class directly without this instance.
     */
    public static final CartoonFacade INSTANCE = new CartoonFacade();

    private CartoonFacade() {
    }

    public static boolean isCollected(String id) {
        return findCollection(DataTypeCastUtil.Companion.toLong(id)) != null;
    }

    /**
     * Loads every collection whose opFlag equals the argument and removes them in a single box
     * call.
     */
    public static void removeCollectionsWithOpFlag(int opFlag) {
        QueryBuilder<CartoonCollectPO> builder = getCollectionBox().query();
        Property<CartoonCollectPO> property = CartoonCollectPO_.opFlag;
        builder.equal(property, opFlag);
        Query<CartoonCollectPO> query = builder.build();
        query.setParameter(CartoonCollectPO_.opFlag, opFlag);
        List<CartoonCollectPO> collectList = query.find();
        getCollectionBox().remove(collectList);
    }

    /**
     * Writes seqNo into the record's opFlag, not into lastedSeqNo; does nothing when the cartoon
     * has no collection record.
     */
    public static void setLatestSeqno(int cartoonId, int seqNo) {
        CartoonCollectPO collect = findCollection(DataTypeCastUtil.Companion.intToLong(cartoonId));
        if (collect != null) {
            collect.setOpFlag(seqNo);
            getCollectionBox().put(collect);
        }
    }

    /**
     * playTime is stored as a float of position, and lastPlayTime takes System.currentTimeMillis,
     * so it is in milliseconds.
     */
    public static void updateHistoryProgress(String cartoonId, int position) {
        CartoonHistoryPO collect = findHistory(cartoonId);
        if (collect != null) {
            collect.setPlayTime((float) position);
            collect.setLastPlayTime(System.currentTimeMillis());
            getHistoryBox().put(collect);
        }
    }

    /**
     * true sets hasNew to 2, which getNewUpdateIds and hasNewUpdate report as a new update; false
     * clears it to 0. favoriteState is not touched.
     */
    public static void setFavouriteState(String cartoonId, boolean isCollect) {
        CartoonCollectPO collection = findCollection(DataTypeCastUtil.Companion.toLong(cartoonId));
        if (collection != null) {
            if (isCollect) {
                collection.setHasNew(2);
            } else {
                collection.setHasNew(0);
            }
            getCollectionBox().put(collection);
        }
    }

    public static void resetHistoryProgress(String cartoonId) {
        updateHistoryProgress(cartoonId, 0);
    }

    public static void updateCollectionTime(String comicId) {
        CartoonCollectPO collect = findCollection(DataTypeCastUtil.Companion.toLong(comicId));
        if (collect != null) {
            // Unlike updateHistoryProgress, this time comes from TimeUtil.getCurrentSeconds.
            collect.setLastPlayTime(TimeUtil.getCurrentSeconds());
            getCollectionBox().put(collect);
        }
    }

    /**
     * Goes through toCollectionPO, so it updates the existing record for the cartoonId instead of
     * adding a duplicate.
     */
    public static void saveCollection(CartoonCollect info) {
        CartoonCollectPO po = toCollectionPO(info);
        getCollectionBox().put(po);
    }

    public static void saveCollections(List<CartoonCollect> collects) {
        // A null element would fail inside toCollectionPO, unlike saveHistories, which skips
        // nulls.
        for (CartoonCollect collect : collects) {
            saveCollection(collect);
        }
    }


    public static void saveHistory(CartoonHistory cartoon) {
        CartoonHistoryPO po = toHistoryPO(cartoon);
        getHistoryBox().put(po);
    }


    public static void saveHistories(ArrayList<CartoonHistory> cartoons) {
        for (CartoonHistory val : cartoons) {
            if (val != null) {
                saveHistory(val);
            }
        }
    }

    public static void clearCollections() {
        getCollectionBox().removeAll();
    }

    public static void clearHistories() {
        getHistoryBox().removeAll();
    }

    public static void removeMarkedCollections() {
        QueryBuilder<CartoonCollectPO> queryBuilder = getCollectionBox().query();
        queryBuilder.equal(CartoonCollectPO_.opFlag, -1L);
        queryBuilder.build().remove();
    }

    public static CartoonCollect toCollection(CartoonCollectPO po) {
        // The stored long id is narrowed to int with longToInt, and each nullable boxed field
        // below falls back to 0.
        CartoonCollect collect = new CartoonCollect(DataTypeCastUtil.Companion.longToInt(po.getCartoonId()));
        collect.setType(po.getType());
        collect.setTitle(po.getTitle());
        collect.setMCoverUrl(po.getCoverUrl());
        Integer lastedSeqNo = po.getLastedSeqNo();
        collect.setLatedSeqno(lastedSeqNo != null ? lastedSeqNo : 0);
        collect.setUpdateInfo(po.getUpdateInfo());
        collect.setPlayInfo(po.getPlayInfo());
        collect.setPlayVid(po.getPlayVid());
        Long playTime = po.getPlayTime();
        collect.setPlayTime(playTime != null ? playTime : 0L);
        Integer favoriteState = po.getFavoriteState();
        collect.setFavouriteState(favoriteState != null ? favoriteState : 0);
        Integer validState = po.getValidState();
        collect.setState(validState != null ? validState : 0);
        Long lastPlayTime = po.getLastPlayTime();
        collect.setModifyTime(lastPlayTime != null ? lastPlayTime : 0L);
        Long collectTime = po.getCollectTime();
        collect.setCreateTime(collectTime != null ? collectTime : 0L);
        return collect;
    }

    public static CartoonCollectPO toCollectionPO(CartoonCollect collect) {
        // Reuses the stored record for this cartoon, so fields the bean leaves empty or zero keep
        // their stored values.
        CartoonCollectPO po = findCollection(DataTypeCastUtil.Companion.intToLong(collect.getCartoonId()));
        if (po == null) {
            po =
                    new CartoonCollectPO(0L, DataTypeCastUtil.Companion.intToLong(collect.getCartoonId()), null, null, null,
                            null, null, null, null, null, null, null, null, null, null, null);
        }
        if (!TextUtils.isEmpty(collect.getType())) {
            po.setType(collect.getType());
        }
        if (!TextUtils.isEmpty(collect.getTitle())) {
            po.setTitle(collect.getTitle());
        }
        if (!TextUtils.isEmpty(collect.getMCoverUrl())) {
            po.setCoverUrl(collect.getMCoverUrl());
        }
        int seqnoInDB;
        if (po.getLastedSeqNo() != null) {
            seqnoInDB = po.getLastedSeqNo();
        } else {
            seqnoInDB = 0;
        }
        // New content is flagged only when a sequence number was already stored, e.g. stored 10
        // and incoming 12 sets hasNew to 2; a first save with stored 0 never flags.
        if (seqnoInDB > 0) {
            int seqno = collect.getLatedSeqno();
            if (seqno > seqnoInDB) {
                po.setHasNew(2);
            }
        }
        int seqno = collect.getLatedSeqno();
        // An incoming 0 leaves the stored sequence number unchanged.
        if (seqno > 0) {
            po.setLastedSeqNo(collect.getLatedSeqno());
        }
        if (!TextUtils.isEmpty(collect.getUpdateInfo())) {
            po.setUpdateInfo(collect.getUpdateInfo());
        }
        if (!TextUtils.isEmpty(collect.getPlayInfo())) {
            po.setPlayInfo(collect.getPlayInfo());
        }
        if (!TextUtils.isEmpty(collect.getPlayVid())) {
            po.setPlayVid(collect.getPlayVid());
        }
        long playTime = collect.getPlayTime();
        if (playTime > 0) {
            po.setPlayTime(collect.getPlayTime());
        }
        int favouriteState = collect.getFavouriteState();
        // Copied unconditionally, so a bean with favourite state 0 overwrites the stored value.
        po.setFavoriteState(collect.getFavouriteState());
        long modifyTime = collect.getModifyTime();
        if (modifyTime > 0) {
            po.setLastPlayTime(collect.getModifyTime());
        }
        long createTime = collect.getCreateTime();
        if (createTime > 0) {
            po.setCollectTime(collect.getCreateTime());
        }
        // Every save resets opFlag to 0, which clears a -1 mark and brings the record back into
        // getPendingCollections and getNewUpdateIds.
        po.setOpFlag(0);
        return po;
    }

    public static CartoonHistory toHistory(CartoonHistoryPO po) {
        CartoonHistory collect = new CartoonHistory();
        collect.setCartoonId(po.getCartoonId());
        collect.setType(po.getType());
        collect.setTitle(po.getTitle());
        collect.setPic(po.getPic());
        collect.setUpdateInfo(po.getUpdateInfo());
        collect.setPlayInfo(po.getPlayInfo());
        collect.setPlayVid(po.getPlayVid());
        // The numeric fields are carried into the bean as strings via String.valueOf.
        collect.setPlayTime(String.valueOf(po.getPlayTime()));
        collect.setLength(String.valueOf(po.getLength()));
        collect.setLastPlayTime(String.valueOf(po.getLastPlayTime()));
        collect.setOpFlag(po.getOpFlag());
        Integer finishState = po.getFinishState();
        collect.setFinishState(finishState != null ? finishState : 0);
        collect.setValidState(po.getValidState());
        collect.setSeqNo(po.getSeqNo());
        collect.setSeasonNo(po.getSeasonNo());
        collect.setSeasonTitle(po.getSeasonTitle());
        collect.setId(po.getHistoryId());
        collect.setPlayState(po.getPlayState());
        return collect;
    }

    public static CartoonHistoryPO toHistoryPO(CartoonHistory history) {
        // Looks up the existing history by string cartoonId so fields left empty or zero in the
        // bean keep their stored values.
        CartoonHistoryPO po = findHistory(history.getCartoonId());
        if (po == null) {
            po =
                    new CartoonHistoryPO(0L, history.getCartoonId(), null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null);
        }
        if (!TextUtils.isEmpty(history.getType())) {
            po.setType(history.getType());
        }
        if (!TextUtils.isEmpty(history.getSeasonNo())) {
            po.setSeasonNo(history.getSeasonNo());
        }
        if (!TextUtils.isEmpty(history.getTitle())) {
            po.setTitle(history.getTitle());
        }
        if (!TextUtils.isEmpty(history.getPic())) {
            po.setPic(history.getPic());
        }
        if (!TextUtils.isEmpty(history.getUpdateInfo())) {
            po.setUpdateInfo(history.getUpdateInfo());
        }
        if (!TextUtils.isEmpty(history.getPlayInfo())) {
            po.setPlayInfo(history.getPlayInfo());
        }
        if (!TextUtils.isEmpty(history.getPlayVid())) {
            po.setPlayVid(history.getPlayVid());
        }
        if (!TextUtils.isEmpty(history.getSeqNo())) {
            po.setSeqNo(history.getSeqNo());
        }
        float playTime = history.getPlayTime();
        if (playTime != 0) {
            po.setPlayTime(history.getPlayTime());
        }
        long length = history.getLength();
        if (length != 0) {
            po.setLength(history.getLength());
        }
        long lastPlayTime = history.getLastPlayTime();
        if (lastPlayTime != 0) {
            po.setLastPlayTime(history.getLastPlayTime());
        }
        if (!TextUtils.isEmpty(history.getSeasonNo())) {
            po.setSeasonNo(history.getSeasonNo());
        }
        if (!TextUtils.isEmpty(history.getSeasonTitle())) {
            po.setSeasonTitle(history.getSeasonTitle());
        }
        if (!TextUtils.isEmpty(history.getId())) {
            po.setHistoryId(history.getId());
        }
        // These four fields are copied unconditionally, unlike the guarded fields above.
        po.setOpFlag(history.getOpFlag());
        po.setFinishState(history.getFinishState());
        po.setValidState(history.getValidState());
        po.setPlayState(history.getPlayState());
        return po;
    }

    public static void removeCollection(String cartoonId) {
        QueryBuilder<CartoonCollectPO> queryBuilder = getCollectionBox().query();
        // The string id is converted with toLong to match the long key used for collections.
        queryBuilder.equal(CartoonCollectPO_.cartoonId, DataTypeCastUtil.Companion.toLong(cartoonId));
        queryBuilder.build().remove();
    }

    public static void removeHistory(String cartoonId) {
        QueryBuilder<CartoonHistoryPO> queryBuilder = getHistoryBox().query();
        queryBuilder.equal(CartoonHistoryPO_.cartoonId, cartoonId);
        queryBuilder.build().remove();
    }

    /**
     * Returns histories with opFlag 1, in query order.
     */
    public static ArrayList<CartoonHistory> getMarkedHistories() {
        ArrayList<CartoonHistory> list = new ArrayList<>();
        QueryBuilder<CartoonHistoryPO> queryBuilder = getHistoryBox().query();
        queryBuilder.equal(CartoonHistoryPO_.opFlag, 1L);
        List<CartoonHistoryPO> histories = queryBuilder.build().find();
        int size = histories.size();

        for (int i = 0; i < size; ++i) {
            CartoonHistoryPO value = histories.get(i);
            CartoonHistory history = toHistory(value);
            list.add(history);
        }

        return list;
    }

    /**
     * Each id is returned with a "_2" suffix, e.g. cartoonId 123 becomes "123_2". The list is
     * presized to the number of ids.
     */
    public static List<String> getCollectionIds(int flag) {
        QueryBuilder<CartoonCollectPO> queryBuilder = getCollectionBox().query();
        Property<CartoonCollectPO> opFlag = CartoonCollectPO_.opFlag;
        queryBuilder.equal(opFlag, flag);
        long[] lids = queryBuilder.build().property(CartoonCollectPO_.cartoonId).findLongs();
        Iterable iterable = ArraysKt.asList(lids);
        ArrayList collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

        for (Object item : iterable) {
            long cid = ((Number) item).longValue();
            collection.add(cid + "_2");
        }

        return (List) collection;
    }

    public static Box<CartoonCollectPO> getCollectionBox() {
        Box box = ObjectBox.INSTANCE.getBoxStore().boxFor(CartoonCollectPO.class);
        return box;
    }

    /**
     * findFirst returns one match or null; if several records share the cartoonId, only one is
     * returned.
     */
    public static CartoonCollectPO findCollection(long cartoonId) {
        QueryBuilder<CartoonCollectPO> queryBuilder = getCollectionBox().query();
        queryBuilder.equal(CartoonCollectPO_.cartoonId, cartoonId);
        return queryBuilder.build().findFirst();
    }

    public static Box<CartoonHistoryPO> getHistoryBox() {
        Box box = ObjectBox.INSTANCE.getBoxStore().boxFor(CartoonHistoryPO.class);
        return box;
    }

    public static CartoonHistoryPO findHistory(String cartoonId) {
        QueryBuilder<CartoonHistoryPO> queryBuilder = getHistoryBox().query();
        queryBuilder.equal(CartoonHistoryPO_.cartoonId, cartoonId);
        return queryBuilder.build().findFirst();
    }

    /**
     * Includes everything except opFlag -1, newest collectTime first.
     */
    public static List<CartoonCollect> getPendingCollections() {
        QueryBuilder<CartoonCollectPO> queryBuilder = getCollectionBox().query();
        queryBuilder.notEqual(CartoonCollectPO_.opFlag, -1L);
        queryBuilder.orderDesc(CartoonCollectPO_.collectTime);
        List<CartoonCollectPO> collections = queryBuilder.build().find();
        ArrayList<CartoonCollect> list = new ArrayList<>();
        for (CartoonCollectPO po : collections) {
            list.add(toCollection(po));
        }
        return list;
    }

    /**
     * Here the filter is the opposite: only histories with opFlag -1 are returned.
     */
    public static ArrayList<CartoonHistory> getPendingHistories() {
        ArrayList<CartoonHistory> list = new ArrayList<>();
        QueryBuilder<CartoonHistoryPO> queryBuilder = getHistoryBox().query();
        queryBuilder.equal(CartoonHistoryPO_.opFlag, -1L);
        List<CartoonHistoryPO> histories = queryBuilder.build().find();
        int size = histories.size();

        for (int i = 0; i < size; ++i) {
            CartoonHistoryPO value = histories.get(i);
            CartoonHistory history = toHistory(value);
            list.add(history);
        }

        return list;
    }

    public static CartoonHistory getHistory(String cartoonId) {
        // A null id is queried as "", which matches only histories stored with an empty cartoonId.
        CartoonHistoryPO po = findHistory(cartoonId != null ? cartoonId : "");
        return po != null ? toHistory(po) : null;
    }

    /**
     * page is 1-based: page 3 with count 20 skips 40 records and returns up to 20, ordered by
     * lastPlayTime, newest first. The offset is multiplied as a long.
     */
    public static ArrayList<CartoonHistory> getHistoryPage(int page, int count) {
        ArrayList<CartoonHistory> list = new ArrayList<>();
        QueryBuilder<CartoonHistoryPO> queryBuilder = getHistoryBox().query();
        queryBuilder.notEqual(CartoonHistoryPO_.opFlag, -1L);
        queryBuilder.orderDesc(CartoonHistoryPO_.lastPlayTime);
        Query<CartoonHistoryPO> query = queryBuilder.build();
        List<CartoonHistoryPO> histories = query.find(DataTypeCastUtil.Companion.intToLong((page - 1)) * count, DataTypeCastUtil.Companion.intToLong(count));

        for (CartoonHistoryPO value : histories) {
            if (value != null) {
                list.add(toHistory(value));
            }
        }
        return list;
    }

    /**
     * Returns 0 when there is no collection or no stored sequence number.
     */
    public static int getLatestSeqno(String cartoonId) {
        CartoonCollectPO collect = findCollection(DataTypeCastUtil.Companion.toLong(cartoonId));
        if (collect != null) {
            Integer lastedSeqNo = collect.getLastedSeqNo();
            if (lastedSeqNo != null) {
                return lastedSeqNo;
            }
        }
        return 0;
    }

    /**
     * Ids of collections flagged with hasNew 2, excluding records with opFlag -1.
     */
    public static List<Long> getNewUpdateIds() {
        QueryBuilder<CartoonCollectPO> queryBuilder = getCollectionBox().query();
        queryBuilder.notEqual(CartoonCollectPO_.opFlag, -1L);
        queryBuilder.equal(CartoonCollectPO_.hasNew, 2L);
        long[] lids = queryBuilder.build().property(CartoonCollectPO_.cartoonId).findLongs();
        return ArraysKt.asList(lids);
    }

    /**
     * false when the cartoon has no collection or hasNew is null; true only for the value 2.
     */
    public static boolean hasNewUpdate(String id) {
        CartoonCollectPO collect = findCollection(DataTypeCastUtil.Companion.toLong(id));
        Integer hasNew;
        if (collect != null) {
            hasNew = collect.getHasNew();
        } else {
            hasNew = null;
        }
        return hasNew != null && hasNew.intValue() == 2;
    }
}
