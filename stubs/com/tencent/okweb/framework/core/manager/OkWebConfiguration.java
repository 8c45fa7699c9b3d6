package com.tencent.okweb.framework.core.manager;

// Stand-in for the live SDK's class OkWebConfiguration (not in the first commit).
public class OkWebConfiguration {
    public android.app.Application mApplication;
    public com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator mJsModuleProviderCreator;
    public int mSdkVersionCode;
    public String mSdkVersionName;
    public com.tencent.okweb.framework.core.adapter.IFactory mFactory;
    public java.util.HashMap<String, IWebInstanceManager> mManagerMap;
    public Object mOffline;
    public Object mCookie;
}
