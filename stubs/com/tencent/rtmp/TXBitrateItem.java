// Stand-in for one bitrate of a stream.
package com.tencent.rtmp;

public class TXBitrateItem {
    public int index, width, height, bitrate;
}
