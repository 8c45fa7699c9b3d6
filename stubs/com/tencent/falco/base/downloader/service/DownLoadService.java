package com.tencent.falco.base.downloader.service;

// Stand-in for the live SDK's class DownLoadService (not in the first commit).
public class DownLoadService {
}
