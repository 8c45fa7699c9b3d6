// Stand-in for the downloader SDK's task priorities.
package com.tencent.halley.downloader;

public enum DownloaderTaskPriority { LOW, NORMAL, HIGH, URGENT }
