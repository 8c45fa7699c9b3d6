/*
 * Writes TagSearchHistoryPO objects through a native ObjectBox cursor built by the nested Factory.
 * put packs the tag id string and the add time long into one collect call and stores the returned
 * id back into the object. getId hands off to the id getter in TagSearchHistoryPO_.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox implementation of the ABI required by TagSearchHistoryPO
 * Cursor class to work with standalone objects (see also: Box)
 */
public final class TagSearchHistoryPOCursor extends Cursor<TagSearchHistoryPO> {

	public static final class Factory implements CursorFactory<TagSearchHistoryPO> {
		@Override
		public Cursor<TagSearchHistoryPO> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
			return new TagSearchHistoryPOCursor(tx, cursor, boxStoreForEntities);
		}
	}

	public static final TagSearchHistoryPO_.TagSearchHistoryPOIdGetter idGetter = TagSearchHistoryPO_.__ID_GETTER;

	public final static int tagIdColumn = TagSearchHistoryPO_.tag_id.id;
	public final static int addTimeColumn = TagSearchHistoryPO_.add_time.id;

	public TagSearchHistoryPOCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, TagSearchHistoryPO_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(TagSearchHistoryPO entity) {
		return idGetter.getId(entity);
	}

	@Override
	public final long put(TagSearchHistoryPO entity) {
		// A null id is sent as 0, matching what the id getter returns for it.
		Long id = entity.getId();
		String tagIdCol = entity.getTagId();
		// A null tag id or add time is sent with column 0 in place of its column id, which marks
		// that slot as unused.
		int tagIdCollCol = 0;
		if (tagIdCol != null) {
			tagIdCollCol = tagIdColumn;
		}
		Long addTimeCol = entity.getAddTime();
		int addTimeCollCol = 0;
		if (addTimeCol != null) {
			addTimeCollCol = addTimeColumn;
		}
		long __id = Cursor.collect313311(cursor, id != null ? id.longValue() : 0L, 3, tagIdCollCol, tagIdCol, 0, null, 0, null, 0, null, addTimeCollCol, addTimeCol == null ? 0 : addTimeCol.longValue(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
		entity.setId(__id);
		return __id;
	}
}
