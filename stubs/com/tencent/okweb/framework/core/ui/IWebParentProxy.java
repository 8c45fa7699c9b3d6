package com.tencent.okweb.framework.core.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.tencent.okweb.framework.config.WebConfig;

// Stand-in for the web framework's view of the page hosting a web client.
public interface IWebParentProxy {
    Activity getParentActivity();
    FragmentManager getNormalFragmentManager();
    WebConfig createWebConfig();
    void closeCurrentPage();
}
