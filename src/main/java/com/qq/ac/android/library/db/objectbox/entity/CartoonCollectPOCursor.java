/*
 * Writes CartoonCollectPO objects into the native ObjectBox cursor through three consecutive
 * collect calls. The first carries four strings, the second the other two strings with the numeric
 * fields, and the third the remaining three numbers with the entity id. Only the last call
 * receives entity.getId() and returns the stored id, which put writes back to the entity.
 * Instances come from the nested Factory.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CartoonCollectPOCursor extends Cursor<CartoonCollectPO> {
    /**
     * Copied from CartoonCollectPO_'s properties when this class initialises, so put always pairs
     * values with those property ids.
     */
    public static final int __ID_type = CartoonCollectPO_.type.id;
    public static final int __ID_title = CartoonCollectPO_.title.id;
    public static final int __ID_coverUrl = CartoonCollectPO_.coverUrl.id;
    public static final int __ID_lastedSeqNo = CartoonCollectPO_.lastedSeqNo.id;
    public static final int __ID_updateInfo = CartoonCollectPO_.updateInfo.id;
    public static final int __ID_playInfo = CartoonCollectPO_.playInfo.id;
    public static final int __ID_playVid = CartoonCollectPO_.playVid.id;
    public static final int __ID_playTime = CartoonCollectPO_.playTime.id;
    public static final int __ID_hasNew = CartoonCollectPO_.hasNew.id;
    public static final int __ID_favoriteState = CartoonCollectPO_.favoriteState.id;
    public static final int __ID_validState = CartoonCollectPO_.validState.id;
    public static final int __ID_lastPlayTime = CartoonCollectPO_.lastPlayTime.id;
    public static final int __ID_collectTime = CartoonCollectPO_.collectTime.id;
    public static final int __ID_opFlag = CartoonCollectPO_.opFlag.id;
    public static final int __ID_cartoonId = CartoonCollectPO_.cartoonId.id;
    public static final CartoonCollectPO_.CartoonCollectPOIdGetter idGetter = CartoonCollectPO_.__ID_GETTER;

    public static final class Factory implements CursorFactory<CartoonCollectPO> {
        @Override
        public Cursor<CartoonCollectPO> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CartoonCollectPOCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public CartoonCollectPOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CartoonCollectPO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CartoonCollectPO entity) {
        return this.idGetter.getId(entity);
    }

    @Override
    public final long put(CartoonCollectPO entity) {
        // For every nullable field, a null value turns its property id into 0, and 0 or null is
        // passed in its value slot.
        String type = entity.getType();
        int typePropertyId = type != null ? __ID_type : 0;
        String title = entity.getTitle();
        int titlePropertyId = title != null ? __ID_title : 0;
        String coverUrl = entity.getCoverUrl();
        int coverUrlPropertyId = coverUrl != null ? __ID_coverUrl : 0;
        String updateInfo = entity.getUpdateInfo();
        int updateInfoPropertyId = updateInfo != null ? __ID_updateInfo : 0;
        // First of three writes: passes 0L as the id and carries the strings type, title, coverUrl
        // and updateInfo.
        collect400000(this.cursor, 0L, 1, typePropertyId, type, titlePropertyId, title, coverUrlPropertyId, coverUrl, updateInfoPropertyId, updateInfo);
        String playInfo = entity.getPlayInfo();
        int playInfoPropertyId = playInfo != null ? __ID_playInfo : 0;
        String playVid = entity.getPlayVid();
        int playVidPropertyId = playVid != null ? __ID_playVid : 0;
        Long playTime = entity.getPlayTime();
        int playTimePropertyId = playTime != null ? __ID_playTime : 0;
        Long lastPlayTime = entity.getLastPlayTime();
        int lastPlayTimePropertyId = lastPlayTime != null ? __ID_lastPlayTime : 0;
        Integer lastedSeqNo = entity.getLastedSeqNo();
        int lastedSeqNoPropertyId = lastedSeqNo != null ? __ID_lastedSeqNo : 0;
        Integer hasNew = entity.getHasNew();
        int hasNewPropertyId = hasNew != null ? __ID_hasNew : 0;
        Integer favoriteState = entity.getFavoriteState();
        int favoriteStatePropertyId = favoriteState != null ? __ID_favoriteState : 0;
        // Second write, again with id 0L. It carries playInfo and playVid, then cartoonId with its
        // real property id every time, then the two Long times and three Integer fields. The
        // ternaries unbox a wrapper only when its property id is non-zero, so a null hasNew sends
        // 0 instead of throwing NullPointerException.
        collect313311(this.cursor, 0L, 0, playInfoPropertyId, playInfo, playVidPropertyId, playVid, 0, null, 0, (byte[])null, __ID_cartoonId, entity.getCartoonId(), playTimePropertyId, playTimePropertyId != 0 ? (long)playTime : 0, lastPlayTimePropertyId, lastPlayTimePropertyId != 0 ? (long)lastPlayTime : 0, lastedSeqNoPropertyId, lastedSeqNoPropertyId != 0 ? lastedSeqNo : 0, hasNewPropertyId, hasNewPropertyId != 0 ? hasNew : 0, favoriteStatePropertyId, favoriteStatePropertyId != 0 ? favoriteState : 0, 0, 0.0F, 0, 0.0D);
        Long collectTime = entity.getCollectTime();
        int collectTimePropertyId = collectTime != null ? __ID_collectTime : 0;
        Integer validState = entity.getValidState();
        int validStatePropertyId = validState != null ? __ID_validState : 0;
        Integer opFlag = entity.getOpFlag();
        int opFlagPropertyId = opFlag != null ? __ID_opFlag : 0;
        // The last write carries collectTime, validState and opFlag widened to long, plus
        // entity.getId(). Its return value is the row id, so the entity's id changes only after
        // all three writes have run.
        long id = collect004000(this.cursor, entity.getId(), 2, collectTimePropertyId, collectTimePropertyId != 0 ? (long)collectTime : 0, validStatePropertyId, validStatePropertyId != 0 ? (long)validState : 0, opFlagPropertyId, opFlagPropertyId != 0 ? (long)opFlag : 0L, 0, 0L);
        // Stores the returned id on the entity, so a later put of the same object passes that id
        // in the final call.
        entity.setId(id);
        return id;
    }
}
