/*
 * Describes the DownloadPO entity to ObjectBox: its names, entity id, ordered property list and
 * key property. It also supplies the id getter and cursor factory that DownloadPOCursor uses.
 * Static fields are initialized in textual order, so __INSTANCE is ready before each Property
 * takes it as owner. Every Property is then ready before __ALL_PROPERTIES gathers them.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox生成索引，不需要手动改动。
 */
public final class DownloadPO_ implements EntityInfo<DownloadPO>
{

	public static final String __DB_NAME = "DownloadPO";

	/**
	 * getEntityId returns the literal 10 rather than this field, so both must change together; the
	 * same holds for the name fields and the literals in getEntityName and getDbName.
	 */
	public static final int __ENTITY_ID = 10;

	public static final String __ENTITY_NAME = "DownloadPO";

	public static final Class<DownloadPO> __ENTITY_CLASS = DownloadPO.class;

	public static final CursorFactory<DownloadPO> __CURSOR_FACTORY = new DownloadPOCursor.Factory();

	public static final DownloadPOIdGetter __ID_GETTER = new DownloadPOIdGetter();

	public final static DownloadPO_ __INSTANCE = new DownloadPO_();

	/**
	 * The arguments are owner, ordinal, property id, type and name; only the key adds an id flag
	 * and database name. Each property id is the ordinal plus one, so localPath has ordinal 8 and
	 * id 9. DownloadPOCursor copies that id into __ID_localPath.
	 */
	public final static Property<DownloadPO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

	public final static Property<DownloadPO> comicId = new Property<>(__INSTANCE, 1, 2, long.class, "comicId");

	public final static Property<DownloadPO> chapterId = new Property<>(__INSTANCE, 2, 3, long.class, "chapterId");

	public final static Property<DownloadPO> seqNo = new Property<>(__INSTANCE, 3, 4, int.class, "seqNo");

	public final static Property<DownloadPO> status = new Property<>(__INSTANCE, 4, 5, int.class, "status");

	public final static Property<DownloadPO> progress = new Property<>(__INSTANCE, 5, 6, int.class, "progress");

	public final static Property<DownloadPO> total = new Property<>(__INSTANCE, 6, 7, int.class, "total");

	public final static Property<DownloadPO> size = new Property<>(__INSTANCE, 7, 8, int.class, "size");

	public final static Property<DownloadPO> localPath = new Property<>(__INSTANCE, 8, 9, String.class, "localPath");

	public final static Property<DownloadPO> downloadTime = new Property<>(__INSTANCE, 9, 10, long.class, "downloadTime");

	public final static Property<DownloadPO> validTime = new Property<>(__INSTANCE, 10, 11, long.class, "validTime");

	public final static Property<DownloadPO> vClubState = new Property<>(__INSTANCE, 11, 12, Integer.class, "vClubState");

	/**
	 * The order follows ordinals 0 to 11. getAllProperties returns this same array rather than a
	 * copy, so every caller shares it.
	 */
	public final static Property<DownloadPO>[] __ALL_PROPERTIES = new Property[]{
			id,
			comicId,
			chapterId,
			seqNo,
			status,
			progress,
			total,
			size,
			localPath,
			downloadTime,
			validTime,
			vClubState
	};

	public final static Property<DownloadPO> __ID_PROPERTY = id;

	@Override
	public String getEntityName() {
		return "DownloadPO";
	}

	@Override
	public Property<DownloadPO>[] getAllProperties() {
		return __ALL_PROPERTIES;
	}

	@Override
	public int getEntityId() {
		return 10;
	}

	@Override
	public Class<DownloadPO> getEntityClass() {
		return __ENTITY_CLASS;
	}

	@Override
	public String getDbName() {
		return "DownloadPO";
	}

	@Override
	public IdGetter<DownloadPO> getIdGetter() {
		return __ID_GETTER;
	}

	@Override
	public CursorFactory<DownloadPO> getCursorFactory() {
		return __CURSOR_FACTORY;
	}

	@Override
	public Property<DownloadPO> getIdProperty() {
		return __ID_PROPERTY;
	}

	/**
	 * Reads the key straight from the entity; DownloadPOCursor.getId reaches this through its
	 * idGetter field.
	 */
	public static final class DownloadPOIdGetter implements IdGetter<DownloadPO> {
		@Override
		public long getId(DownloadPO object) {
			return object.getId();
		}
	}

}
