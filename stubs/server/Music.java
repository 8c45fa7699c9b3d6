// Routes of the stand-in API server (server.ApiServer) for making videos: the music a video can be set to,
// grouped by the catalogue's modules, and the recommended part of it; each track's file (music/<id>.mp3)
// is one small placeholder, music.mp3 (about a second of silence).
package server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.J.a;
import static server.J.o;
import static server.J.ok;
import static server.J.s;

final class Music {
    private Music() {
    }

    static void register(Map<String, Function<ApiServer.Req, JsonObject>> r, Data d) {
        r.put("Community/getVideoMusic", q -> {
            Map<String, List<JsonObject>> modules = new LinkedHashMap<>();
            for (JsonObject m : d.list("music")) modules.computeIfAbsent(s(m, "module"), k -> new ArrayList<>()).add(bean(d, m));
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : modules.entrySet()) list.add(o("module_name", e.getKey(), "data", a(e.getValue())));
            return J.top("list", a(list));
        });
        r.put("Community/getRecommendMusic", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : d.list("music")) if (m.has("recommend") && m.get("recommend").getAsBoolean()) list.add(bean(d, m));
            return ok(a(list));
        });
    }

    /** The file of a catalogue track, named as its music_url names it ("<id>.mp3"); null for any other name. */
    static byte[] file(Data d, String name) throws IOException {
        for (JsonObject m : d.list("music")) if (name.equals(s(m, "music_id") + ".mp3")) return Files.readAllBytes(new File(d.dir, "music.mp3").toPath());
        return null;
    }

    /** A track in the shape of the app's Music. */
    static JsonObject bean(Data d, JsonObject m) {
        return o("music_url", d.base + "music/" + s(m, "music_id") + ".mp3", "music_name", s(m, "music_name"), "singer", s(m, "singer"), "cover_url", s(m, "cover_url"),
                "startTime", 0, "endTime", J.i(m, "seconds") * 1000, "type", 0);
    }
}
