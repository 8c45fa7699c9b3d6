package com.tencent.falco.base.libapi.music;

// Stand-in for the live SDK's interface MusicDubInterface (not in the first commit).
public interface MusicDubInterface {
}
