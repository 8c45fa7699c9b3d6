/*
 * Writes DownloadPO objects into ObjectBox, using one cursor per transaction built by the nested
 * Factory. put sends all eleven non-key fields in two collect calls. The first opens the write
 * with the path, three long fields and three int fields. The second closes it with the entity's id
 * plus the remaining four fields, and the returned id is stored back into the entity.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox生成索引，不需要手动改动。
 */
public final class DownloadPOCursor extends Cursor<DownloadPO>
{
	public final static DownloadPO_.DownloadPOIdGetter idGetter = DownloadPO_.__ID_GETTER;

	public final static int __ID_comicId = DownloadPO_.comicId.id;
	public final static int __ID_chapterId = DownloadPO_.chapterId.id;
	public final static int __ID_seqNo = DownloadPO_.seqNo.id;
	public final static int __ID_status = DownloadPO_.status.id;
	public final static int __ID_progress = DownloadPO_.progress.id;
	public final static int __ID_total = DownloadPO_.total.id;
	public final static int __ID_size = DownloadPO_.size.id;
	public final static int __ID_localPath = DownloadPO_.localPath.id;
	public final static int __ID_downloadTime = DownloadPO_.downloadTime.id;
	public final static int __ID_validTime = DownloadPO_.validTime.id;
	public final static int __ID_vClubState = DownloadPO_.vClubState.id;

	public DownloadPOCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
		super(tx, cursorHandle, DownloadPO_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(DownloadPO entity) {
		return idGetter.getId(entity);
	}

	@Override
	public final long put(DownloadPO entity) {
		String localPath = entity.getLocalPath();
		// Only localPath and vClubState can be null, so only they go through the id-0 test. A null
		// value gets property id 0, and nothing is written for it.
		int __id8 = localPath != null ? __ID_localPath : 0;

		collect313311(cursor, 0, PUT_FLAG_FIRST,
				__id8, localPath,
				0, null,
				0, null,
				0, null,
				__ID_comicId, entity.getComicId(),
				__ID_chapterId, entity.getChapterId(),
				__ID_downloadTime, entity.getDownloadTime(),
				__ID_seqNo, entity.getSeqNo(),
				__ID_status, entity.getStatus(),
				__ID_progress, entity.getProgress(),
				0, 0,
				0, 0);

		Integer vClubState = entity.getVClubState();
		int __id11 = vClubState != null ? __ID_vClubState : 0;
		// The closing call carries the key, so it must come after the opening call above; its four
		// slots hold validTime, total, size and vClubState.
		long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
				__ID_validTime, entity.getValidTime(),
				__ID_total, entity.getTotal(),
				__ID_size, entity.getSize(),
				__id11, __id11 != 0 ? vClubState.intValue() : 0);
		// getId reads this stored id on later calls through the shared id getter.
		entity.setId(id);
		return id;
	}

	public static final class Factory implements CursorFactory<DownloadPO> {
		@Override
		public Cursor<DownloadPO> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
			return new DownloadPOCursor(tx, cursorHandle, boxStoreForEntities);
		}
	}
}
