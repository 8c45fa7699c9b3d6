/*
 * Writes FavoritePO objects into ObjectBox, using one cursor per transaction built by the nested
 * Factory. put needs no null checks because every field is a primitive. It sends the seven non-key
 * fields in two collect calls of four long slots each, with the int fields widened to long.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox生成索引，不需要手动改动。
 */
public final class FavoritePOCursor extends Cursor<FavoritePO>
{
	public final static FavoritePO_.FavoritePOIdGetter idGetter = FavoritePO_.__ID_GETTER;

	public final static int __ID_comicId = FavoritePO_.comicId.id;
	public final static int __ID_hasNewChapter = FavoritePO_.hasNewChapter.id;
	public final static int __ID_targetType = FavoritePO_.targetType.id;
	public final static int __ID_favoriteState = FavoritePO_.favoriteState.id;
	public final static int __ID_lastReadTime = FavoritePO_.lastReadTime.id;
	public final static int __ID_createTime = FavoritePO_.createTime.id;
	public final static int __ID_opFlag = FavoritePO_.opFlag.id;

	public FavoritePOCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
		super(tx, cursorHandle, FavoritePO_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(FavoritePO entity) {
		return idGetter.getId(entity);
	}

	@Override
	public final long put(FavoritePO entity) {
		// The opening call passes 0 as its key. The closing call passes the entity's id, fills its
		// last slot with id 0 so nothing is written there, and returns the id the store used.
		collect004000(cursor, 0, PUT_FLAG_FIRST,
				__ID_comicId, entity.getComicId(),
				__ID_lastReadTime, entity.getLastReadTime(),
				__ID_createTime, entity.getCreateTime(),
				__ID_hasNewChapter, entity.getHasNewChapter());

		long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
				__ID_targetType, entity.getTargetType(),
				__ID_favoriteState, entity.getFavoriteState(),
				__ID_opFlag, entity.getOpFlag(),
				0, 0);
		entity.setId(id);
		return id;
	}

	public static final class Factory implements CursorFactory<FavoritePO> {
		@Override
		public Cursor<FavoritePO> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
			return new FavoritePOCursor(tx, cursorHandle, boxStoreForEntities);
		}
	}
}
