// Stand-in for the short-video SDK's recorder: there is no camera recorder here, so prepare reports an error and no section starts.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class PLShortVideoRecorder {
    public static final int ERROR_SETUP_CAMERA_FAILED = 4;

    private PLRecordStateListener stateListener;

    public void setRecordStateListener(PLRecordStateListener l) { stateListener = l; }
    public void setFocusListener(PLFocusListener l) { }

    public void prepare(GLSurfaceView preview, PLCameraSetting camera, PLMicrophoneSetting mic, PLVideoEncodeSetting video,
                        PLAudioEncodeSetting audio, PLFaceBeautySetting beauty, PLRecordSetting record) {
        if (stateListener != null) preview.post(() -> { if (stateListener != null) stateListener.onError(ERROR_SETUP_CAMERA_FAILED); });
    }

    public boolean recoverFromDraft(GLSurfaceView preview, PLDraft draft) { return false; }
    public void resume() { }
    public void pause() { }
    public void destroy() { stateListener = null; }
    public boolean beginSection() { return false; }
    public boolean endSection() { return false; }
    public boolean deleteLastSection() { return false; }
    public void concatSections(PLVideoSaveListener l) { if (l != null) l.onSaveVideoFailed(-1); }
    public void switchCamera(PLCameraSetting.CAMERA_FACING_ID id) { }
    public void manualFocus(int focusWidth, int focusHeight, int x, int y) { }
    public void setExposureCompensation(int value) { }
    public void setBuiltinFilter(String name) { }
    public void setRecordSpeed(double speed) { }
    public void setMusicFile(String path) { }
    public void mute(boolean mute) { }
}
