package com.tencent.falco.base.wxsdk.request;

// Stand-in for the live SDK's class BitmapAsyncTask (not in the first commit).
public class BitmapAsyncTask {
    public static interface OnBitmapListener {
        void onSuccess(android.graphics.Bitmap bitmap);
        void onException(Exception e);
    }
    public BitmapAsyncTask(String s, com.tencent.falco.base.wxsdk.request.BitmapAsyncTask.OnBitmapListener onBitmapListener) {}
    public void execute() {}
}
