package com.tencent.falco.base.libapi.imageloader;

// Stand-in for the live SDK's interface ImageLoaderInterface (not in the first commit).
public interface ImageLoaderInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void loadImage(java.lang.String s, com.tencent.falco.base.libapi.imageloader.DisplayImageOptions displayImageOptions, com.tencent.falco.base.libapi.imageloader.ImageLoadingListener imageLoadingListener);
    void displayImage(java.lang.Object o, android.widget.ImageView imageView);
    void displayImage(java.lang.String s, android.widget.ImageView imageView, com.tencent.falco.base.libapi.imageloader.DisplayImageOptions displayImageOptions);
    void loadImage(java.lang.String s, java.lang.Object o);
    boolean loadImageSync(java.lang.CharSequence charSequence, com.tencent.falco.base.libapi.imageloader.DisplayImageOptions displayImageOptions);
}
