// Stands in for ObjectBox's EntityInfo (io.objectbox 2.9.1): the native core is not served for Arm.
// The generated Entity_ classes implement it; the in-memory Box reads properties and ids through it.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    String getEntityName();

    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
