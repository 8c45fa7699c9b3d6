// Stand-in for the X5 settings extension (absent without an X5 core).
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebSettingsExtension {
    void setContentCacheEnable(boolean enable);
}
