package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's interface BarrageComponentAdapter (not in the first commit).
public interface BarrageComponentAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoader();
    org.json.JSONObject getBarageConfig();
}
