// Stands in for ObjectBox's QueryBuilder (io.objectbox 2.9.1): its native core is not served for Arm.
// Conditions are kept as (property, operation, value) and evaluated by Query on the objects' field
// values. As in 2.9.1, conditions are joined by AND; or() joins the last condition with the next;
// string conditions ignore case; a null value matches only isNull.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the library, which hands each condition to its native core, this builder only records
 * conditions and sort orders for Query to evaluate in Java. build passes its own lists to Query
 * without copying them, so any condition or order added to the builder afterwards also changes
 * queries it has already built.
 */
public class QueryBuilder<T> {
    static final int EQUAL = 0, NOT_EQUAL = 1, LESS = 2, GREATER = 3, IN = 4, IS_NULL = 5;
    static final int DESCENDING = 1, CASE_SENSITIVE = 2, NULLS_LAST = 8, NULLS_ZERO = 16;

    static final class Condition {
        final Property<?> property;
        final int operation;
        Object value;

        Condition(Property<?> property, int operation, Object value) {
            this.property = property;
            this.operation = operation;
            this.value = value;
        }

        boolean matches(Object fieldValue) {
            if (operation == IS_NULL || fieldValue == null) {
                return operation == IS_NULL && fieldValue == null;
            }
            if (operation == IN) {
                for (Object each : (Object[]) value) {
                    if (compare(fieldValue, each, false) == 0) {
                        return true;
                    }
                }
                return false;
            }
            int c = compare(fieldValue, value, false);
            return operation == EQUAL ? c == 0 : operation == NOT_EQUAL ? c != 0 : operation == LESS ? c < 0 : c > 0;
        }
    }

    private final Box<T> box;
    // ANDed groups, each a list of ORed conditions
    private final List<List<Condition>> groups = new ArrayList<>();
    private final List<Object[]> orders = new ArrayList<>();
    private boolean orNext;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    static int compare(Object a, Object b, boolean caseSensitive) {
        if (a instanceof String) {
            return caseSensitive ? ((String) a).compareTo((String) b) : ((String) a).compareToIgnoreCase((String) b);
        }
        if (a instanceof Float || a instanceof Double) {
            return Double.compare(number(a).doubleValue(), number(b).doubleValue());
        }
        return Long.compare(number(a).longValue(), number(b).longValue());
    }

    static Number number(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : (Number) value;
    }

    private QueryBuilder<T> add(Property<T> property, int operation, Object value, boolean string) {
        if (operation != IS_NULL && string != (property.type == String.class)) {
            throw new IllegalArgumentException("Property \"" + property.name + "\" is of type " + property.type.getSimpleName()
                    + ", not a " + (string ? "string" : "number"));
        }
        Condition condition = new Condition(property, operation, value);
        if (orNext && !groups.isEmpty()) {
            groups.get(groups.size() - 1).add(condition);
        } else {
            groups.add(new ArrayList<>(Arrays.asList(condition)));
        }
        orNext = false;
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return add(property, EQUAL, value, false);
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return add(property, EQUAL, value ? 1L : 0L, false);
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        return add(property, EQUAL, value, true);
    }

    public QueryBuilder<T> notEqual(Property<T> property, long value) {
        return add(property, NOT_EQUAL, value, false);
    }

    public QueryBuilder<T> notEqual(Property<T> property, String value) {
        return add(property, NOT_EQUAL, value, true);
    }

    public QueryBuilder<T> less(Property<T> property, long value) {
        return add(property, LESS, value, false);
    }

    public QueryBuilder<T> greater(Property<T> property, long value) {
        return add(property, GREATER, value, false);
    }

    public QueryBuilder<T> in(Property<T> property, int[] values) {
        return add(property, IN, Arrays.stream(values).asLongStream().boxed().toArray(), false);
    }

    public QueryBuilder<T> in(Property<T> property, long[] values) {
        return add(property, IN, Arrays.stream(values).boxed().toArray(), false);
    }

    public QueryBuilder<T> in(Property<T> property, String[] values) {
        return add(property, IN, values.clone(), true);
    }

    public QueryBuilder<T> isNull(Property<T> property) {
        return add(property, IS_NULL, null, false);
    }

    public QueryBuilder<T> or() {
        orNext = true;
        return this;
    }

    public QueryBuilder<T> and() {
        return this;
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, 0);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return order(property, DESCENDING);
    }

    /** flags: DESCENDING 1, CASE_SENSITIVE 2, NULLS_LAST 8, NULLS_ZERO 16; nulls come first by default. */
    public QueryBuilder<T> order(Property<T> property, int flags) {
        // This stub reads only the flags 1, 2, 8 and 16; the library's UNSIGNED flag (4) has no
        // effect on the sort here.
        orders.add(new Object[]{property, flags});
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, groups, orders);
    }
}
