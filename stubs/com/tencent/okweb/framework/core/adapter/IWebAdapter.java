package com.tencent.okweb.framework.core.adapter;

import android.view.View;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.widget.IWebInstance;

import java.util.Map;

// Stand-in for the web framework's adapter between a page and its web instance.
public interface IWebAdapter extends ILifeCycle {
    void bindJSModuleProvider(IJsModuleProvider provider);
    long getStartTime();
    IWebInstance getWebInstance();
    void onDestroyWithoutWeb();
    View getRefreshWebParent();
    IBinding createBinding(String fromWhere);
    int getWebType();
    void notifyVisibleChange(int type);
    void setBackKeyFunc(String func);
    void setCallbackMap(Map<String, String> map);
}
