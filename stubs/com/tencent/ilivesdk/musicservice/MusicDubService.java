package com.tencent.ilivesdk.musicservice;

// Stand-in for the live SDK's class MusicDubService (not in the first commit).
public class MusicDubService {
}
