package com.tencent.falco.base.libapi.imageloader;

// Stand-in for the live SDK's interface ImageLoadingListener (not in the first commit).
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, android.view.View view);
    void onLoadingFailed(String imageUri, android.view.View view, String failReason);
    void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage);
    void onLoadingCancelled(String imageUri, android.view.View view);
}
