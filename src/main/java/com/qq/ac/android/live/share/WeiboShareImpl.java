/*
 * Weibo SDK service whose only working method forwards a share to LiveManager; it always reports
 * Weibo as installed, and its create, destroy, result, login and clearEventOutput hooks do
 * nothing.
 */
package com.qq.ac.android.live.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qq.ac.android.live.LiveManager;
import com.tencent.falco.base.libapi.weibosdk.WeiboLoginCallback;
import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareData;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareListener;

public final class WeiboShareImpl implements WeiboSdkInterface {

    public boolean isWeiboInstalled() {
        return true;
    }

    public void clearEventOutput() {
    }

    public void share(Activity activity, WeiboShareData data, WeiboShareListener weiboShareListener) {
        // A null activity or null data drops the share silently, and the listener is not called on
        // either path.
        if (activity != null && data != null) {
            LiveManager.INSTANCE.shareToWeibo(activity, data);
        }

    }

    public void onCreate(Context context) {
    }

    public void onWeiboResult(int requestCode, int resultCode, Intent data) {
    }

    public void login(Activity activity, WeiboLoginCallback callback) {
    }

    public void onDestroy() {
    }
}
