// Stands in for ObjectBox's BoxStoreBuilder (io.objectbox 2.9.1): the native core it opens is not
// served for Arm. build() checks the model from MyObjectBox against the registered entities, as the
// core would, and opens an in-memory BoxStore.
package io.objectbox;

import io.objectbox.exception.DbException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BoxStoreBuilder {
    private final byte[] model;
    final List<EntityInfo<?>> entities = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    public BoxStore build() {
        // entity name -> "id" followed by its property ids, as ModelBuilder wrote them
        Map<String, Set<String>> declared = new HashMap<>();
        Set<String> current = null;
        for (String line : new String(model, StandardCharsets.UTF_8).split("\n")) {
            String[] parts = line.split(" ");
            if (parts[0].equals("E")) {
                declared.put(parts[1], current = new HashSet<>());
                current.add("E" + parts[2]);
            } else if (parts[0].equals("P") && current != null) {
                current.add(parts[1]);
            }
        }
        for (EntityInfo<?> info : entities) {
            Set<String> ids = new HashSet<>();
            ids.add("E" + info.getEntityId());
            for (Property<?> property : info.getAllProperties()) {
                ids.add(String.valueOf(property.id));
            }
            if (!ids.equals(declared.get(info.getDbName()))) {
                throw new DbException("Model does not match entity " + info.getDbName() + ": " + declared.get(info.getDbName()) + " vs " + ids);
            }
        }
        return new BoxStore(this);
    }
}
