package com.tencent.ilivesdk.webcomponent;

import android.content.Context;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.okweb.framework.core.client.BaseWebClient;

// Stand-in for the live SDK's web component manager: the context and services the web pages use, and the web
// client in front.
public class WebComponentManager {
    private static final WebComponentManager INSTANCE = new WebComponentManager();
    private Context context;
    private ActivityLifeService activityLifeService;
    private ToastInterface toast;
    private WebComponentAdapter webComponentAdapter;
    private BaseWebClient currentClient;

    public static WebComponentManager getInstance() { return INSTANCE; }

    public void init(Context context, ActivityLifeService activityLifeService, ToastInterface toast, WebComponentAdapter adapter) {
        this.context = context.getApplicationContext();
        this.activityLifeService = activityLifeService;
        this.toast = toast;
        this.webComponentAdapter = adapter;
    }

    public Context getContext() { return context; }
    public ActivityLifeService getActivityLifeService() { return activityLifeService; }
    public ToastInterface getToast() { return toast; }
    public WebComponentAdapter getWebComponentAdapter() { return webComponentAdapter; }
    public void onResume(BaseWebClient client) { currentClient = client; }
    public void onPause() { currentClient = null; }
}
