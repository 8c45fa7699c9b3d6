// Stand-in for BindingX's Weex plugin: there is no Weex engine to register with.
package com.alibaba.android.bindingx.plugin.weex;

import org.apache.weex.common.WXException;

public class BindingX {
    public static void register() throws WXException { }
}
