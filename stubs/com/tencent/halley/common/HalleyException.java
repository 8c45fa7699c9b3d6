// Stand-in for the downloader SDK's exception.
package com.tencent.halley.common;

public class HalleyException extends Exception {
    public HalleyException(String message) { super(message); }
}
