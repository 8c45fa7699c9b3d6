/*
 * A base fragment that tracks when the fragment is really visible to the user and turns that into
 * page-view reporting. Visibility comes from onResume/onPause, onHiddenChanged and
 * setUserVisibleHint, gated by the fragment's own hint, its hidden state and every ancestor
 * fragment. On each change it calls reportStart or reportStop and passes the signal to the first
 * visible, resumed child. reportStart resets the dwell timer and the reported event ids, records
 * the page id globally, and moves lifecycleOwner to RESUMED. reportStop sends the dwell time and
 * moves lifecycleOwner back to CREATED. While a floating dialog or view group is showing, it takes
 * over the dwell report.
 */
package com.qq.ac.android.view.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.report.report.util.PageIdUtil;
import com.qq.ac.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class ComicBaseFragment extends Fragment implements IReport {
    /**
     * A lifecycle kept apart from the fragment's own, following report visibility: CREATED in
     * onCreateView, RESUMED on reportStart, CREATED on ON_STOP in reportStop, DESTROYED in
     * onDestroy.
     */
    public final ComicLifecycleOwner lifecycleOwner = new ComicLifecycleOwner();
    /**
     * Context id sent with dwell reports; when empty, getUrlParams leaves out context_id.
     */
    public String reportContextId = "";
    /**
     * 在ViewPager场景下，表示处于第几个页面
     */
    @Deprecated
    public int pagePosition;
    /**
     * Set by resetReportState; setReportOnPauseMsg subtracts it from the current time to get the
     * dwell time.
     */
    public long lastResumeTime;
    /**
     * 上报Beacon的refer字段
     *  - 在切换到新Fragment后更新为前一个Fragment的pageId
     */
    public String reportPageRefer = "";
    /** 保存已上报过的Beacon eid */
    public ArrayList<String> reportedIds = new ArrayList<>();
    /**
     * 表示 View 已经被创建完成（注意，不是Inflate！！），不等同于 Fragment的生命周期
     */
    public boolean viewCreated = false;
    /* Fragment是否处于 resumed, 非Activity中 Stop、Resume生命周期 */
    public boolean resumed = false;
    /**
     * 浮层页面，例如Activity下的Dialog
     */
    @Nullable
    public IReport floatingLayer;

    @Deprecated
    public int getPagePosition() {
        return pagePosition;
    }

    /**
     * 返回当前正在显示的浮层页面的页面id，没有可见浮层时返回 null
     *  - 全屏Dialog，
     *  - 可见的 ViewGroup
     *
     * @return
     */
    public @Nullable String getFloatingReportPageId() {
        // Gives an id only while the layer is a showing Dialog or a VISIBLE ViewGroup; any other
        // IReport type gives null.
        if (floatingLayer == null) {
            return null;
        } else {
            if (floatingLayer instanceof Dialog) {
                if (((Dialog) floatingLayer).isShowing()) {
                    return floatingLayer.getReportPageId();
                }
            } else if (floatingLayer instanceof ViewGroup) {
                if (((ViewGroup) floatingLayer).getVisibility() == View.VISIBLE) {
                    return floatingLayer.getReportPageId();
                }
            }
            return null;
        }
    }

    public void updateReportPageRefer() {

        // Without a page id, the refer is left unchanged.
        if (TextUtils.isEmpty(getReportPageId())) {
            return;
        }
        try {
            // The global page id still holds the previous page, and it becomes the refer only when
            // it differs from this page's id. For example, global "A" and own "B" give refer "A";
            // global "B" keeps the old refer.
            if (!getReportPageId().equals(PageIdUtil.INSTANCE.getPageId())) {
                reportPageRefer = PageIdUtil.INSTANCE.getPageId();
            }
            // Turns a null refer into an empty string, since isEmpty is also true for null.
            if (TextUtils.isEmpty(reportPageRefer)) {
                reportPageRefer = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * Fragment是否处于 view created 状态
     */
    public boolean isViewCreated()   {
        return this.viewCreated;
    }

    /**
     * 通过递归遍历所有父Fragment，来判断当前Fragment是否可见（或者说，返回了子Fragment的可见性）。
     *
     * <pre>
     *     用作 onResume()/onPause() 中对report的判断，例如 {@link HomeBaseFragment#reportStart()}
     * </pre>
     *
     * @return 是否可见：所有父Fragment都满足 userVisibleHint == true && isHidden() == false
     */
    public final boolean isFragmentVisibleRecursively(Fragment fragment) {
        // A fragment with no parent counts as visible. Each ancestor must have a true hint and not
        // be hidden; the fragment passed in is not checked itself.
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment == null) {
            return true;
        }

        if (parentFragment.getUserVisibleHint()
                && !parentFragment.isHidden()) {
            return isFragmentVisibleRecursively(parentFragment);
        } else {
            return false;
        }
    }

    @Override
    public void addAlreadyReportId(String... eids) {
        if (eids == null) {
            return;
        }
        // The event ids are joined with underscores into one key, so ("a","b") is stored as "a_b".
        // The list is cleared in resetReportState, so each key is reported once per visible
        // session.
        String reportId = StringUtils.join(eids, "_");
        if (!reportedIds.contains(reportId)) {
            reportedIds.add(reportId);
        }
    }

    public boolean isReportResumed() {
        return this.resumed;
    }

    /**
     * 是否需要上报埋点
     */
    @Override
    public boolean checkIsNeedReport(String... eids) {
        // Null ids mean no report; the same underscore join must match the key stored by
        // addAlreadyReportId.
        if (eids == null) {
            return false;
        }
        String eid = StringUtils.join(eids, "_");
        if (reportedIds.contains(eid)) {
            return false;
        } else {
            return true;
        }
    }

    /*
     * 将当前Fragment的可见性变化通知给第一个处于 resumed 且可见的子 ComicBaseFragment
     * */
    public final void dispatchVisibilityToChildren(boolean isVisible) {
        // Only the first child that is a resumed, unhidden ComicBaseFragment with a true hint
        // receives the signal, because the loop breaks after it.
        if (getChildFragmentManager() == null) {
            return;
        }
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments == null || childFragments.isEmpty()) {
            return;
        }

        for (Fragment child : childFragments) {
            if (child != null && child instanceof ComicBaseFragment && child.isResumed()
                    && !child.isHidden() && child.getUserVisibleHint()) {
                if (isVisible) {
                    ComicBaseFragment f = (ComicBaseFragment) child;
                    f.updateReportPageRefer();
                    f.reportStart();
                } else {
                    ((ComicBaseFragment) child).reportStop();
                }
                break;
            }
        }
    }

    /**
     * 页面不可见时上报停留信息，并分发 ON_STOP。
     */
    @CallSuper
    public void reportStop() {
        // The dwell report runs before any reset, so it still uses the lastResumeTime from the
        // matching reportStart.
        resumed = false;
        setReportOnPauseMsg();
        lifecycleOwner.getRegistry().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @CallSuper
    public void reportStart() {
        // Order: reset the timer and ids, record the global page id, run the subclass hook, then
        // resume the report lifecycle.
        resumed = true;
        resetReportState();
        recordPage();
        onReportReset();
        lifecycleOwner.getRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    @Nullable
    public Context getContext() {
        // When the fragment is not added, the application instance is returned instead of the
        // fragment's own context.
        if (isAdded()) {
            return super.getContext();
        }
        return ComicApplication.getInstance();
    }

    @Override
    public String getFromId(@Nullable String iposition) {
        // An empty or null position becomes "default"; for example, page id "home" with null gives
        // "home_default".
        if (TextUtils.isEmpty(iposition)) {
            iposition = "default";
        }
        return getReportPageId() + "_" + iposition;
    }

    @Override
    public String getReportContextId() {
        return reportContextId;
    }

    @Override
    public String getReportPageRefer() {
        return reportPageRefer;
    }

    @Override
    public String getUrlParams() {
         // 顺序  refer、context_id
        String urlParams = "refer=" + getReportPageId();
        // The refer is this page's own id, not reportPageRefer; for example, page "detail" and
        // context "c1" give "refer=detail&context_id=c1".
        if (!TextUtils.isEmpty(getReportContextId())) {
            urlParams += "&context_id=" + getReportContextId();
        }
        return urlParams;
    }

    @Override
    public String getUrlParams(String modId) {
        // 顺序  refer、context_id、mod_id
        String urlParams = "refer=" + getReportPageId();
        if (!TextUtils.isEmpty(getReportContextId())) {
            urlParams += "&context_id=" + getReportContextId();
        }
        // A non-empty modId is appended last, for example "refer=detail&mod_id=m".
        if (!TextUtils.isEmpty(modId)) {
            urlParams += "&mod_id=" + modId;
        }
        return urlParams;
    }

    @Deprecated
    public void setPagePosition(int position) {
        this.pagePosition = position;
    }

    public void recordPage() {
        if (TextUtils.isEmpty(getReportPageId())) {
            return;
        }
        // Main tab fragments do not overwrite the global page id.
        if (!PageIdUtil.INSTANCE.isMainTabFragment(this)) {
            PageIdUtil.INSTANCE.setPageId(getReportPageId());
        }
    }

    public void resetReportState() {
        // Starts a new dwell interval and clears reported ids, so events report again in the new
        // visible session.
        lastResumeTime = System.currentTimeMillis();
        reportedIds.clear();
    }

    /**
     * Subclass hook called after the reset in reportStart and in removeFloatingLayout; the default
     * does nothing.
     */
    public void onReportReset() {

    }

    @Override
    @CallSuper
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses must call super and return their own view; this marks the view as created and
        // moves the report lifecycle to CREATED.
        lifecycleOwner.getRegistry().setCurrentState(Lifecycle.State.CREATED);
        viewCreated = true;
        updateReportPageRefer();
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleOwner.getRegistry().setCurrentState(Lifecycle.State.DESTROYED);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops reporting; showing refreshes the refer and then starts reporting; in both
        // cases the first visible child follows. This path does not check isResumed.
        if (hidden) {
            reportStop();
        } else {
            updateReportPageRefer();
            reportStart();
        }
        dispatchVisibilityToChildren(!hidden);
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debugWithTag("ComicBaseFragment", "onPause");
        // Stop is reported only under the same conditions onResume uses to start, so pausing a
        // page the user could not see sends no dwell time.
        if (getUserVisibleHint() && !isHidden() && isFragmentVisibleRecursively(this)) {
            reportStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debugWithTag("ComicBaseFragment", "onResume");

        if (getUserVisibleHint()
                && !isHidden()
                && isFragmentVisibleRecursively(this)) {
            reportStart();
        }
    }

    @Override
    public void removeFloatingLayout() {
        // Closing the layer starts a new dwell interval for this page and records it again as the
        // current page; the resumed flag and the report lifecycle are left unchanged.
        floatingLayer = null;
        resetReportState();
        recordPage();
        onReportReset();
    }

    @Override
    public void setFloatingLayer(IReport view) {
        setReportOnPauseMsg(); // 保存上一个页面的 view_end
        floatingLayer = view;
    }

    @Override
    public void setReportContextId(String contextId) {
        this.reportContextId = contextId;
    }

    @Override
    public void setReportOnPauseMsg() {
        // Main tab fragments send no dwell report here.
        if (PageIdUtil.INSTANCE.isMainTabFragment(this)) {
            return;
        }
        // A showing floating layer reports its own dwell time instead; otherwise this page reports
        // the time since lastResumeTime.
        if (!TextUtils.isEmpty(getFloatingReportPageId())) {
            floatingLayer.setReportOnPauseMsg();
        } else if (!TextUtils.isEmpty(getReportPageId())) {
            BeaconReportUtil.INSTANCE.reportOnPage(getReportPageId()
                    , reportPageRefer
                    , reportContextId
                    , System.currentTimeMillis() - lastResumeTime);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, the hint is only stored; onResume and onPause read it later. Once
        // resumed, a change starts or stops reporting and passes to the first visible child.
        if (isResumed()) {
            if(isVisibleToUser) {
                updateReportPageRefer();
                reportStart();
            } else {
                reportStop();
            }
            dispatchVisibilityToChildren(isVisibleToUser);
        }
    }
}
