/*
 * Describes the CartoonHistoryPO entity to ObjectBox: its table name, entity id 19, cursor
 * factory, key reader and nineteen property descriptors. CartoonHistoryPOCursor reads its column
 * ids from these descriptors and its key reader from __ID_GETTER, so this class must be
 * initialized before any cursor writes. All values are static final fields, and the EntityInfo
 * methods simply return them.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CartoonHistoryPO_ implements EntityInfo<CartoonHistoryPO> {
  /**
   * getDbName returns its own copy of this literal rather than reading this field, so a rename
   * must change both.
   */
  public static final String __DB_NAME = "CartoonHistoryPO";

  public static final int __ENTITY_ID = 19;

  public static final String __ENTITY_NAME = "CartoonHistoryPO";

  public static final Class<CartoonHistoryPO> __ENTITY_CLASS = CartoonHistoryPO.class;

  /**
   * Each cursor this factory makes is a CartoonHistoryPOCursor.
   */
  public static final CursorFactory<CartoonHistoryPO> __CURSOR_FACTORY = new CartoonHistoryPOCursor.Factory();

  public static final CartoonHistoryPO_.CartoonHistoryPOIdGetter __ID_GETTER = new CartoonHistoryPO_.CartoonHistoryPOIdGetter();

  /**
   * Must come before the Property fields, which pass __INSTANCE to their constructors; static
   * initializers run top to bottom, so placed lower it would still be null when they read it.
   */
  public static final CartoonHistoryPO_ __INSTANCE = new CartoonHistoryPO_();

  /**
   * Arguments are owner, ordinal, property id, value type and name; true marks the key and "id" is
   * its column name. Ordinals run from 0 to 18 and ids from 1 to 19, so opFlag has ordinal 18 and
   * id 19, the value the cursor uses as opFlagColumn.
   */
  public static final Property<CartoonHistoryPO> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<CartoonHistoryPO> cartoonId = new Property<>(__INSTANCE, 1, 2, String.class, "cartoonId");

  public static final Property<CartoonHistoryPO> type = new Property<>(__INSTANCE, 2, 3, String.class, "type");

  public static final Property<CartoonHistoryPO> title = new Property<>(__INSTANCE, 3, 4, String.class, "title");

  public static final Property<CartoonHistoryPO> pic = new Property<>(__INSTANCE, 4, 5, String.class, "pic");

  public static final Property<CartoonHistoryPO> updateInfo = new Property<>(__INSTANCE, 5, 6, String.class, "updateInfo");

  public static final Property<CartoonHistoryPO> playInfo = new Property<>(__INSTANCE, 6, 7, String.class, "playInfo");

  public static final Property<CartoonHistoryPO> playVid = new Property<>(__INSTANCE, 7, 8, String.class, "playVid");

  /**
   * The only floating-point property; the cursor sends it through the float slot of its closing
   * batch.
   */
  public static final Property<CartoonHistoryPO> playTime = new Property<>(__INSTANCE, 8, 9, Float.class, "playTime");

  public static final Property<CartoonHistoryPO> length = new Property<>(__INSTANCE, 9, 10, Long.class, "length");

  public static final Property<CartoonHistoryPO> lastPlayTime = new Property<>(__INSTANCE, 10, 11, Long.class, "lastPlayTime");

  public static final Property<CartoonHistoryPO> seqNo = new Property<>(__INSTANCE, 11, 12, String.class, "seqNo");

  public static final Property<CartoonHistoryPO> seasonNo = new Property<>(__INSTANCE, 12, 13, String.class, "seasonNo");

  public static final Property<CartoonHistoryPO> seasonTitle = new Property<>(__INSTANCE, 13, 14, String.class, "seasonTitle");

  public static final Property<CartoonHistoryPO> historyId = new Property<>(__INSTANCE, 14, 15, String.class, "historyId");

  public static final Property<CartoonHistoryPO> finishState = new Property<>(__INSTANCE, 15, 16, Integer.class, "finishState");

  public static final Property<CartoonHistoryPO> validState = new Property<>(__INSTANCE, 16, 17, Integer.class, "validState");

  public static final Property<CartoonHistoryPO> playState = new Property<>(__INSTANCE, 17, 18, Integer.class, "playState");

  public static final Property<CartoonHistoryPO> opFlag = new Property<>(__INSTANCE, 18, 19, Integer.class, "opFlag");

  /**
   * Kept in ordinal order and declared after every property, so no slot is read while still null.
   */
  @SuppressWarnings("unchecked")
  public static final Property<CartoonHistoryPO>[] __ALL_PROPERTIES = new Property[]{
      id,
      cartoonId,
      type,
      title,
      pic,
      updateInfo,
      playInfo,
      playVid,
      playTime,
      length,
      lastPlayTime,
      seqNo,
      seasonNo,
      seasonTitle,
      historyId,
      finishState,
      validState,
      playState,
      opFlag
  };

  /**
   * Same object as id, so getIdProperty and the first entry of getAllProperties agree.
   */
  public static final Property<CartoonHistoryPO> __ID_PROPERTY = id;

  @Override
  public Property<CartoonHistoryPO>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<CartoonHistoryPO> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public String getDbName() {
    return "CartoonHistoryPO";
  }

  @Override
  public Class<CartoonHistoryPO> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public CursorFactory<CartoonHistoryPO> getCursorFactory() {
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
  public IdGetter<CartoonHistoryPO> getIdGetter() {
    return __ID_GETTER;
  }

  public static final class CartoonHistoryPOIdGetter implements IdGetter<CartoonHistoryPO> {
    @Override
    public long getId(CartoonHistoryPO object) {
      // Reads the key straight from the object; a null argument throws NullPointerException.
      return object.getId();
    }
  }
}
