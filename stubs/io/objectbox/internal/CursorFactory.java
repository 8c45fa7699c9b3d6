// Stands in for ObjectBox's CursorFactory (io.objectbox 2.9.1): the native core is not served for
// Arm. The generated entity classes implement it; the in-memory Box creates no cursors.
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities);
}
