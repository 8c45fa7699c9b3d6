/*
 * Builds an orthographic projection that keeps the content's width-to-height ratio inside the
 * view, either letterboxing it (FIT, the default) or cropping it to fill the view (FULL).
 */
package com.qiniu.pili.droid.shortvideo.gl.core.matrix;

import android.opengl.Matrix;

public class AspectRatioMatrix extends ScalableMatrix {

    public enum ScaleMode {
        FULL, FIT
    }

    private ScaleMode scaleMode = ScaleMode.FIT;

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        updateMatrix();
    }

    @Override
    public void updateMatrix() {
        // Until all four sizes are nonzero the matrix keeps its previous value, which starts as
        // identity.
        if (viewWidth == 0 || viewHeight == 0 || contentWidth == 0 || contentHeight == 0) {
            return;
        }

        float videoRatio = contentWidth * 1.0f / contentHeight;
        float viewRatio = viewWidth * 1.0f / viewHeight;

        if (scaleMode == ScaleMode.FIT) {
            // An ortho half-extent r on an axis scales the quad by 1/r on that axis. With a 1.0
            // view and 2.0 content, y spans ±2, so the quad is half as tall.
            if (viewRatio < videoRatio) {
                Matrix.orthoM(matrix, 0,
                        -1.0f, 1.0f,
                        -videoRatio / viewRatio,
                        videoRatio / viewRatio,
                        -1.0f, 1.0f);
            } else {
                // Here the content is narrower than the view: a 1.0 view with 0.5 content gives x
                // from -2 to 2, so the quad fills half the width.
                Matrix.orthoM(matrix, 0,
                        -viewRatio / videoRatio,
                        viewRatio / videoRatio,
                        -1f,
                        1.0f,
                        -1, 1);
            }
        } else {
            if (viewRatio < videoRatio) {
                // FULL inverts FIT, so the half-extent drops below 1 and the quad overflows one
                // axis and is cropped. A 0.5 view with 1.0 content gives x of ±0.5, so the quad is
                // twice the view width.
                Matrix.orthoM(matrix, 0,
                        -viewRatio / videoRatio,
                        viewRatio / videoRatio,
                        -1.0f,
                        1.0f,
                        -1.0f, 1.0f);

            } else {
                Matrix.orthoM(matrix, 0,
                        -1.0f, 1.0f,
                        -videoRatio / viewRatio,
                        videoRatio / viewRatio,
                        -1.0f, 1.0f);
            }
        }
    }
}
