// Stands in for ObjectBox's PropertyQuery (io.objectbox 2.9.1): its native core is not served for
// Arm. It reads one property of a Query's matching objects; null values are left out, as in 2.9.1.
package io.objectbox.query;

import io.objectbox.Property;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyQuery {
    private final Query<?> query;
    private final Property<?> property;
    private boolean distinct;

    PropertyQuery(Query<?> query, Property<?> property) {
        this.query = query;
        this.property = property;
    }

    /** Only distinct values (strings ignoring case). */
    public PropertyQuery distinct() {
        distinct = true;
        return this;
    }

    private Object[] values() {
        List<Object> values = query.values(property);
        if (!distinct) {
            return values.toArray();
        }
        Map<Object, Object> unique = new LinkedHashMap<>();
        for (Object value : values) {
            unique.putIfAbsent(value instanceof String ? ((String) value).toLowerCase() : value, value);
        }
        return unique.values().toArray();
    }

    public long[] findLongs() {
        Object[] values = values();
        long[] longs = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            longs[i] = QueryBuilder.number(values[i]).longValue();
        }
        return longs;
    }

    public String[] findStrings() {
        Object[] values = values();
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = (String) values[i];
        }
        return strings;
    }

    /** The sum over all matching objects (distinct is not applied, as in 2.9.1). */
    public long sum() {
        long sum = 0;
        for (Object value : query.values(property)) {
            sum += QueryBuilder.number(value).longValue();
        }
        return sum;
    }
}
