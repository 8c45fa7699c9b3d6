// Stand-in for the short-video SDK's focus listener.
package com.qiniu.pili.droid.shortvideo;

public interface PLFocusListener {
    void onManualFocusStart(boolean result);
    void onManualFocusStop(boolean result);
    void onManualFocusCancel();
    void onAutoFocusStart();
    void onAutoFocusStop();
}
