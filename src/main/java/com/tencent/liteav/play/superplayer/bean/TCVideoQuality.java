package com.tencent.liteav.play.superplayer.bean;

/**
 * @brife 视频清晰度
 */
public class TCVideoQuality {
    public String levelP; // 分辨率
    public String levelTitle; // 名称

    public long size; // 文件大小
    /**
     * Defaults to -1 until a caller assigns an index.
     */
    public int index = -1;
    public String url;
}
