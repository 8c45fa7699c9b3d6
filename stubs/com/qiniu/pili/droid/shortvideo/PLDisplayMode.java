// Stand-in for the short-video SDK's display modes.
package com.qiniu.pili.droid.shortvideo;

public enum PLDisplayMode { FULL, FIT }
