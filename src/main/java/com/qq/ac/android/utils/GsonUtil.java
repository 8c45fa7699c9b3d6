/*
 * Routes all JSON conversion through one static Gson. The fromJson overloads, and fromJsonWithType
 * and json2Obj that call them, turn any parse failure into null, while parseJson, jsonToList and
 * fromJsonByType let the exception reach the caller.
 */
package com.qq.ac.android.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One shared Gson for the app's JSON work.
 */
public final class GsonUtil {
    private static final Gson gson = new Gson();
    private static final GsonUtil instance = new GsonUtil();

    public static GsonUtil getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJsonWithType(String json, Type type) {
        return fromJson(json, type);
    }

    /** Unlike fromJson, a malformed text throws to the caller. */
    public static <T> T parseJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
        T[] array = gson.fromJson(json, clazz);
        // A null result, as for empty input, becomes an empty list; otherwise the array is copied
        // into an ArrayList that callers may modify.
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    public <T> T json2Obj(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public <T> T fromJsonByType(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
