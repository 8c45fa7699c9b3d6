/*
 * Writes TopicBoxPO objects into ObjectBox through a native cursor created by the nested Factory.
 * put splits the entity's eleven non-id fields across three static collect calls. The first two
 * each carry four strings. The last carries the three Integer codes together with the entity id
 * and returns the stored id, which is then written back with setId. Column ids come from the
 * property descriptors in TopicBoxPO_.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox implementation of the ABI required by TopicBoxPO
 * Cursor class to work with standalone objects (see also: Box)
 */
public final class TopicBoxPOCursor extends Cursor<TopicBoxPO> {

	public static final class Factory implements CursorFactory<TopicBoxPO> {
		@Override
		public Cursor<TopicBoxPO> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
			return new TopicBoxPOCursor(tx, cursor, boxStoreForEntities);
		}
	}

	public static final TopicBoxPO_.TopicBoxPOIdGetter idGetter = TopicBoxPO_.__ID_GETTER;

	/**
	 * Column ids are cached from the descriptors in TopicBoxPO_; all of them are nonzero, which
	 * put relies on when it uses 0 to mean a null value.
	 */
	public final static int targetIdColumn = TopicBoxPO_.targetId.id;
	public final static int topicContentColumn = TopicBoxPO_.topicContent.id;
	public final static int topicImgPathsColumn = TopicBoxPO_.topicImgPaths.id;
	public final static int topicImgIdsColumn = TopicBoxPO_.topicImgIds.id;
	public final static int topicVideoPathColumn = TopicBoxPO_.topicVideoPath.id;
	public final static int topicVideoIdColumn = TopicBoxPO_.topicVideoId.id;
	public final static int serverVideoIdColumn = TopicBoxPO_.serverVideoId.id;
	public final static int tagListColumn = TopicBoxPO_.tagList.id;
	public final static int extraTypeColumn = TopicBoxPO_.extraType.id;
	public final static int statueColumn = TopicBoxPO_.statue.id;
	public final static int contentTypeColumn = TopicBoxPO_.contentType.id;

	public TopicBoxPOCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, TopicBoxPO_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(TopicBoxPO entity) {
		return idGetter.getId(entity);
	}

	@Override
	public final long put(TopicBoxPO entity) {
		String targetIdCol = entity.getTargetId();
		// Each null string is sent with column 0 in place of its id, which marks that slot as
		// unused.
		int targetIdCollCol = 0;
		if (targetIdCol != null) {
			targetIdCollCol = targetIdColumn;
		}
		String topicContentCol = entity.getTopicContent();
		int topicContentCollCol = 0;
		if (topicContentCol != null) {
			topicContentCollCol = topicContentColumn;
		}
		String topicImgPathsCol = entity.getTopicImgPaths();
		int topicImgPathsCollCol = 0;
		if (topicImgPathsCol != null) {
			topicImgPathsCollCol = topicImgPathsColumn;
		}
		String topicImgIdsCol = entity.getTopicImgIds();
		int topicImgIdsCollCol = 0;
		if (topicImgIdsCol != null) {
			topicImgIdsCollCol = topicImgIdsColumn;
		}
		// First batch: targetId, topicContent, topicImgPaths and topicImgIds. The id slot is 0 and
		// the return value is ignored; only the last call passes the real id.
		Cursor.collect400000(cursor, 0, 1, targetIdCollCol, targetIdCol, topicContentCollCol, topicContentCol, topicImgPathsCollCol, topicImgPathsCol, topicImgIdsCollCol, topicImgIdsCol);
		String topicVideoPathCol = entity.getTopicVideoPath();
		int topicVideoPathCollCol = 0;
		if (topicVideoPathCol != null) {
			topicVideoPathCollCol = topicVideoPathColumn;
		}
		String topicVideoIdCol = entity.getTopicVideoId();
		int topicVideoIdCollCol = 0;
		if (topicVideoIdCol != null) {
			topicVideoIdCollCol = topicVideoIdColumn;
		}
		String serverVideoIdCol = entity.getServerVideoId();
		int serverVideoIdCollCol = 0;
		if (serverVideoIdCol != null) {
			serverVideoIdCollCol = serverVideoIdColumn;
		}
		String tagListCol = entity.getTagList();
		int tagListCollCol = 0;
		if (tagListCol != null) {
			tagListCollCol = tagListColumn;
		}
		// Second batch, holding the remaining four strings, again with 0 in the id slot.
		Cursor.collect400000(cursor, 0, 0, topicVideoPathCollCol, topicVideoPathCol, topicVideoIdCollCol, topicVideoIdCol, serverVideoIdCollCol, serverVideoIdCol, tagListCollCol, tagListCol);
		Integer extraTypeCol = entity.getExtraType();
		int extraTypeCollCol = 0;
		if (extraTypeCol != null) {
			extraTypeCollCol = extraTypeColumn;
		}
		Integer statueCol = entity.getStatue();
		int statueCollCol = 0;
		if (statueCol != null) {
			statueCollCol = statueColumn;
		}
		Integer contentTypeCol = entity.getContentType();
		int contentTypeCollCol = 0;
		if (contentTypeCol != null) {
			contentTypeCollCol = contentTypeColumn;
		}
		// The Integer guard tests the column variable rather than the value; this is equivalent
		// because the column is nonzero only when the value is non-null, so intValue never unboxes
		// null. For example, a statue of 3 sends column 13 with 3L, while a null extraType sends 0
		// with 0L.
		long id = collect004000(cursor, entity.getId(), 2, extraTypeCollCol, (long)(extraTypeCollCol != 0 ? extraTypeCol.intValue() : 0), statueCollCol, (long)(statueCollCol != 0 ? statueCol.intValue() : 0), contentTypeCollCol, (long)(contentTypeCollCol != 0 ? contentTypeCol.intValue() : 0), 0, 0);
		entity.setId(id);
		return id;
	}
}
