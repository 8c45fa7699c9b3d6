/*
 * Writes TagHistoryPO objects into the store through a native ObjectBox cursor. The nested Factory
 * builds the cursor when a transaction needs one, and getId hands off to the id getter kept in
 * TagHistoryPO_. put flattens one object into a single native collect call, then writes the id
 * that call returns back into the object. The column ids are read once from the property
 * descriptors in TagHistoryPO_.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox implementation of the ABI required by TagHistoryPO
 * Cursor class to work with standalone objects (see also: Box)
 */
public final class TagHistoryPOCursor extends Cursor<TagHistoryPO> {

	public static final class Factory implements CursorFactory<TagHistoryPO> {
		@Override
		public Cursor<TagHistoryPO> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
			return new TagHistoryPOCursor(tx, cursor, boxStoreForEntities);
		}
	}

	public static final TagHistoryPO_.TagHistoryPOIdGetter idGetter = TagHistoryPO_.__ID_GETTER;

	public final static int tagIdColumn = TagHistoryPO_.tagId.id;
	public final static int addTimeColumn = TagHistoryPO_.addTime.id;
	public final static int actionColumn = TagHistoryPO_.action.id;

	public TagHistoryPOCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, TagHistoryPO_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(TagHistoryPO entity) {
		return idGetter.getId(entity);
	}

	@Override
	public final long put(TagHistoryPO entity) {
		// A null id is sent as 0, the same value the id getter reports for a null id.
		Long id = entity.getId();
		String tagIdCol = entity.getTagId();
		// Column 0 marks a slot as unused; this is how a null tagId or addTime is sent, with its
		// value slot left null or 0.
		int tagIdCollCol = 0;
		if (tagIdCol != null) {
			tagIdCollCol = tagIdColumn;
		}
		Long addTimeCol = entity.getAddTime();
		int addTimeCollCol = 0;
		if (addTimeCol != null) {
			addTimeCollCol = addTimeColumn;
		}
		boolean actionCol = entity.getAction();
		// action is a primitive boolean, so its column is always sent, as 1 for true and 0 for
		// false.
		int actionCollCol = actionColumn;
		long __id = Cursor.collect313311(cursor, id != null ? id.longValue() : 0L, 3, tagIdCollCol, tagIdCol, 0, null, 0, null, 0, null, addTimeCollCol, addTimeCol == null ? 0 : addTimeCol.longValue(), actionCollCol, actionCol ? 1 : 0, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
		// The id the store returned is set on the caller's object before it is also returned.
		entity.setId(__id);

		return __id;
	}
}
