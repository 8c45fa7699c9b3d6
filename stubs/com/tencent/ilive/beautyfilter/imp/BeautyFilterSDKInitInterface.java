package com.tencent.ilive.beautyfilter.imp;

import android.content.Context;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.ilive.beautyfilter.resloader.ResLoadListener;

// Stand-in for the live SDK's start-up of the beauty filter engine: fetches its resources, then reports.
public interface BeautyFilterSDKInitInterface {
    void asyncInitSdk(Context context, DownLoaderInterface downLoader, ResLoadListener listener);
    void syncInitSDK(Context context, String lutPath, String modelPath, String soPath);
}
