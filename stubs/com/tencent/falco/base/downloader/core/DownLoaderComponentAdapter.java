package com.tencent.falco.base.downloader.core;

// Stand-in for the live SDK's interface DownLoaderComponentAdapter (not in the first commit).
public interface DownLoaderComponentAdapter {
}
