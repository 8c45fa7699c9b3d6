// Stand-in for the PAG animation view: draws nothing; play() runs the listeners' start and end at once.
package org.libpag;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends TextureView {
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private PAGFile file;
    private double progress;

    // not opaque: a TextureView that is never given frames would otherwise paint its whole area over
    // the views beneath it (a rank header, the classify page's selected tag)
    public PAGView(Context context) { super(context); setOpaque(false); }

    public void addListener(Animator.AnimatorListener l) { listeners.add(l); }
    public void setFile(PAGFile f) { file = f; progress = 0; }
    public PAGFile getFile() { return file; }
    public boolean flush() { return false; }

    public void play() {
        post(() -> {
            for (Animator.AnimatorListener l : new ArrayList<>(listeners)) l.onAnimationStart(null);
            progress = 1;
            for (Animator.AnimatorListener l : new ArrayList<>(listeners)) l.onAnimationEnd(null);
        });
    }

    public void stop() { }
    public double getProgress() { return progress; }
    public void setProgress(double p) { progress = p; }
    public void setCacheEnabled(boolean enable) { }
    public void setCacheScale(float scale) { }
    public void setMatrix(Matrix matrix) { }
    public void setMaxFrameRate(float rate) { }
    public void setRepeatCount(int count) { }
    public void setScaleMode(int mode) { }
    public void setTextData(int index, PAGText text) { }
}
