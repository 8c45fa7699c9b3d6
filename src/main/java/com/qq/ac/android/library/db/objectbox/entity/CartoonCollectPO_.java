/*
 * Describes the CartoonCollectPO entity to ObjectBox: its table name, entity id, cursor factory,
 * key reader and the sixteen property descriptors that queries and cursors use to address its
 * columns. Every value sits in a static final field, and the EntityInfo methods only return those
 * fields, so the single __INSTANCE acts as the shared metadata object for this entity.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CartoonCollectPO_ implements EntityInfo<CartoonCollectPO> {
  /**
   * getDbName returns its own copy of this literal rather than reading this field, so renaming the
   * table means changing both places.
   */
  public static final String __DB_NAME = "CartoonCollectPO";

  public static final int __ENTITY_ID = 16;

  public static final String __ENTITY_NAME = "CartoonCollectPO";

  public static final Class<CartoonCollectPO> __ENTITY_CLASS = CartoonCollectPO.class;

  /**
   * The store reaches this through getCursorFactory whenever it needs a cursor for
   * CartoonCollectPO in a transaction.
   */
  public static final CursorFactory<CartoonCollectPO> __CURSOR_FACTORY = new CartoonCollectPOCursor.Factory();

  public static final CartoonCollectPO_.CartoonCollectPOIdGetter __ID_GETTER = new CartoonCollectPO_.CartoonCollectPOIdGetter();

  /**
   * Must be created before the Property fields below, because each one passes __INSTANCE to its
   * constructor and static initializers run top to bottom; declared lower, they would all receive
   * null as their owner.
   */
  public static final CartoonCollectPO_ __INSTANCE = new CartoonCollectPO_();

  /**
   * Property arguments are owner, ordinal, property id, value type and name; for id the extra true
   * marks it as the key and the last string gives its column name. Ordinals run from 0 to 15 and
   * ids from 1 to 16, so each id is its ordinal plus one, for example opFlag with ordinal 15 and
   * id 16.
   */
  public static final Property<CartoonCollectPO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<CartoonCollectPO> cartoonId = new Property<>(__INSTANCE, 1, 2, long.class, "cartoonId");

  public static final Property<CartoonCollectPO> type = new Property<>(__INSTANCE, 2, 3, String.class, "type");

  public static final Property<CartoonCollectPO> title = new Property<>(__INSTANCE, 3, 4, String.class, "title");

  public static final Property<CartoonCollectPO> coverUrl = new Property<>(__INSTANCE, 4, 5, String.class, "coverUrl");

  public static final Property<CartoonCollectPO> lastedSeqNo = new Property<>(__INSTANCE, 5, 6, Integer.class, "lastedSeqNo");

  public static final Property<CartoonCollectPO> updateInfo = new Property<>(__INSTANCE, 6, 7, String.class, "updateInfo");

  public static final Property<CartoonCollectPO> playInfo = new Property<>(__INSTANCE, 7, 8, String.class, "playInfo");

  public static final Property<CartoonCollectPO> playVid = new Property<>(__INSTANCE, 8, 9, String.class, "playVid");

  public static final Property<CartoonCollectPO> playTime = new Property<>(__INSTANCE, 9, 10, Long.class, "playTime");

  public static final Property<CartoonCollectPO> hasNew = new Property<>(__INSTANCE, 10, 11, Integer.class, "hasNew");

  public static final Property<CartoonCollectPO> favoriteState = new Property<>(__INSTANCE, 11, 12, Integer.class, "favoriteState");

  public static final Property<CartoonCollectPO> validState = new Property<>(__INSTANCE, 12, 13, Integer.class, "validState");

  public static final Property<CartoonCollectPO> lastPlayTime = new Property<>(__INSTANCE, 13, 14, Long.class, "lastPlayTime");

  public static final Property<CartoonCollectPO> collectTime = new Property<>(__INSTANCE, 14, 15, Long.class, "collectTime");

  public static final Property<CartoonCollectPO> opFlag = new Property<>(__INSTANCE, 15, 16, Integer.class, "opFlag");

  /**
   * Listed in ordinal order and declared after every property, so no array slot is read before its
   * field has been assigned.
   */
  @SuppressWarnings("unchecked")
  public static final Property<CartoonCollectPO>[] __ALL_PROPERTIES = new Property[] {
      id,
      cartoonId,
      type,
      title,
      coverUrl,
      lastedSeqNo,
      updateInfo,
      playInfo,
      playVid,
      playTime,
      hasNew,
      favoriteState,
      validState,
      lastPlayTime,
      collectTime,
      opFlag
  };

  /**
   * Same object as id, so getIdProperty and the first entry of getAllProperties agree.
   */
  public static final Property<CartoonCollectPO> __ID_PROPERTY = id;

  @Override
  public Property<CartoonCollectPO>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<CartoonCollectPO> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public String getDbName() {
    return "CartoonCollectPO";
  }

  @Override
  public Class<CartoonCollectPO> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public CursorFactory<CartoonCollectPO> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public IdGetter<CartoonCollectPO> getIdGetter() {
    return __ID_GETTER;
  }

  public static final class CartoonCollectPOIdGetter implements IdGetter<CartoonCollectPO> {
    @Override
    public long getId(CartoonCollectPO object) {
      // Reads the key straight from the object; a null argument throws NullPointerException.
      return object.getId();
    }
  }
}
