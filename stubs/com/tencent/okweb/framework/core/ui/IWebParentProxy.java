package com.tencent.okweb.framework.core.ui;

// Stand-in for the live SDK's class IWebParentProxy (not in the first commit).
public class IWebParentProxy {
    public android.app.Activity getParentActivity() { return null; }
    public androidx.fragment.app.FragmentManager getNormalFragmentManager() { return null; }
    public Object createWebConfig() { return null; }
    public void closeCurrentPage() {}
}
