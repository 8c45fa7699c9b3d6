/*
 * Writes SplashInfoPO objects to ObjectBox. The Factory creates a cursor bound to SplashInfoPO_,
 * and getId reads the primitive id. put sends all eleven non-id properties across two native
 * calls, then stores the returned id on the entity. The property-id fields copy the model ids from
 * SplashInfoPO_ once, when the class initialises.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SplashInfoPOCursor extends Cursor<SplashInfoPO> {
    /**
     * Shared with SplashInfoPO_, whose getter returns the primitive id directly.
     */
    public static final SplashInfoPO_.SplashInfoPOIdGetter idGetter = SplashInfoPO_.__ID_GETTER;

    public static final int itemIdPropertyId = SplashInfoPO_.itemId.id;

    public static final int picPropertyId = SplashInfoPO_.pic.id;

    public static final int titlePropertyId = SplashInfoPO_.title.id;

    public static final int actionPropertyId = SplashInfoPO_.action.id;

    public static final int startTimePropertyId = SplashInfoPO_.start_time.id;

    public static final int endTimePropertyId = SplashInfoPO_.end_time.id;

    public static final int showLogoPropertyId = SplashInfoPO_.showLogo.id;

    public static final int importantPropertyId = SplashInfoPO_.important.id;

    public static final int displayCountPropertyId = SplashInfoPO_.displayCount.id;

    public static final int alreadyDisplayCountPropertyId = SplashInfoPO_.alreadyDisplayCount.id;

    public static final int downloadCompletePropertyId = SplashInfoPO_.downloadComplete.id;

    public SplashInfoPOCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, SplashInfoPO_.__INSTANCE, boxStore);
    }

    public static final class Factory implements CursorFactory<SplashInfoPO> {
        @Override
        public Cursor<SplashInfoPO> createCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
            return new SplashInfoPOCursor(tx, rawCursor, boxStore);
        }
    }

    @Override
    public final long getId(SplashInfoPO entity) {
        return SplashInfoPOCursor.idGetter.getId(entity);
    }

    @Override
    public final long put(SplashInfoPO entity) {
        int j;
        int i;
        int k;
        String str1 = entity.getPic();
        // Only the three strings can be null; a null one sends property id 0, so its slot is left
        // unwritten, while the numbers and flags are always sent.
        if (str1 != null) {
            j = SplashInfoPOCursor.picPropertyId;
        } else {
            j = 0;
        }
        String str2 = entity.getTitle();
        if (str2 != null) {
            i = SplashInfoPOCursor.titlePropertyId;
        } else {
            i = 0;
        }
        String str3 = entity.getAction();
        if (str3 != null) {
            k = SplashInfoPOCursor.actionPropertyId;
        } else {
            k = 0;
        }
        // Properties are written in two batches; the second call completes the put and returns the id.
        Cursor.collect313311(cursor, 0L, 1, j, str1, i, str2, k, str3, 0, null, SplashInfoPOCursor.itemIdPropertyId, entity.getItemId(), SplashInfoPOCursor.startTimePropertyId, entity.getStartTime(), SplashInfoPOCursor.endTimePropertyId, entity.getEndTime(), SplashInfoPOCursor.displayCountPropertyId, entity.getDisplayCount(), SplashInfoPOCursor.alreadyDisplayCountPropertyId, entity.getAlreadyDisplayCount(), SplashInfoPOCursor.showLogoPropertyId, entity.getShowLogo() ? 1 : 0, 0, 0.0F, 0, 0.0D);
        // The flag-1 call above passes key 0, and this flag-2 call carries the entity's id.
        // showLogo went through an int slot above, while important and downloadComplete go here as
        // longs 1 or 0, and the two unused long slots carry property id 0.
        long l = Cursor.collect004000(cursor, entity.getId(), 2, SplashInfoPOCursor.importantPropertyId, entity.getImportant() ? 1L : 0L, SplashInfoPOCursor.downloadCompletePropertyId, entity.getDownloadComplete() ? 1L : 0L, 0, 0L, 0, 0L);
        // The entity is left holding the id the store returned.
        entity.setId(l);
        return l;
    }
}
