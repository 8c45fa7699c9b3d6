package com.tencent.falco.base.downloader;

// Stand-in for the live SDK's interface DownLoaderComponentAdapter (not in the first commit).
public interface DownLoaderComponentAdapter {
}
