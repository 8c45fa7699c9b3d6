/*
 * Crop callbacks: told when cropping starts and when the cropped image is saved to a path.
 */
package com.qq.ac.android.view.interfacev;

public interface IBitmapCutting {
    void onCropSaved(String path);

    void onCropStart();
}
