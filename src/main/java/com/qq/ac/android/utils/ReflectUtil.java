/*
 * Looks up fields and methods by name through reflection, starting at a class and, when asked,
 * walking up its superclasses, then reads field values or calls no-argument methods. Lookups that
 * find nothing return null, and the value and invoke helpers print any exception and return null,
 * so callers only need a null check.
 */
package com.qq.ac.android.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static final Class<?>[] NO_CLASSES = new Class<?>[0];
    public static final Object[] NO_ARGS = new Object[0];

    public static Field getField(Class<?> clazz, String name) {
        return findField(clazz, name, true, true);
    }

    /**
     * With declared true the search sees members of any visibility but only those each class
     * declares itself, so recursion is what reaches inherited private fields; with declared false
     * getField already covers public inherited ones. With recurse false a miss returns null.
     */
    public static Field findField(Class<?> clazz, String name, boolean declared, boolean recurse) {
        try {
            Field field;
            if (declared) {
                field = clazz.getDeclaredField(name);
            } else {
                field = clazz.getField(name);
            }
            return field;
        } catch (NoSuchFieldException nsfe) {
            if (recurse) {
                Class<?> parent = clazz.getSuperclass();
                Field field = null;
                // Stops at the first superclass that declares the name; past Object getSuperclass
                // returns null, so the loop ends and null is returned.
                while ((field == null) && (parent != null)) {
                    try {
                        if (declared) {
                            field = parent.getDeclaredField(name);
                        } else {
                            field = parent.getField(name);
                        }
                    } catch (NoSuchFieldException e) {
                        parent = parent.getSuperclass();
                    }
                }
                return field;
            }
        }
        return null;
    }

    public static Method getMethod(Class<?> clazz, String name) {
        return getMethodWithTypes(clazz, name, NO_CLASSES);
    }

    public static Method getMethodWithTypes(Class<?> clazz, String name, Class<?>... types) {
        return findMethod(clazz, true, true, name, types);
    }

    /**
     * Same search as findField, but parameter types must match exactly; getMethod passes an empty
     * array, so it finds only a no-argument overload.
     */
    public static Method findMethod(Class<?> clazz, boolean declared, boolean recurse,
            String name, Class<?>... types) {
        try {
            Method method;
            if (declared) {
                method = clazz.getDeclaredMethod(name, types);
            } else {
                method = clazz.getMethod(name, types);
            }
            return method;
        } catch (NoSuchMethodException nsme) {
            if (recurse) {
                Class<?> parent = clazz.getSuperclass();
                Method method = null;
                while ((method == null) && (parent != null)) {
                    try {
                        if (declared) {
                            method = parent.getDeclaredMethod(name, types);
                        } else {
                            method = parent.getMethod(name, types);
                        }
                    } catch (NoSuchMethodException e) {
                        parent = parent.getSuperclass();
                    }
                }
                return method;
            }
        }
        return null;
    }

    public static <T> T getTypedFieldValue(Object object, String name, Class<T> returnType) {
        if ((object == null) || TextUtils.isEmpty(name) || (returnType == null)) {
            return null;
        }

        try {
            Field field = findField(object.getClass(), name, true, true);
            if (field != null) {
                // Lets private fields be read; for a static field the object argument is ignored.
                field.setAccessible(true);
                // The cast is unchecked because of erasure, so a wrong returnType does not fail
                // here; a ClassCastException appears at the caller's assignment instead.
                // returnType itself is only checked for null.
                @SuppressWarnings("unchecked")
                T value = (T) field.get(object);
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object getFieldValue(Object object, String name) {
        if ((object == null) || TextUtils.isEmpty(name)) {
            return null;
        }

        try {
            Field field = findField(object.getClass(), name, true, true);
            if (field != null) {
                field.setAccessible(true);
                return field.get(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null return can mean a void or null-returning method as well as a failed call, including
     * an exception thrown by the method itself.
     */
    public static Object invokeNoArgs(Method method, Object object) {
        try {
            return method.invoke(object, NO_ARGS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
