// Stand-in for a Weex page: with no JS engine here, a render reports an exception to the listener.
package org.apache.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * Unlike Weex, this stub renders nothing. Each render call posts an onException with code "-1" to
 * the main thread. The page methods do nothing, and the size getters return 0.
 */
public class WXSDKInstance {
    private final Context context;
    private IWXRenderListener listener;

    public WXSDKInstance(Context context) { this.context = context; }

    public Context getContext() { return context; }
    public void registerRenderListener(IWXRenderListener l) { listener = l; }
    public void render(String pageName, String template, Map<String, ?> options, String jsonInitData, WXRenderStrategy flag) { fail(); }
    public void renderByUrl(String pageName, String url, Map<String, ?> options, String jsonInitData, WXRenderStrategy flag) { fail(); }

    private void fail() {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onException(this, "-1", "no weex engine on this host"); });
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) { }
    public void resetDeviceDisplayOfPage() { }
    public void reloadPageLayout() { }
    public int getWeexWidth() { return 0; }
    public int getWeexHeight() { return 0; }
    public void onActivityResume() { }
    public void onActivityPause() { }
    public void onActivityStop() { }
    public void onActivityDestroy() { listener = null; }
}
