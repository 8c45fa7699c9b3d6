/*
 * A base class with helpers for reading strings from, and writing strings and ints into, an
 * org.json JSONObject.
 */
package com.qq.ac.android.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 从 JSONObject 手工解析的数据基类
 */
public class ParentInfo implements Serializable {

    /**
     * key 不存在或取值出错时返回 ""
     */
    public String getString(String key, JSONObject json) {
        // Checks has() first, so a null json or a missing key returns "" before optString is
        // reached.
        if (json == null || !json.has(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * Only JSONException is caught and printed, so the caller gets no signal when a put fails, and
     * json must not be null.
     */
    public void putString(String value, String key, JSONObject json) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the int overload of put, so the value is stored as a number, not as text.
     */
    public void putInt(int value, String key, JSONObject json) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
