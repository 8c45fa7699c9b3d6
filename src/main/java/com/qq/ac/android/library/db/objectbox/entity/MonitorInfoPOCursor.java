/*
 * Writes MonitorInfoPO objects into an ObjectBox store. MonitorInfoPO_ exposes Factory as the
 * entity's cursor factory. put sends every value field in one native call and copies the returned
 * id back into the object.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class MonitorInfoPOCursor extends Cursor<MonitorInfoPO> {
    /**
     * Property ids read from MonitorInfoPO_, which reading them initializes first. put passes them
     * to say which property each value fills.
     */
    public static final int createTimeId = MonitorInfoPO_.createTime.id;
    public static final int errorCodeId = MonitorInfoPO_.errorCode.id;
    public static final MonitorInfoPO_.MonitorInfoPOIdGetter idGetter = MonitorInfoPO_.__ID_GETTER;
    public static final int imgUrlId = MonitorInfoPO_.imgUrl.id;
    public static final int typeId = MonitorInfoPO_.type.id;

    public static final class Factory implements CursorFactory<MonitorInfoPO> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<MonitorInfoPO> createCursor(Transaction transaction, long cursor, BoxStore boxStore) {
            return new MonitorInfoPOCursor(transaction, cursor, boxStore);
        }
    }

    public MonitorInfoPOCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, MonitorInfoPO_.__INSTANCE, boxStore);
    }

    @Override // io.objectbox.Cursor
    public final long getId(MonitorInfoPO monitorInfoPO) {
        return idGetter.getId(monitorInfoPO);
    }

    @Override // io.objectbox.Cursor
    public final long put(MonitorInfoPO monitorInfoPO) {
        String imgUrl = monitorInfoPO.getImgUrl();
        // A null field sends property id 0 in its slot, so that value is left unwritten. The next
        // three fields repeat this pattern.
        int i2 = imgUrl != null ? imgUrlId : 0;
        Long createTime = monitorInfoPO.getCreateTime();
        int i3 = createTime != null ? createTimeId : 0;
        Integer type = monitorInfoPO.getType();
        int i4 = type != null ? typeId : 0;
        Integer errorCode = monitorInfoPO.getErrorCode();
        int i5 = errorCode != null ? errorCodeId : 0;
        // Flag 3 combines the 1 and 2 that NovelBookMarkPOCursor spreads over two calls, so this
        // single call both starts and completes the put. The slots are three strings, one byte
        // array, three longs, three ints, one float and one double. Only one string slot and the
        // three long slots are used, and type and errorCode are widened to long.
        long collect313311 = Cursor.collect313311(this.cursor, monitorInfoPO.getId(), 3, i2, imgUrl, 0, null, 0, null, 0, null, i3, i3 != 0 ? createTime.longValue() : 0, i4, i4 != 0 ? (long) type.intValue() : 0, i5, i5 != 0 ? (long) errorCode.intValue() : 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        monitorInfoPO.setId(collect313311);
        return collect313311;
    }
}
