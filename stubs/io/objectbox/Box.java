// Stands in for ObjectBox's Box (io.objectbox 2.9.1): its native core is not served for Arm. This box
// keeps its objects in memory by id; put stores a copy (assigning ids 1, 2, 3... to objects whose id
// is 0) and reads hand out copies, so an object changed after put or get changes nothing stored.
package io.objectbox;

import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {
    private final EntityInfo<T> info;
    private final Map<String, Field> fields = new HashMap<>();
    private final TreeMap<Long, T> objects = new TreeMap<>();
    private long lastId;

    Box(EntityInfo<T> info) {
        this.info = info;
        for (Property<T> property : info.getAllProperties()) {
            fields.put(property.name, field(info.getEntityClass(), property.name));
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new DbException(type.getName() + " has no field for property " + name);
    }

    /** Inserts an object whose id is 0 under the next id (written back to it), else replaces the object stored under its id. */
    public synchronized long put(T entity) {
        long id = info.getIdGetter().getId(entity);
        if (id == 0) {
            id = ++lastId;
            set(entity, fields.get(info.getIdProperty().name), id);
        } else if (id > lastId) {
            throw new IllegalArgumentException("ID is higher or equal to internal ID sequence: " + id + " (vs. " + (lastId + 1) + "). Use ID 0 (zero) to insert new objects.");
        }
        objects.put(id, internalCopy(entity));
        return id;
    }

    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) {
            put(entity);
        }
    }

    public List<T> getAll() {
        return query().build().find();
    }

    public synchronized boolean remove(long id) {
        return objects.remove(id) != null;
    }

    public boolean remove(T entity) {
        return remove(info.getIdGetter().getId(entity));
    }

    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) {
            remove(entity);
        }
    }

    public synchronized void removeAll() {
        objects.clear();
    }

    public synchronized boolean isEmpty() {
        return objects.isEmpty();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** The stored objects in id order (not copies); Query calls this holding the box's lock. */
    public List<T> internalObjects() {
        return new ArrayList<>(objects.values());
    }

    /** The value of a property's field on an object. */
    public Object internalValue(T entity, Property<?> property) {
        try {
            return fields.get(property.name).get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e.toString());
        }
    }

    /** A new object holding the property values of the given one. */
    public T internalCopy(T source) {
        T copy = newObject();
        for (Field field : fields.values()) {
            try {
                set(copy, field, field.get(source));
            } catch (IllegalAccessException e) {
                throw new DbException(e.toString());
            }
        }
        return copy;
    }

    private static void set(Object entity, Field field, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e.toString());
        }
    }

    /** Through the no-argument constructor where the class has one, else allocated without a constructor. */
    private T newObject() {
        Class<T> type = info.getEntityClass();
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            try {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                return type.cast(unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), type));
            } catch (ReflectiveOperationException e2) {
                throw new DbException("cannot create " + type.getName() + ": " + e2);
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException("cannot create " + type.getName() + ": " + e);
        }
    }
}
