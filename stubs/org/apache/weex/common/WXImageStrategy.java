// Stand-in for Weex's image load options.
package org.apache.weex.common;

public class WXImageStrategy {
}
