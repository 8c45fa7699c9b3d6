package com.tencent.ilivesdk.avmediaservice;

// Stand-in for the live SDK's interface OnChangeAnchorGearListener (not in the first commit).
public interface OnChangeAnchorGearListener {
}
