// Stand-in for Weex's image quality.
package org.apache.weex.dom;

public enum WXImageQuality { ORIGINAL, LOW, NORMAL, HIGH, AUTO }
