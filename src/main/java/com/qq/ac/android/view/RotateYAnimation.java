/*
 * Rotates a view about the Y axis through its centre, moving linearly from one angle to the other
 * as the animation progresses.
 */
package com.qq.ac.android.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view around its vertical centre line from one angle to another (in degrees).
 */
public class RotateYAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;

    public RotateYAnimation(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot comes from the animated view's own size: a 200x100 view pivots at (100, 50).
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // Going from 0 to 90 degrees, interpolatedTime 0.5 turns the view 45 degrees; save and
        // restore keep each frame's rotation from adding up.
        camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotates about the origin, so the centre is moved there first and moved back
        // afterwards.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
