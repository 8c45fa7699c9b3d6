// Stand-in for Weex's render strategy.
package org.apache.weex.common;

public enum WXRenderStrategy { APPEND_ASYNC, APPEND_ONCE }
