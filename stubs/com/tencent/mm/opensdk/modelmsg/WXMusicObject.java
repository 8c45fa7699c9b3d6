// Stand-in for the WeChat open SDK music object.
package com.tencent.mm.opensdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl, musicDataUrl;
}
