// Stand-in for the WeChat open SDK mini program object.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl, userName, path;
    public int miniprogramType;
}
