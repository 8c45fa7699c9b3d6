package com.tencent.falco.base.libapi.imageloader;

// Stand-in for the live SDK's interface ImageLoaderInterface (not in the first commit).
public interface ImageLoaderInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void loadImage(String s, com.tencent.falco.base.libapi.imageloader.DisplayImageOptions displayImageOptions, com.tencent.falco.base.libapi.imageloader.ImageLoadingListener imageLoadingListener);
    void displayImage(Object o, android.widget.ImageView imageView);
    void displayImage(String s, android.widget.ImageView imageView, com.tencent.falco.base.libapi.imageloader.DisplayImageOptions displayImageOptions);
    void loadImage(String s, Object o);
    android.graphics.Bitmap loadImageSync(String url, com.tencent.falco.base.libapi.imageloader.DisplayImageOptions displayImageOptions);
}
