// Stands in for ObjectBox's BoxStore (io.objectbox 2.9.1): its native core is not served for Arm.
// This store is in memory: one Box per registered entity class, each holding its objects by id.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> info : builder.entities) {
            boxes.put(info.getEntityClass(), new Box<>(info));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return box;
    }

    /**
     * Deletes the store's files in files/objectbox/NAME ("objectbox" when NAME is null). This store
     * writes none, so only files left by an earlier on-disk store are removed.
     */
    public static boolean deleteAllFiles(Object androidContext, String customDbNameOrNull) {
        File dir = new File(new File(((Context) androidContext).getFilesDir(), "objectbox"),
                customDbNameOrNull != null ? customDbNameOrNull : "objectbox");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
        return !dir.exists();
    }
}
