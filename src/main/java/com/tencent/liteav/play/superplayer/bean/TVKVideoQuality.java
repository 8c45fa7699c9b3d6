/*
 * Extends the video quality record with a definition-type string.
 */
package com.tencent.liteav.play.superplayer.bean;

public class TVKVideoQuality extends TCVideoQuality {
    // 清晰度类型
    public String mDefn;
}
