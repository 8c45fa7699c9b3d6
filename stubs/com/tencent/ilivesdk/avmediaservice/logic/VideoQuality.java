package com.tencent.ilivesdk.avmediaservice.logic;

// Stand-in for the live SDK's quality state of the played video.
public enum VideoQuality {
    OK, CATON
}
