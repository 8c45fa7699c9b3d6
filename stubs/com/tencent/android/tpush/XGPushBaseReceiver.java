// Stand-in for the push SDK's message receiver base: no push server sends anything, so broadcasts are ignored.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    /**
     * With this empty body, none of the abstract callbacks below is ever called, whereas the push
     * SDK's receiver passes each broadcast on to the matching callback.
     */
    @Override public void onReceive(Context context, Intent intent) { }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);
    public abstract void onUnregisterResult(Context context, int errorCode);
    public abstract void onSetTagResult(Context context, int errorCode, String tagName);
    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
    public abstract void onSetAccountResult(Context context, int errorCode, String account);
    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);
    public abstract void onSetAttributeResult(Context context, int errorCode, String name);
    public abstract void onDeleteAttributeResult(Context context, int errorCode, String name);
    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);
    public abstract void onTextMessage(Context context, XGPushTextMessage message);
    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);
    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}
