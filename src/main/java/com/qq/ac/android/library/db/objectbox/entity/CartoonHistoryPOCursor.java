/*
 * Writes CartoonHistoryPO objects into their ObjectBox table. The column ids are read once from
 * the property descriptors in CartoonHistoryPO_. Then put hands every field to the native cursor
 * in three batched calls, leaves out null fields, and stores the returned key on the entity.
 * Factory builds one cursor per transaction and native handle, and CartoonHistoryPO_ exposes that
 * factory so the store can reach it.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class CartoonHistoryPOCursor extends Cursor<CartoonHistoryPO> {
    /**
     * Shared key reader taken from CartoonHistoryPO_, so getId reads the key the same way the
     * metadata class does.
     */
    public static final CartoonHistoryPO_.CartoonHistoryPOIdGetter idGetter = CartoonHistoryPO_.__ID_GETTER;

    /**
     * Each constant is a property id, the third constructor argument in CartoonHistoryPO_, so
     * cartoonIdColumn is 2 and opFlagColumn is 19. Reading them here forces CartoonHistoryPO_ to
     * initialize first.
     */
    public static final int cartoonIdColumn = CartoonHistoryPO_.cartoonId.id;
    public static final int typeColumn = CartoonHistoryPO_.type.id;
    public static final int titleColumn = CartoonHistoryPO_.title.id;
    public static final int picColumn = CartoonHistoryPO_.pic.id;
    public static final int updateInfoColumn = CartoonHistoryPO_.updateInfo.id;
    public static final int playInfoColumn = CartoonHistoryPO_.playInfo.id;
    public static final int playVidColumn = CartoonHistoryPO_.playVid.id;
    public static final int playTimeColumn = CartoonHistoryPO_.playTime.id;
    public static final int lengthColumn = CartoonHistoryPO_.length.id;
    public static final int lastPlayTimeColumn = CartoonHistoryPO_.lastPlayTime.id;
    public static final int seqNoColumn = CartoonHistoryPO_.seqNo.id;
    public static final int seasonNoColumn = CartoonHistoryPO_.seasonNo.id;
    public static final int seasonTitleColumn = CartoonHistoryPO_.seasonTitle.id;
    public static final int historyIdColumn = CartoonHistoryPO_.historyId.id;
    public static final int finishStateColumn = CartoonHistoryPO_.finishState.id;
    public static final int validStateColumn = CartoonHistoryPO_.validState.id;
    public static final int playStateColumn = CartoonHistoryPO_.playState.id;
    public static final int opFlagColumn = CartoonHistoryPO_.opFlag.id;

    public CartoonHistoryPOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Binds the cursor to the CartoonHistoryPO_ metadata instance so the base class knows the
        // entity's layout.
        super(tx, cursor, CartoonHistoryPO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CartoonHistoryPO entity) {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its database table and stores the assigned ID on it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final long put(CartoonHistoryPO entity) {
        // Each collect call takes pairs of column id and value. A column id of 0 marks a slot as
        // unused, and that is how null fields are left out: with a null title, __id3 is 0 and the
        // title column stays unset.
        String cartoonId = entity.getCartoonId();
        int __id1 = cartoonId != null ? cartoonIdColumn : 0;
        String type = entity.getType();
        int __id2 = type != null ? typeColumn : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? titleColumn : 0;
        String pic = entity.getPic();
        int __id4 = pic != null ? picColumn : 0;
        // Flag 1 opens a put that spans several calls; the key argument is 0 here because the key
        // is only passed on the closing call.
        collect400000(cursor, 0, 1,
                __id1, cartoonId,
                __id2, type,
                __id3, title,
                __id4, pic);

        String updateInfo = entity.getUpdateInfo();
        int __id5 = updateInfo != null ? updateInfoColumn : 0;
        String playInfo = entity.getPlayInfo();
        int __id6 = playInfo != null ? playInfoColumn : 0;
        String playVid = entity.getPlayVid();
        int __id7 = playVid != null ? playVidColumn : 0;
        String seqNo = entity.getSeqNo();
        int __id8 = seqNo != null ? seqNoColumn : 0;
        // Flag 0 marks a middle batch that adds four more strings to the same pending record.
        collect400000(cursor, 0, 0,
                __id5, updateInfo,
                __id6, playInfo,
                __id7, playVid,
                __id8, seqNo);

        String seasonNo = entity.getSeasonNo();
        int __id9 = seasonNo != null ? seasonNoColumn : 0;
        String seasonTitle = entity.getSeasonTitle();
        int __id10 = seasonTitle != null ? seasonTitleColumn : 0;
        String historyId = entity.getHistoryId();
        int __id11 = historyId != null ? historyIdColumn : 0;
        // Numbers are read as boxed values so that a null can become column id 0 below.
        Long length = entity.getLength();
        int __id12 = length != null ? lengthColumn : 0;
        Long lastPlayTime = entity.getLastPlayTime();
        int __id13 = lastPlayTime != null ? lastPlayTimeColumn : 0;
        Integer finishState = entity.getFinishState();
        int __id14 = finishState != null ? finishStateColumn : 0;
        Integer validState = entity.getValidState();
        int __id15 = validState != null ? validStateColumn : 0;
        Integer playState = entity.getPlayState();
        int __id16 = playState != null ? playStateColumn : 0;
        Integer opFlag = entity.getOpFlag();
        int __id17 = opFlag != null ? opFlagColumn : 0;
        Float playTime = entity.getPlayTime();
        int __id18 = playTime != null ? playTimeColumn : 0;
        // Flag 2 closes the put and passes the entity's current key; the call returns the key it
        // used, which is a new one when the entity had 0. Guards such as __id12 != 0 ? length : 0
        // unbox only values known to be non-null, so a null Long never reaches unboxing. The 0,
        // null pair and the trailing 0, 0 pair fill slots that no column uses.
        long __assignedId = collect313311(cursor, entity.getId(), 2,
                __id9, seasonNo,
                __id10, seasonTitle,
                __id11, historyId,
                0, null,
                __id12, __id12 != 0 ? length : 0,
                __id13, __id13 != 0 ? lastPlayTime : 0,
                __id14, __id14 != 0 ? finishState : 0,
                __id15, __id15 != 0 ? validState : 0,
                __id16, __id16 != 0 ? playState : 0,
                __id17, __id17 != 0 ? opFlag : 0,
                __id18, __id18 != 0 ? playTime : 0,
                0, 0);
        // Writing the key back means a later put of the same object updates this record instead of
        // inserting another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Handed to the store through CartoonHistoryPO_.__CURSOR_FACTORY; each call wraps the given
     * transaction and native handle in a new cursor.
     */
    public static final class Factory implements CursorFactory<CartoonHistoryPO> {
        @Override
        public Cursor<CartoonHistoryPO> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new CartoonHistoryPOCursor(transaction, cursorHandle, boxStore);
        }
    }
}
