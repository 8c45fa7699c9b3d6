// Stand-in for the X5 web view extension (absent without an X5 core).
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    void setHorizontalScrollBarEnabled(boolean enabled);
    void setVerticalScrollBarEnabled(boolean enabled);
    Object invokeMiscMethod(String method, Bundle data);
}
