// Stand-in for the "more" panel's selection listener.
package com.tencent.qqmini.sdk.launcher.ui;

public interface OnMoreItemSelectedListener {
}
