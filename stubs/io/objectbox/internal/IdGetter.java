// Stands in for ObjectBox's IdGetter (io.objectbox 2.9.1): the native core is not served for Arm.
// The in-memory Box reads an object's id through it (0 = not yet put).
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
