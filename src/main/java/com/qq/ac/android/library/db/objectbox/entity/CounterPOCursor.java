/*
 * Writes CounterPO objects into an ObjectBox store through a cursor that the nested Factory
 * creates for each transaction. Each __ID_ constant caches a numeric property id from CounterPO_.
 * put reads the entity's getters and pairs any null wrapper with id 0, so no value is written for
 * it. It then sends everything in two collect calls: the first opens the write and the second
 * closes it with the entity's id. The id the store returns is then copied back into the entity.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox生成索引，不需要手动改动。
 */
public final class CounterPOCursor extends Cursor<CounterPO>
{
	public final static CounterPO_.CounterPOIdGetter idGetter = CounterPO_.__ID_GETTER;

	public final static int __ID_primaryId = CounterPO_.primaryId.id;
	public final static int __ID_secondId = CounterPO_.secondId.id;
	public final static int __ID_goodCount = CounterPO_.goodCount.id;
	public final static int __ID_googState = CounterPO_.googState.id;
	public final static int __ID_type = CounterPO_.type.id;
	public final static int __ID_commentCount = CounterPO_.commentCount.id;
	public final static int __ID_timeStamp = CounterPO_.timeStamp.id;
	public final static int __ID_uin = CounterPO_.uin.id;

	public CounterPOCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
		super(tx, cursorHandle, CounterPO_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(CounterPO entity) {
		return idGetter.getId(entity);
	}

	@Override
	public final long put(CounterPO entity) {
		String uin = entity.getUin();
		// The same pattern repeats below: a null field gets property id 0 and a zero or null
		// value, so nothing is stored for it. For example, a null uin gives __id9 = 0, while a set
		// uin gives 9, which is uin's id in CounterPO_.
		int __id9 = uin != null ? __ID_uin : 0;
		Long primaryId = entity.getPrimaryId();
		int __id1 = primaryId != null ? __ID_primaryId : 0;
		Long secondId = entity.getSecondId();
		int __id2 = secondId != null ? __ID_secondId : 0;
		Long timeStamp = entity.getTimeStamp();
		int __id8 = timeStamp != null ? __ID_timeStamp : 0;
		Integer goodCount = entity.getGoodCount();
		int __id4 = goodCount != null ? __ID_goodCount : 0;
		Integer googState = entity.getGoogState();
		int __id5 = googState != null ? __ID_googState : 0;
		Integer type = entity.getType();
		int __id6 = type != null ? __ID_type : 0;

		// The three int slots of this call already hold goodCount, googState and type, so
		// commentCount is sent in the closing call below.
		collect313311(cursor, 0, PUT_FLAG_FIRST,
				__id9, uin,
				0, null,
				0, null,
				0, null,
				__id1, __id1 != 0 ? primaryId.longValue() : 0,
				__id2, __id2 != 0 ? secondId.longValue() : 0,
				__id8, __id8 != 0 ? timeStamp.longValue() : 0,
				__id4, __id4 != 0 ? goodCount.intValue() : 0,
				__id5, __id5 != 0 ? googState.intValue() : 0,
				__id6, __id6 != 0 ? type.intValue() : 0,
				0, 0,
				0, 0);

		Integer commentCount = entity.getCommentCount();
		int __id7 = commentCount != null ? __ID_commentCount : 0;
		long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
				__id7, __id7 != 0 ? commentCount.intValue() : 0,
				0, 0,
				0, 0,
				0, 0);
		// The caller's object carries the id returned by the store after the save, and getId reads
		// it from there.
		entity.setId(id);
		return id;
	}

	public static final class Factory implements CursorFactory<CounterPO> {
		@Override
		public Cursor<CounterPO> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
			return new CounterPOCursor(tx, cursorHandle, boxStoreForEntities);
		}
	}
}
