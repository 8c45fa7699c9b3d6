// Stand-in for Weex's checked exception.
package org.apache.weex.common;

public class WXException extends Exception {
    public WXException(String message) { super(message); }
}
