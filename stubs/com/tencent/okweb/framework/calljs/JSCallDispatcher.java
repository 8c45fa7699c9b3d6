package com.tencent.okweb.framework.calljs;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the web framework's answer to a page's JS call: calls the page's callback with a JSON result
// ({code, data}, or the old flat form with the result keys beside code).
public class JSCallDispatcher {
    private final IJsSender sender;
    private String callback;
    private int errCode;
    private boolean oldFunc;
    private final JSONObject result = new JSONObject();

    private JSCallDispatcher(IJsSender sender) {
        this.sender = sender;
    }

    public static JSCallDispatcher with(IJsSender sender) { return new JSCallDispatcher(sender); }
    public JSCallDispatcher callback(String callback) { this.callback = callback; return this; }
    public JSCallDispatcher errCode(int code) { errCode = code; return this; }
    public JSCallDispatcher useOldFunc(boolean old) { oldFunc = old; return this; }

    public JSCallDispatcher addResultKV(String key, Object value) {
        try {
            result.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public void dispatcher() {
        if (sender == null || callback == null || callback.isEmpty()) return;
        try {
            JSONObject json = oldFunc ? new JSONObject(result.toString()) : new JSONObject().put("data", result);
            json.put(oldFunc ? "retcode" : "code", errCode);
            sender.sendJs("javascript:" + callback + "(" + json + ")");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
