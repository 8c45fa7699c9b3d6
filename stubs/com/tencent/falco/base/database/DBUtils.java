package com.tencent.falco.base.database;

// Stand-in for the live SDK's database helpers: a class's table is named after the class.
public class DBUtils {
    public static String getTableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static String capitalize(String s) {
        return s == null || s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
