// Stand-in for Weex's JS callback.
package org.apache.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
    void invokeAndKeepAlive(Object data);
}
