// Stand-in for the X5 resource error.
package com.tencent.smtt.export.external.interfaces;

/**
 * Holds the code and text copied from the system error.
 */
public class WebResourceError {
    private final int code;
    private final CharSequence description;
    public WebResourceError(int code, CharSequence description) { this.code = code; this.description = description; }
    public int getErrorCode() { return code; }
    public CharSequence getDescription() { return description; }
}
