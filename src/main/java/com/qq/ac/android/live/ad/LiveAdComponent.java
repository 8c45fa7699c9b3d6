/*
 * Declares the room UI component that draws an ad picture with its extra JSON data.
 */
package com.qq.ac.android.live.ad;

import com.google.gson.JsonObject;
import com.tencent.ilive.uicomponent.UIOuter;

public interface LiveAdComponent extends UIOuter {
    void showAd(String picUrl, JsonObject extra);
}
