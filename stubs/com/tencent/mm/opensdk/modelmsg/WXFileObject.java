// Stand-in for the WeChat open SDK file object.
package com.tencent.mm.opensdk.modelmsg;

public class WXFileObject implements WXMediaMessage.IMediaObject {
    public String filePath;
    public long contentLengthLimit;
    public void setFilePath(String path) { filePath = path; }
    public void setContentLengthLimit(long limit) { contentLengthLimit = limit; }
}
