// Stand-in for the crash report SDK's crash listener.
package com.tencent.feedback.eup;

public interface CrashHandleListener {
    byte[] getCrashExtraData(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack, int nativeSicode, long crashTime);
    String getCrashExtraMessage(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack, int nativeSicode, long crashTime);
    boolean onCrashHandleEnd(boolean isNativeCrashed);
    void onCrashHandleStart(boolean isNativeCrashed);
    boolean onCrashSaving(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack, int nativeSicode, long crashTime, String extra1, String extra2, String extra3, String extra4);
}
