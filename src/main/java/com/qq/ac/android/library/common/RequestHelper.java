/*
 * Makes blocking OkHttp GET and POST calls through the shared client from RequestClientManager and
 * returns the body either as a string or as an object parsed with Gson. Each plain entry point,
 * such as getString, calls its retry variant with isRetryed false. That variant reads the body and
 * asks isTokenExpired whether error_code is one of RETRY_ERROR_CODES. If isLoggedIn also holds, it
 * calls itself once more with isRetryed true. The variants differ in body type (none, form or
 * JSON), in whether they attach a tag, and in how failures surface: rethrown, reported to
 * CrashReportManager, or turned into null. buildUrlWithParams composes the API URLs and records
 * their prefix in baseUrl.
 */
package com.qq.ac.android.library.common;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.network.IPV6Gray;
import com.network.RequestClientManager;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.GenericResponse;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.test.ResponseDataTest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RequestHelper {

    // error codes after which the request is retried once if the login check passes
    public static final int[] RETRY_ERROR_CODES = {-1002, -1003};

    /**
     * Overwritten on every buildUrlWithParams call with the prefix built from the current API host
     * and app version, so it reflects the most recent call.
     */
    public static String baseUrl;

    /**
     * Returns true only when the body is JSON with an integer error_code listed in
     * RETRY_ERROR_CODES. For example, {"error_code":-1002} gives true. An empty or null body,
     * non-JSON text, or a missing or non-integer error_code gives false, because any parse
     * exception is caught.
     */
    public static boolean isTokenExpired(String response, String url) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.getInt("error_code");
            return ArrayUtils.contains(RETRY_ERROR_CODES, errorCode);
        } catch (Exception e) {
            return false;
        }
    }

    public static String buildUrl(String url) {
        return buildUrlWithParams(url, null);

    }

    public static String buildUrlWithParams(String url, HashMap<String, String> params) {
        String versionName = DeviceManager.getInstance().getVersionName();
        baseUrl = "https://" + IPV6Gray.INSTANCE.getApiHost() + "/" + versionName + "/";
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(baseUrl);
        if (url != null && !url.isEmpty()) {
            stringBuffer.append(url);
        }
        return appendParams(stringBuffer, params);
    }

    /**
     * Delegates to getObjectWithRetry, so failures come back as null instead of being thrown.
     */
    public static <T> T getObject(String url, Class<T> clazz) throws IOException {
        return getObjectWithRetry(url, clazz, false);
    }

    public static <T> T getObjectWithTag(String url, Class<T> clazz, Object tag) throws IOException {
        return getObjectWithTagAndRetry(url, clazz, tag, false);
    }

    /**
     * Tagged GET that rethrows IOException. Other runtime exceptions, including Gson parse errors,
     * also propagate, because only the response is handled in finally.
     */
    public static <T> T getObjectWithTagAndRetry(String url, Class<T> clazz, Object tag, boolean isRetryed) throws IOException {

        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .build();

            // execute() blocks the calling thread until the response arrives, so none of these
            // helpers can run on the main thread.
            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            String responseBodyStr = response.body().string();
            // The recursive call passes true, so a URL is requested at most twice. The first
            // response stays open until the retry returns, and then the finally block closes it.
            if (!isRetryed && isTokenExpired(responseBodyStr, url) && isLoggedIn()) {
                return getObjectWithTagAndRetry(url, clazz, tag, true);
            }
            // The body string is read once above. Parsing uses that copy, because the body stream
            // cannot be read a second time.
            T t = GsonUtil.getInstance().fromJson(responseBodyStr, clazz);
            ResponseDataTest.checkResponse(clazz, t);
            return t;
        } catch (IOException e) {
            throw e;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Untagged GET that catches every Throwable, prints it and returns null. A network failure, a
     * parse error or a null body therefore all reach the caller as null rather than as the
     * declared IOException.
     */
    public static <T> T getObjectWithRetry(String url, Class<T> clazz, boolean isRetryed) throws IOException {
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            String responseBodyStr = response.body().string();
            // Records the time just before the retry check and parsing, so the logged duration
            // covers Gson decoding plus the response check, not the network call.
            Long jsonDecodeTime = System.currentTimeMillis();
            if (!isRetryed && isTokenExpired(responseBodyStr, url) && isLoggedIn()) {
                return getObjectWithRetry(url, clazz, true);
            } else {
                T t = GsonUtil.getInstance().fromJson(responseBodyStr, clazz);
                LogUtil.debugWithTag("RequestHelper","jsonDecode time = " + (System.currentTimeMillis() - jsonDecodeTime));
                ResponseDataTest.checkResponse(clazz, t);
                return t;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        // Reached only when the try block ended in a caught Throwable. A successful path returns
        // from inside the try.
        return null;
    }

    public static String getString(String url) throws IOException {
        return getStringWithRetry(url, false);
    }

    /**
     * Returns the raw body with no parsing. An IOException is reported to CrashReportManager along
     * with the URL before being rethrown, so the caller still has to handle it.
     */
    public static String getStringWithRetry(String url, boolean isRetryed) throws IOException {
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            String responseBodyStr = response.body().string();
            if (!isRetryed && isTokenExpired(responseBodyStr, url) && isLoggedIn()) {
                return getStringWithRetry(url, true);
            } else {
                return responseBodyStr;
            }
        } catch (IOException e) {
            CrashReportManager.INSTANCE.reportException(e, url);
            throw e;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public static <T> T postFormObject(String url, HashMap<String, String> params, Class<T> clazz) throws IOException {
        return postFormObjectWithRetry(url, params, clazz, false);
    }

    public static <T> T postFormObjectWithTag(String url, HashMap<String, String> params, Class<T> clazz, Object tag) throws IOException {
        return postFormObjectWithTagAndRetry(url, params, clazz, tag, false);
    }

    /**
     * Each params entry becomes one form field; a null or empty map sends an empty form. Unlike
     * the other variants, this one parses the body before the retry check. When a retry happens,
     * that first parse result is discarded and the retried call's result is returned.
     */
    public static <T> T postFormObjectWithTagAndRetry(String url, HashMap<String, String> params, Class<T> clazz, Object tag, boolean isRetryed) throws IOException {
        Response response = null;
        try {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .tag(tag)
                    .post(formBody)
                    .build();
            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            String responseBodyStr = response.body().string();
            T t = GsonUtil.getInstance().fromJson(responseBodyStr, clazz);
            if (!isRetryed && isTokenExpired(responseBodyStr, url) && isLoggedIn()) {
                return postFormObjectWithTagAndRetry(url, params, clazz, tag, true);
            }
            ResponseDataTest.checkResponse(clazz, t);
            return t;
        } catch (IOException e) {
            throw e;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Sends explicit Content-type and User-Agent headers on top of the form body. Like
     * getObjectWithRetry, it converts any Throwable into a printed stack trace and a null return.
     */
    public static <T> T postFormObjectWithRetry(String url, HashMap<String, String> params, Class<T> clazz, boolean isRetryed) throws IOException {
        Response response = null;
        try {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-type", "application/x-www-form-urlencoded")
                    .addHeader("User-Agent", "a")
                    .post(formBody)
                    .build();
            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            String responseBodyStr = response.body().string();
            // A URL containing User/refreshAccessToken never retries, even when the expired error
            // code comes back and the login check passes. Every other URL gets the usual single
            // retry.
            if (!url.contains("User/refreshAccessToken") && !isRetryed && isTokenExpired(responseBodyStr, url) && isLoggedIn()) {
                return postFormObjectWithRetry(url, params, clazz, true);
            } else {
                T t = GsonUtil.getInstance().fromJson(responseBodyStr, clazz);
                ResponseDataTest.checkResponse(clazz, t);
                return t;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    public static String postJsonString(String url, JsonObject requestJsonObject) throws IOException {
        return postJsonStringWithRetry(url, requestJsonObject, false);
    }

    /**
     * The JSON body is the toString() form of the Gson JsonObject, sent as UTF-8 application/json.
     * A null requestJsonObject throws a NullPointerException, which is not caught here.
     */
    public static String postJsonStringWithRetry(String url, JsonObject requestJsonObject, boolean isRetryed) throws IOException {
        Response response = null;
        try {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // A retry rebuilds the request from the same JsonObject. Any change made to it between
            // the two calls is sent in the second request.
            RequestBody requestBody = RequestBody.create(mediaType, requestJsonObject.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            String responseBodyStr = response.body().string();
            if (!isRetryed && isTokenExpired(responseBodyStr, url) && isLoggedIn()) {
                return postJsonStringWithRetry(url, requestJsonObject, true);
            } else {
                return responseBodyStr;
            }
        } catch (IOException e) {
            CrashReportManager.INSTANCE.reportException(e, url);
            throw e;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public static String postFormString(String url, HashMap<String, String> params) throws IOException {
        return postFormStringWithRetry(url, params, false);
    }

    /**
     * Form-posting counterpart of getStringWithRetry: it returns the raw body, and reports and
     * rethrows IOException.
     */
    public static String postFormStringWithRetry(String url, HashMap<String, String> params, boolean isRetryed) throws IOException {
        Response response = null;
        try {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            String responseBodyStr = response.body().string();
            if (!isRetryed && isTokenExpired(responseBodyStr, url) && isLoggedIn()) {
                return postFormStringWithRetry(url, params, true);
            } else {
                return responseBodyStr;
            }
        } catch (IOException e) {
            CrashReportManager.INSTANCE.reportException(e, url);
            throw e;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public static <T> T postFormObjectQuietly(String url, HashMap<String, String> params, Class<T> clazz) throws IOException {
        return postFormObjectQuietlyWithRetry(url, params, clazz, false);
    }

    /**
     * Catches every Exception and returns null. It uses GsonUtil.parseJson instead of the shared
     * Gson instance and skips ResponseDataTest.checkResponse.
     */
    public static <T> T postFormObjectQuietlyWithRetry(String url, HashMap<String, String> params, Class<T> clazz, boolean isRetryed) throws IOException {
        Response response = null;
        try {
            FormBody.Builder builder = new FormBody.Builder();
            // Only null is checked here. An empty map simply adds no fields, which gives the same
            // empty form as in the other variants.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            Request request = new Request.Builder()
                    .url(url)
                    .post(builder.build())
                    .build();
            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            String responseBodyString = response.body().string();
            if (!isRetryed && isTokenExpired(responseBodyString, url) && isLoggedIn()) {
                return postFormObjectQuietlyWithRetry(url, params, clazz, true);
            } else {
                return GsonUtil.parseJson(responseBodyString, clazz);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public static BaseResponse getBaseResponse(String url) throws IOException {
        return getBaseResponseWithRetry(url, false);
    }

    /**
     * Parses into BaseResponse. Only IOException is turned into null, so runtime exceptions, such
     * as a null body or a parse error, still propagate despite the catch.
     */
    public static BaseResponse getBaseResponseWithRetry(String url, boolean isRetryed) throws IOException {
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            String responseBodyString = response.body().string();
            if (!isRetryed && isTokenExpired(responseBodyString, url) && isLoggedIn()) {
                return getBaseResponseWithRetry(url, true);
            } else {
                return GsonUtil.parseJson(responseBodyString, BaseResponse.class);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public static <T> GenericResponse<T> getGenericResponse(String url, Type type) throws IOException {
        return getGenericResponseWithRetry(url, type, false);
    }

    /**
     * The caller passes the full generic Type, for example a parameterized GenericResponse type,
     * because the type argument T is erased at runtime. Any Throwable yields null.
     */
    public static <T> GenericResponse<T> getGenericResponseWithRetry(String url, Type type, boolean isRetryed) throws IOException {
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            String responseBodyString = response.body().string();
            if (!isRetryed && isTokenExpired(responseBodyString, url) && isLoggedIn()) {
                return getGenericResponseWithRetry(url, type, true);
            } else {
                // The cast is unchecked. A mismatch between type and T shows up only later, as a
                // ClassCastException where the caller reads the data.
                return (GenericResponse<T>) GsonUtil.getInstance().fromJsonByType(responseBodyString, type);
            }
        } catch (Throwable e) {
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Appends each entry as "/key/value" in HashMap iteration order, which is unspecified, so
     * segment order can differ between maps with the same contents. A null value is appended as
     * the text "null". The passed buffer is modified in place.
     */
    public static String appendParams(StringBuffer stringBuffer, HashMap<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                stringBuffer.append("/");
                stringBuffer.append(key);
                stringBuffer.append("/");
                stringBuffer.append(params.get(key));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Uses the current top activity from ActivitiesManager for the authorization check. A retry
     * happens only when LoginManager reports true.
     */
    public static boolean isLoggedIn() {
        return LoginManager.INSTANCE.checkAuthorization(ActivitiesManager.getTopActivity());
    }
}
