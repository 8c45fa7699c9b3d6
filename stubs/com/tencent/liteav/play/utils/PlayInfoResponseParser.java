// Stand-in for the player kit's play-info parser: reads the parts of a play-info JSON reply that the kit uses.
package com.tencent.liteav.play.utils;

import com.tencent.liteav.play.superplayer.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.play.superplayer.bean.TCPlayInfoStream;
import com.tencent.liteav.play.superplayer.bean.TCPlayKeyFrameDescInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PlayInfoResponseParser {
    private final JSONObject json;

    public PlayInfoResponseParser(JSONObject json) { this.json = json == null ? new JSONObject() : json; }

    private static TCPlayInfoStream stream(JSONObject o) {
        if (o == null) return null;
        TCPlayInfoStream s = new TCPlayInfoStream();
        s.url = o.optString("url", null);
        s.width = o.optInt("width");
        s.height = o.optInt("height");
        s.size = o.optInt("size");
        s.duration = o.optInt("duration");
        s.bitrate = o.optInt("bitrate");
        s.definition = o.optInt("definition");
        return s;
    }

    private JSONObject videoInfo() { return json.optJSONObject("videoInfo"); }

    public TCPlayInfoStream getMasterPlayList() { return videoInfo() == null ? null : stream(videoInfo().optJSONObject("masterPlayList")); }

    public TCPlayInfoStream getSource() { return videoInfo() == null ? null : stream(videoInfo().optJSONObject("sourceVideo")); }

    public LinkedHashMap<String, TCPlayInfoStream> getTranscodePlayList() {
        LinkedHashMap<String, TCPlayInfoStream> out = new LinkedHashMap<>();
        JSONArray a = videoInfo() == null ? null : videoInfo().optJSONArray("transcodeList");
        for (int i = 0; a != null && i < a.length(); i++) {
            TCPlayInfoStream s = stream(a.optJSONObject(i));
            if (s != null) out.put(String.valueOf(s.definition), s);
        }
        return out;
    }

    public String getDefaultVideoClassification() {
        JSONObject p = json.optJSONObject("playerInfo");
        return p == null ? null : p.optString("defaultVideoClassification", null);
    }

    public TCPlayImageSpriteInfo getImageSpriteInfo() {
        JSONObject o = json.optJSONObject("imageSpriteInfo");
        JSONArray list = o == null ? null : o.optJSONArray("imageSpriteList");
        JSONObject last = list == null || list.length() == 0 ? null : list.optJSONObject(list.length() - 1);
        if (last == null) return null;
        TCPlayImageSpriteInfo info = new TCPlayImageSpriteInfo();
        info.webVttUrl = last.optString("webVttUrl", null);
        info.imageUrls = new ArrayList<>();
        JSONArray urls = last.optJSONArray("imageUrls");
        for (int i = 0; urls != null && i < urls.length(); i++) info.imageUrls.add(urls.optString(i));
        return info;
    }

    public List<TCPlayKeyFrameDescInfo> getKeyFrameDescInfos() {
        JSONObject o = json.optJSONObject("keyFrameDescInfo");
        JSONArray a = o == null ? null : o.optJSONArray("keyFrameDescList");
        if (a == null) return null;
        List<TCPlayKeyFrameDescInfo> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject k = a.optJSONObject(i);
            TCPlayKeyFrameDescInfo d = new TCPlayKeyFrameDescInfo();
            d.content = k.optString("content");
            d.time = k.optLong("timeOffset") / 1000f;
            out.add(d);
        }
        return out;
    }
}
