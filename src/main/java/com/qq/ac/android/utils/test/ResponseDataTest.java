package com.qq.ac.android.utils.test;

import com.qq.ac.android.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Debug aid for API responses: keeps the last parsed response of each type and logs the ones that
 * did not parse.
 */
public class ResponseDataTest {
    private static final Map<Class<?>, Object> lastResponses = new ConcurrentHashMap<>();

    public static void record(Class<?> clazz, Object response) {
        if (response != null) {
            lastResponses.put(clazz, response);
        }
    }

    public static void checkResponse(Class<?> clazz, Object response) {
        if (response == null) {
            LogUtil.debugWithTag("ResponseDataTest", clazz.getSimpleName() + " did not parse");
        } else {
            record(clazz, response);
        }
    }

}
