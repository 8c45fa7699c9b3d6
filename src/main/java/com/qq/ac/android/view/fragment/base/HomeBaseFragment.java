/*
 * A home-tab fragment that adds a homeShown flag and debug logging to the report start and stop
 * events, and wakes the memory monitor each time it becomes visible.
 */
package com.qq.ac.android.view.fragment.base;

import com.qq.ac.android.library.manager.memory.MemoryManager;
import com.qq.ac.android.utils.LogUtil;

public class HomeBaseFragment extends ComicBaseFragment {
    public boolean homeShown = false;


    @Override
    public void reportStop() {
        super.reportStop();
        LogUtil.debugWithTag("HomeBaseFragment", "onHide");
        // Set after super, so the flag follows each reportStart and reportStop.
        homeShown = false;
        String tabName = "Common" + getClass().getSimpleName();
        LogUtil.debugWithTag("HomeBaseFragment", "trackEndPage class name = " + tabName);
    }

    @Override
    public void reportStart() {
        super.reportStart();
        LogUtil.debugWithTag("HomeBaseFragment", "onShow");
        homeShown = true;
        String tabName = "Common" + getClass().getSimpleName();
        LogUtil.debugWithTag("HomeBaseFragment", "trackBeginPage class name = " + tabName);
        MemoryManager.getInstance().wakeMonitor();
    }


    @Override
    public String getReportPageId() {
        // An empty page id makes ComicBaseFragment skip refer updates, page recording and its own
        // dwell reports unless a subclass overrides this.
        return "";
    }

    public boolean isHomeShown() {
        return homeShown;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
