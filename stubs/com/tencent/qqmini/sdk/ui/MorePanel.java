// Stand-in for the mini-program "more" panel: there is no mini-program runtime to show it in.
package com.tencent.qqmini.sdk.ui;

import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;

public class MorePanel {
    public static void show(IMiniAppContext context) { }
}
