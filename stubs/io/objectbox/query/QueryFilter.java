// Stands in for ObjectBox's QueryFilter (io.objectbox 2.9.1): the native core is not served for Arm.
package io.objectbox.query;

/** Keeps or drops one object of a query's result. */
public interface QueryFilter<T> {
    boolean keep(T entity);
}
