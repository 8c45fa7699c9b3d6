// Stand-in for EasyAndroid's preference binder: a bean's fields are read from and written to SharedPreferences (one file per class, one key per field).
package com.haoge.easyandroid.easy;

import android.content.Context;
import android.content.SharedPreferences;

import com.haoge.easyandroid.EasyAndroid;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class EasySharedPreferences {
    private static final Map<Class<?>, PreferenceSupport> CACHE = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T extends PreferenceSupport> T load(Class<T> clazz) {
        T bean = (T) CACHE.get(clazz);
        if (bean != null) return bean;
        try {
            java.lang.reflect.Constructor<T> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
            SharedPreferences sp = prefs(clazz);
            for (Field f : fields(clazz)) {
                String key = key(f);
                if (!sp.contains(key)) continue;
                Class<?> t = f.getType();
                if (t == int.class) f.setInt(bean, sp.getInt(key, 0));
                else if (t == long.class) f.setLong(bean, sp.getLong(key, 0));
                else if (t == boolean.class) f.setBoolean(bean, sp.getBoolean(key, false));
                else if (t == float.class) f.setFloat(bean, sp.getFloat(key, 0));
                else if (t == String.class) f.set(bean, sp.getString(key, null));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        CACHE.put(clazz, bean);
        return bean;
    }

    static void save(PreferenceSupport bean) {
        SharedPreferences.Editor ed = prefs(bean.getClass()).edit();
        try {
            for (Field f : fields(bean.getClass())) {
                String key = key(f);
                Object v = f.get(bean);
                if (v instanceof Integer) ed.putInt(key, (Integer) v);
                else if (v instanceof Long) ed.putLong(key, (Long) v);
                else if (v instanceof Boolean) ed.putBoolean(key, (Boolean) v);
                else if (v instanceof Float) ed.putFloat(key, (Float) v);
                else if (v instanceof String) ed.putString(key, (String) v);
                else if (v == null) ed.remove(key);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ed.apply();
    }

    private static SharedPreferences prefs(Class<?> clazz) {
        PreferenceRename r = clazz.getAnnotation(PreferenceRename.class);
        return EasyAndroid.getApplicationContext().getSharedPreferences(r != null ? r.value() : clazz.getSimpleName(), Context.MODE_PRIVATE);
    }

    private static java.util.List<Field> fields(Class<?> clazz) {
        java.util.List<Field> out = new java.util.ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
            f.setAccessible(true);
            out.add(f);
        }
        return out;
    }

    private static String key(Field f) {
        PreferenceRename r = f.getAnnotation(PreferenceRename.class);
        return r != null ? r.value() : f.getName();
    }
}
