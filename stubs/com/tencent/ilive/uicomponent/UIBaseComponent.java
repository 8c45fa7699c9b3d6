package com.tencent.ilive.uicomponent;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

// Stand-in for the live SDK's base of UI components: keeps the root view it is created on.
public class UIBaseComponent {
    private View rootView;
    private UIBaseAdapter uiBaseAdapter;

    public void setUIBaseAdapter(UIBaseAdapter adapter) {
        uiBaseAdapter = adapter;
    }

    public void onCreate(View root) {
        rootView = root;
    }

    public void onDestroy() {
    }

    public View getRootView() {
        return rootView;
    }

    public UIView getView() {
        return null;
    }

    public void onActivityCreate(LifecycleOwner owner) {
    }

    public void onActivityStart(LifecycleOwner owner) {
    }

    public void onActivityResume(LifecycleOwner owner) {
    }

    public void onActivityPause(LifecycleOwner owner) {
    }

    public void onActivityStop(LifecycleOwner owner) {
    }

    public void onActivityDestroy(LifecycleOwner owner) {
    }

    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
    }

    public void onChangeLayout(int configChangeFlags, int newState, int uiType, int index) {
    }
    public com.tencent.ilive.uicomponent.UIViewModel getViewModel() { return null; }
    public com.tencent.falco.base.libapi.log.LogInterface getLog() { return com.tencent.ilive.enginemanager.BizEngineMgr.getInstance().getLiveEngine().getService(com.tencent.falco.base.libapi.log.LogInterface.class); }
    public com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoader() { return com.tencent.ilive.enginemanager.BizEngineMgr.getInstance().getLiveEngine().getService(com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface.class); }
}
