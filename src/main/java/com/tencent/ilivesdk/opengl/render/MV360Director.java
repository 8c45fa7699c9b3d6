/*
 * Controls the camera for a 360-degree sphere render: touch drags and gyroscope readings add
 * pending angle deltas, and each draw turns them into a rotation. shot draws once for type 102
 * (single view) or twice for 103 (side by side), each time building model, view and projection
 * matrices and loading MV and MVP into the program's uniforms before drawObject.
 * updateProjection(width, height) sets a perspective projection from the view size, while setType
 * replaces it with a frustum from the last stored aspect. The handlers only add deltas; vrcontroll
 * adds them to the total angles and clears them, so input between two frames is applied once.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

public class MV360Director extends AbsMVDirector {
    private static final String TAG = "Render|MV360Director";
    /**
     * Vertical field of view in degrees for a square or portrait view; landscape views scale it in
     * updateProjection.
     */
    private final float degreeFovY;
    private float mPreviousX;
    private float mPreviousY;
    private float mDeltaX;
    private float mDeltaY;
    /**
     * Drag deltas are divided by density and then by sDamping, so a 100-pixel drag at density 2
     * turns the view by 100 / 2 / 5 = 10 degrees.
     */
    private final static float sDensity = Resources.getSystem().getDisplayMetrics().density;
    private static final float sDamping = 5f;
    private static final float mEyeOffset = 2.0f;

    /**
     * Matrix arrays are allocated once and overwritten on every frame.
     */
    private float[] mModelMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    private float[] mMVMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];

    private float mEyeZ = 0f;
    private float mAngle = 0f;
    /**
     * Last aspect ratio, used by setType; 1.5 applies if setType runs before any updateProjection.
     */
    private float mRatio = 1.5f;
    /**
     * Near clipping plane; both projection builders use a far plane of 500.
     */
    private float mNear = 0.8f;

    private float[] mCurrentRotation = new float[16];
    private float[] mAccumulatedRotation = new float[16];
    private float[] mTemporaryMatrix = new float[16];

    private float mTotalAngleX = 0f;
    /**
     * Vertical angle, clamped to [-90, 90] in vrcontroll; resetOrientation() sets it to 0.
     */
    private float mTotalAngleY = -90.0f;

    private boolean mFullScreen = false;
    private int mType = 102;

    public MV360Director() {
        degreeFovY = 110;
        initCamera();
        initModel();
    }

    private void initCamera() {
        updateCameraDistance(mEyeZ);
    }

    private void initModel() {
        Matrix.setIdentityM(mAccumulatedRotation, 0);
        updateModelRotate(mAngle);
    }

    @Override
    public void updateProjection(int width, int height) {
        float ratio = width * 1.0f / height;
        mRatio = ratio;
        // 102: single view, 103: side-by-side view
        float leftRatio = mType == 102 ? ratio : ratio / 2;
        if (ratio <= 1) {
            updateProjection(leftRatio, degreeFovY);
        } else {
            // Landscape scales the FOV by height/width: 1920x1080 gives 110 / 1920 * 1080 = 61.875
            // degrees.
            updateProjection(leftRatio, degreeFovY / width * height);
        }
    }

    @Override
    public void shot(MVRenderProgram program, int width, int height) {
        if (mType == 102) {
            shotOneEye(program, 0, 0, width, height, 0f);
        } else if (mType == 103) {
            // Integer split: a width of 1081 gives 540 for each half, and the second eye is given
            // a start of 541.
            int halfWidth = width / 2;
            shotOneEye(program, 0, 0, halfWidth, height, -1);
            shotOneEye(program, halfWidth + 1, 0, halfWidth, height, 1);
        }
    }

    @Override
    public void shot(MVRenderProgramOES program, int width, int height) {
        if (mType == 102) {
            shotOneEye(program, 0, 0, width, height, 0f);
        } else if (mType == 103) {
            int halfWidth = width / 2;
            shotOneEye(program, 0, 0, halfWidth, height, -1);
            shotOneEye(program, halfWidth + 1, 0, halfWidth, height, 1);
        }
    }

    /**
     * Recomputes the projection only when the type changes, using frustumM in place of the
     * perspective set by updateProjection(width, height).
     */
    public void setType(int type) {
        if (mType == type) {
            return;
        }
        mType = type;
        // With mRatio 1.5 and type 103 this gives 0.75, so the frustum spans -0.375 to 0.375
        // horizontally and -0.5 to 0.5 vertically at the near plane.
        float ratio = mType == 102 ? mRatio : mRatio / 2;
        updateProjectionNear(ratio);
    }

    @Override
    public void resetOrientation() {
        mTotalAngleY = 0f;
        mTotalAngleX = 0f;
    }

    @Override
    public void resetOrientation(float angleX, float angleY) {
        mTotalAngleY = angleY;
        mTotalAngleX = angleX;
    }

    /**
     * key_down时，记录当时的触摸坐标点
     * key_move时，记录触摸点按下到移动过程中的偏移量
     */
    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // A null event is not consumed.
        if (event == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Down, up and other actions only record the position, so the first move after a press
        // measures from the press point.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaXitem = 0f;
            float deltaYitem = 0f;
            if (x != mPreviousX) {
                deltaXitem = (x - mPreviousX) / sDensity / sDamping;
            }
            if (y != mPreviousY) {
                deltaYitem = (y - mPreviousY) / sDensity / sDamping;
            }

            // 避免刚下去就跳了
            if (mPreviousX != -1 && mPreviousY != -1) {
                // Deltas are subtracted, so dragging right lowers the horizontal angle; they add
                // up until the next frame's vrcontroll.
                mDeltaX -= deltaXitem;
                mDeltaY -= deltaYitem;
            }
        }
        mPreviousX = x;
        mPreviousY = y;
        return true;
    }

    @Override
    public boolean handleGyroscopeEvent(float sensitivityX, float sensitivityY) {
        // In full screen the axes swap: the horizontal change comes from sensitivityY and the
        // vertical from the negated sensitivityX.
        mDeltaX -= mFullScreen ? sensitivityY : sensitivityX;
        mDeltaY -= mFullScreen ? -sensitivityX : sensitivityY;
        return true;
    }

    @Override
    public void fullScreen(boolean isFullScreen) {
        mFullScreen = isFullScreen;
    }

    private void updateProjection(float ratio, float degreeFov) {
        Matrix.perspectiveM(mProjectionMatrix, 0, degreeFov, ratio, mNear, 500);
    }

    private void updateProjectionNear(float ratio) {
        Matrix.frustumM(mProjectionMatrix, 0, -ratio / 2.0f, ratio / 2.0f, -0.5f, 0.5f, mNear, 500f);
    }

    private void shotOneEye(MVRenderProgram program, int x, int y, int width, int height, float direction) {
        // Model is reset and then set to the current rotation, so the rotation from initModel is
        // replaced every frame.
        Matrix.setIdentityM(mModelMatrix, 0);
        // In side-by-side mode this runs twice per shot; the second call finds the deltas already
        // cleared, so both eyes get the same rotation.
        vrcontroll();
        Matrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mCurrentRotation, 0);
        System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);
        // Replaces the look-at matrix from updateCameraDistance with a plain shift of direction
        // (-1, 0 or 1) along X for the eye.
        Matrix.setIdentityM(mViewMatrix, 0);
        Matrix.translateM(mViewMatrix, 0, direction, 0.0f, 0.0f);

        Matrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

        // MV = view * model and MVP = projection * MV; both go to the program untransposed, in the
        // column-major order Android Matrix uses.
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVMatrix, 0);

        GLES20.glUniformMatrix4fv(program.getMVMatrixHandle(), 1, false, mMVMatrix, 0);
        GLES20.glUniformMatrix4fv(program.getMVPMatrixHandle(), 1, false, mMVPMatrix, 0);

        program.drawObject();
    }

    private void shotOneEye(MVRenderProgramOES program, int x, int y, int width, int height, float direction) {
        // Same steps as the MVRenderProgram version, for MVRenderProgramOES.
        Matrix.setIdentityM(mModelMatrix, 0);
        vrcontroll();
        Matrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mCurrentRotation, 0);
        System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);
        Matrix.setIdentityM(mViewMatrix, 0);
        Matrix.translateM(mViewMatrix, 0, direction, 0.0f, 0.0f);

        Matrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVMatrix, 0);

        GLES20.glUniformMatrix4fv(program.getMVMatrixHandle(), 1, false, mMVMatrix, 0);
        GLES20.glUniformMatrix4fv(program.getMVPMatrixHandle(), 1, false, mMVPMatrix, 0);

        program.drawObject();
    }

    /**
     * Puts the camera at (0, 0, eyeZ) looking toward (0, 0, -15) with Y up.
     */
    private void updateCameraDistance(float eyeZ) {
        mEyeZ = eyeZ;
        final float eyeX = 0.0f;
        final float eyeY = 0.0f;

        // We are looking toward the distance
        final float lookX = 0.0f;
        final float lookY = 0.0f;
        final float lookZ = -15f;

        // Set our up vector. This is where our head would be pointing were we
        // holding the camera.
        final float upX = 0.0f;
        final float upY = 1.0f;
        final float upZ = 0.0f;

        Matrix.setIdentityM(mViewMatrix, 0);
        Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, mEyeZ, lookX, lookY, lookZ, upX, upY, upZ);
    }

    /**
     * Sets the model matrix to a rotation of angle degrees about the Y axis.
     */
    private void updateModelRotate(float angle) {
        mAngle = angle;
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.setRotateM(mModelMatrix, 0, mAngle, 0f, 1f, 0f);
    }

    /**
     * Applies pending deltas, clamps the vertical angle (for example -80 plus a delta of -20 gives
     * -90), then clears the deltas so each input is used once.
     */
    private void vrcontroll() {
        Matrix.setIdentityM(mCurrentRotation, 0);
        mTotalAngleX += mDeltaX;
        mTotalAngleY += mDeltaY;
        mTotalAngleY = Math.max(-90, mTotalAngleY);
        mTotalAngleY = Math.min(90, mTotalAngleY);

        // First rotates about Y by the horizontal angle, then tilts about a horizontal axis that
        // follows it: (1, 0, 0) at 0 degrees, close to (0, 0, 1) at 90 degrees.
        Matrix.rotateM(mCurrentRotation, 0, mTotalAngleX, 0f, 1f, 0f);
        Matrix.rotateM(mCurrentRotation, 0, mTotalAngleY, (float) Math.cos(mTotalAngleX / 180 * Math.PI), 0f, (float) Math.sin(mTotalAngleX / 180 * Math.PI));

        mDeltaX = 0;
        mDeltaY = 0;
    }

}
