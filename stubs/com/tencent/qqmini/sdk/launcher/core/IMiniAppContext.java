// Stand-in for a running mini program's context.
package com.tencent.qqmini.sdk.launcher.core;

import android.app.Activity;

public interface IMiniAppContext {
    Activity getAttachedActivity();
}
