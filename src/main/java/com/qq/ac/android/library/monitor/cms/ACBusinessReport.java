/*
 * Holds a business report's url and content. ACBusinessMonitor reads content separately as the
 * business code, while toString renders only the url as JSON for the extend field.
 */
package com.qq.ac.android.library.monitor.cms;

import org.json.JSONObject;

public final class ACBusinessReport {
    public String url;
    public String content;

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The try is needed because JSONObject.put declares a checked JSONException, which rethrow
        // then passes on unwrapped.
        try {
            JSONObject json = new JSONObject();
            json.put("url", this.url);
            String string = json.toString();
            return string;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 原样抛出受检异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
