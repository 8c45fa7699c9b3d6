package com.tencent.okweb.framework.core.manager;

// Stand-in for the live SDK's class OkWebConfiguration (not in the first commit).
public class OkWebConfiguration {
    public android.app.Application mApplication;
    public com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator mJsModuleProviderCreator;
    public java.lang.Object/*?*/ mSdkVersionCode;
    public java.lang.Object/*?*/ mSdkVersionName;
    public com.tencent.okweb.framework.core.adapter.IFactory mFactory;
    public java.util.HashMap<String, IWebInstanceManager> mManagerMap;
    public java.lang.Object/*?*/ mOffline;
    public java.lang.Object/*?*/ mCookie;
}
