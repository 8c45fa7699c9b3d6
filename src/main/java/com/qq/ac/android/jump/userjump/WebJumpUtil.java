/*
 * Routes an incoming scheme intent. If the URI path, with its slashes removed, equals
 * "CallUpPage", the value of the scheme_url query parameter is opened as a web page through
 * UIHelper. Any other path sends the user back to the main screen through ComicJumpHelper.
 */
package com.qq.ac.android.jump.userjump;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.jump.ComicJumpHelper;
import com.qq.ac.android.library.common.UIHelper;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class WebJumpUtil {

    /**
     * Single shared instance; the private constructor stops any other from being created.
     */
    public static final WebJumpUtil INSTANCE = new WebJumpUtil();

    public static final String CALL_UP_PAGE = "CallUpPage";

    public static final String SCHEME_URL_KEY = "scheme_url";

    private WebJumpUtil() {}

    public final void handleSchemeIntent(Activity activity, Intent intent) {
        Uri uri = Uri.parse(intent.getData().toString());
        String path = uri.getPath();
        // Every slash is removed, not just the leading one: "/CallUpPage" and "/CallUpPage/" both
        // become "CallUpPage", while "/a/CallUpPage" becomes "aCallUpPage" and falls through to
        // returnToMain.
        String value = path.replace("/", "");
        Set<String> queryKeys = uri.getQueryParameterNames();
        if (Objects.equals(value, CALL_UP_PAGE)) {
            handleQueryParams(activity, uri, queryKeys);
        } else {
            ComicJumpHelper.returnToMain(activity);
        }
    }

    public final void handleQueryParams(Activity activity, Uri uri, Set<String> queryKeys) {
        Map<String, Object> params = new JSONObject();
        String result = "";
        for (String key : queryKeys) {
            String data = uri.getQueryParameter(key);
            if (Objects.equals(key, SCHEME_URL_KEY)) {
                Uri schemeUri = Uri.parse(data);
                for (String schemeKey : schemeUri.getQueryParameterNames()) {
                    params.put(schemeKey, schemeUri.getQueryParameter(schemeKey));
                }
                result = data;
            }
        }
        // When the URI has no scheme_url key, result still holds its initial value when the page
        // is opened.
        UIHelper.openWebPage(activity, result, "");
    }
}
