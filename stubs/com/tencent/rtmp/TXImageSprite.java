// Stand-in for the player SDK's seek-thumbnail sprite: it keeps the URLs; no sprite image is fetched, so there is no thumbnail.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class TXImageSprite {
    private String vttUrl;
    private List<String> imageUrls;

    public TXImageSprite(Context context) { }
    public void setVTTUrlAndImageUrls(String vttUrl, List<String> imageUrls) { this.vttUrl = vttUrl; this.imageUrls = imageUrls; }
    public Bitmap getThumbnail(float seconds) { return null; }
    public void release() { imageUrls = null; }
}
