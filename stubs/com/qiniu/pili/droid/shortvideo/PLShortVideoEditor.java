// Stand-in for the short-video SDK's editor: there is no video decoder/encoder here, so playback shows nothing;
// a save, in place of rendering, copies the source clip to the destination as it is (range, speed, filter,
// watermark and music left out) and reports success with the destination, or failure if the copy fails.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PLShortVideoEditor {
    private final GLSurfaceView preview;
    private PLVideoEditSetting setting;
    private PLVideoSaveListener saveListener;

    public PLShortVideoEditor(GLSurfaceView preview) { this.preview = preview; }

    public void setVideoEditSetting(PLVideoEditSetting s) { setting = s; }
    public void setVideoSaveListener(PLVideoSaveListener l) { saveListener = l; }
    public long getDurationMs() { return setting == null || setting.getSourceFilepath() == null ? 0 : new PLMediaFile(setting.getSourceFilepath()).getDurationMs(); }
    public void setDisplayMode(PLDisplayMode mode) { }
    public void setPlaybackLoop(boolean loop) { }
    public void startPlayback() { }
    public void startPlayback(PLVideoFilterListener l) { }
    public void pausePlayback() { }
    public void resumePlayback() { }
    public void stopPlayback() { }
    public void seekTo(int ms) { }
    public void setSpeed(double speed, boolean keepAudioPitch) { }
    public void setVideoRange(long startMs, long endMs) { }
    public void setBuiltinFilter(String name) { }
    public void setWatermark(PLWatermarkSetting w) { }
    public void setAudioMixFile(String path) { }
    public void setAudioMixFileRange(long startMs, long endMs) { }
    public void setAudioMixLooping(boolean loop) { }
    public void setAudioMixVolume(float fg, float bg) { }
    public void save() { save(null); }
    public void save(PLVideoFilterListener l) {
        PLVideoSaveListener listener = saveListener;
        if (listener == null) return;
        String source = setting == null ? null : setting.getSourceFilepath(), dest = setting == null ? null : setting.getDestFilepath();
        preview.post(() -> {
            try {
                Files.copy(new File(source).toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                listener.onSaveVideoFailed(-1);
                return;
            }
            listener.onSaveVideoSuccess(dest);
        });
    }
}
