// Stand-in for the mini-program SDK's share proxy, which the host implements.
package com.tencent.qqmini.sdk.launcher.core.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.model.ShareData;

public interface ShareProxy {
    void showSharePanel(IMiniAppContext context);
    void onShareActivityResult(int requestCode, int resultCode, Intent data);
    void share(Activity activity, ShareData data);
    boolean isShareTargetAvailable(Context context, int shareTarget);
    int getDefaultShareTarget();
    void onJsShareAppMessage(Object shareModel);
    void onJsShareAppPictureMessage(Object shareModel);
    void sharePic(Activity activity, ShareData data);
}
