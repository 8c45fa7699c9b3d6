// Tiny JSON helper of the stand-in API server (server.ApiServer): builds the response envelopes the
// app's ApiResponse/BaseResponse/ComicApiResponse read (error_code 2 = success, msg, data).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

final class J {
    static final Gson GSON = new Gson();

    /** An object from key, value pairs; values go through gson. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray a(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject ok() {
        return o("error_code", 2, "msg", "ok");
    }

    static JsonObject ok(Object data) {
        JsonObject o = ok();
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** Success with the given members at the top level (responses without a data field). */
    static JsonObject top(Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("error_code", 2);
        o.addProperty("msg", "ok");
        return o;
    }

    static JsonObject fail(int code, String msg) {
        return o("error_code", code, "msg", msg);
    }

    /** Copy of o with the given pairs added or replaced. */
    static JsonObject with(JsonObject o, Object... kv) {
        JsonObject c = o.deepCopy();
        for (int i = 0; i + 1 < kv.length; i += 2) c.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return c;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
