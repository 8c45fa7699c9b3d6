// Stands in for ObjectBox's Query (io.objectbox 2.9.1): its native core is not served for Arm. It
// evaluates the QueryBuilder's conditions on the box's objects (in id order, then sorted by the
// builder's orders) and hands out copies.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.List;

public class Query<T> {
    private final Box<T> box;
    private final List<List<QueryBuilder.Condition>> groups;
    private final List<Object[]> orders;

    Query(Box<T> box, List<List<QueryBuilder.Condition>> groups, List<Object[]> orders) {
        this.box = box;
        this.groups = groups;
        this.orders = orders;
    }

    /** The stored objects that match, sorted; callers hold the box's lock. */
    private List<T> matches() {
        List<T> hits = new ArrayList<>();
        for (T entity : box.internalObjects()) {
            boolean keep = true;
            for (List<QueryBuilder.Condition> group : groups) {
                boolean any = false;
                for (QueryBuilder.Condition condition : group) {
                    any |= condition.matches(box.internalValue(entity, condition.property));
                }
                keep &= any;
            }
            if (keep) {
                hits.add(entity);
            }
        }
        hits.sort((a, b) -> {
            for (Object[] order : orders) {
                Property<?> property = (Property<?>) order[0];
                int flags = (Integer) order[1];
                Object x = box.internalValue(a, property), y = box.internalValue(b, property);
                if ((flags & QueryBuilder.NULLS_ZERO) != 0) {
                    Object zero = property.type == String.class ? "" : 0L;
                    x = x == null ? zero : x;
                    y = y == null ? zero : y;
                }
                int c;
                if (x == null || y == null) {
                    c = x == y ? 0 : (x == null) == ((flags & QueryBuilder.NULLS_LAST) == 0) ? -1 : 1;
                } else {
                    c = QueryBuilder.compare(x, y, (flags & QueryBuilder.CASE_SENSITIVE) != 0);
                    c = (flags & QueryBuilder.DESCENDING) != 0 ? -c : c;
                }
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        });
        return hits;
    }

    public List<T> find() {
        return find(0, 0);
    }

    /** limit 0: no limit. */
    public List<T> find(long offset, long limit) {
        synchronized (box) {
            List<T> hits = matches();
            int from = (int) Math.min(offset, hits.size());
            int to = limit == 0 ? hits.size() : (int) Math.min(hits.size(), from + limit);
            List<T> result = new ArrayList<>();
            for (T entity : hits.subList(from, to)) {
                result.add(box.internalCopy(entity));
            }
            return result;
        }
    }

    public T findFirst() {
        List<T> first = find(0, 1);
        return first.isEmpty() ? null : first.get(0);
    }

    /** Real queries release their native part here; this stand-in holds none. */
    public void close() {
    }

    public long count() {
        synchronized (box) {
            return matches().size();
        }
    }

    /** Removes the matching objects; returns how many. */
    public long remove() {
        synchronized (box) {
            List<T> hits = matches();
            for (T entity : hits) {
                box.remove(entity);
            }
            return hits.size();
        }
    }

    public PropertyQuery property(Property<T> property) {
        return new PropertyQuery(this, property);
    }

    /** Gives the conditions on this property a new value. */
    public Query<T> setParameter(Property<?> property, long value) {
        boolean found = false;
        for (List<QueryBuilder.Condition> group : groups) {
            for (QueryBuilder.Condition condition : group) {
                if (condition.property == property) {
                    condition.value = value;
                    found = true;
                }
            }
        }
        if (!found) {
            throw new IllegalArgumentException("No condition on property " + property.name);
        }
        return this;
    }

    /** The non-null values of a property on the matching objects, in result order. */
    List<Object> values(Property<?> property) {
        synchronized (box) {
            List<Object> values = new ArrayList<>();
            for (T entity : matches()) {
                Object value = box.internalValue(entity, property);
                if (value != null) {
                    values.add(value);
                }
            }
            return values;
        }
    }
}
