// Stand-in for the downloader SDK's entry point: hands out the one downloader.
package com.tencent.halley;

import com.tencent.halley.downloader.Downloader;

public class HalleyAgent {
    private static final Downloader DOWNLOADER = new Downloader();
    public static Downloader getDownloader(HalleyInitParam param) { return DOWNLOADER; }
}
