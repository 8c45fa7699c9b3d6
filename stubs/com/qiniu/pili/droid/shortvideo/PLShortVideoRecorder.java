// Stand-in for the short-video SDK's recorder: there is no camera here. prepare reports ready; a section runs
// from beginSection to endSection, its length measured by the clock (reported every 100 ms while it runs);
// deleteLastSection takes the last one off; concatSections writes a plain placeholder clip (a file-type box
// and nothing else) at the record setting's output path and reports success with it.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {
    public static final int ERROR_SETUP_CAMERA_FAILED = 4;
    private static final byte[] PLACEHOLDER_CLIP = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 0};

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Long> sections = new ArrayList<>();
    private PLRecordStateListener stateListener;
    private PLRecordSetting recordSetting;
    private long sectionStart = -1;

    private final Runnable tick = new Runnable() {
        public void run() {
            if (sectionStart < 0) return;
            long length = SystemClock.elapsedRealtime() - sectionStart;
            if (stateListener != null) stateListener.onSectionRecording(length, total() + length, sections.size());
            main.postDelayed(this, 100);
        }
    };

    public void setRecordStateListener(PLRecordStateListener l) { stateListener = l; }
    public void setFocusListener(PLFocusListener l) { }

    /**
     * Only the record setting is kept here; the preview and the camera, microphone, encoder and
     * beauty settings are ignored, while the SDK uses them to open the camera and configure
     * encoding.
     */
    public void prepare(GLSurfaceView preview, PLCameraSetting camera, PLMicrophoneSetting mic, PLVideoEncodeSetting video,
                        PLAudioEncodeSetting audio, PLFaceBeautySetting beauty, PLRecordSetting record) {
        recordSetting = record;
        main.post(() -> { if (stateListener != null) stateListener.onReady(); });
    }

    /**
     * Always false in this stub, unlike the SDK, which rebuilds the recorder from the draft's
     * settings and sections.
     */
    public boolean recoverFromDraft(GLSurfaceView preview, PLDraft draft) { return false; }
    public void resume() { }
    public void pause() { }
    public void destroy() { stateListener = null; sectionStart = -1; main.removeCallbacks(tick); }

    public boolean beginSection() {
        if (sectionStart >= 0 || recordSetting == null || total() >= recordSetting.getMaxRecordDuration()) return false;
        sectionStart = SystemClock.elapsedRealtime();
        main.post(() -> { if (stateListener != null) stateListener.onRecordStarted(); });
        main.postDelayed(tick, 100);
        return true;
    }

    public boolean endSection() {
        if (sectionStart < 0) return false;
        long length = SystemClock.elapsedRealtime() - sectionStart;
        sectionStart = -1;
        main.removeCallbacks(tick);
        sections.add(length);
        long total = total();
        int count = sections.size();
        main.post(() -> {
            if (stateListener == null) return;
            stateListener.onSectionRecording(length, total, count);
            stateListener.onRecordStopped();
            stateListener.onSectionIncreased(length, total, count);
        });
        return true;
    }

    public boolean deleteLastSection() {
        if (sectionStart >= 0 || sections.isEmpty()) return false;
        long length = sections.remove(sections.size() - 1);
        long total = total();
        int count = sections.size();
        main.post(() -> { if (stateListener != null) stateListener.onSectionDecreased(length, total, count); });
        return true;
    }

    public void concatSections(PLVideoSaveListener l) {
        if (l == null) return;
        String path = recordSetting == null ? null : recordSetting.getVideoFilepath();
        boolean written = false;
        if (path != null && !sections.isEmpty() && sectionStart < 0) {
            new File(path).getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(PLACEHOLDER_CLIP);
                written = true;
            } catch (Exception ignored) {
                // reported below as a failed save
            }
        }
        boolean saved = written;
        main.post(() -> { if (saved) l.onSaveVideoSuccess(path); else l.onSaveVideoFailed(-1); });
    }

    /**
     * Each of these does nothing in this stub, whereas the SDK applies it to the live camera or
     * recording.
     */
    public void switchCamera(PLCameraSetting.CAMERA_FACING_ID id) { }
    public void manualFocus(int focusWidth, int focusHeight, int x, int y) { }
    public void setExposureCompensation(int value) { }
    public void setBuiltinFilter(String name) { }
    public void setRecordSpeed(double speed) { }
    public void setMusicFile(String path) { }
    public void mute(boolean mute) { }

    private long total() {
        long total = 0;
        for (long s : sections) total += s;
        return total;
    }
}
