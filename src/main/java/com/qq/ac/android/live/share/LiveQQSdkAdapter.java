/*
 * Singleton adapter that gives the QQ SDK the channel id from LiveManager as its QQ app id.
 */
package com.qq.ac.android.live.share;

import com.qq.ac.android.live.LiveManager;
import com.tencent.falco.base.qqsdk.QQSdkAdapter;

public final class LiveQQSdkAdapter implements QQSdkAdapter {

    public final static LiveQQSdkAdapter INSTANCE = new LiveQQSdkAdapter();

    @Override
    public final String getQQAppId() {
        return LiveManager.INSTANCE.getChannelId();
    }
}
