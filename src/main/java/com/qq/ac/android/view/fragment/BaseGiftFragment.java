/*
 * Base fragment for gift lists that sends page and item reports through an IGiftMtaReportListener.
 * Subclasses supply the gift list, the ListView and a page id. reportStart reports the page view
 * and then the gifts on screen, and each time scrolling stops the gifts then visible are reported
 * again. Every report method does nothing while no listener is set.
 */
package com.qq.ac.android.view.fragment;

import android.widget.AbsListView;
import android.widget.ListView;

import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;
import com.qq.ac.android.view.interfacev.IGiftMtaReportListener;

import java.util.List;

public abstract class BaseGiftFragment extends ComicBaseFragment implements CustomListView.OnCusTomListViewScrollListener {
    /**
     * Receives all reports; each report method checks it for null first.
     */
    public IGiftMtaReportListener reportListener;

    public void reportAction(String action, String giftId) {
        if (reportListener != null) {
            reportListener.reportGiftExpose(getPageId(), action, giftId);
        }
    }

    /**
     * Maps the ListView's visible rows to gift indices and reports each reportable one as a comic
     * exposure.
     */
    public void reportVisibleGifts() {
        List<Gift> list = getGifts();
        if (list != null) {
            ListView listView = getListView();
            if (listView != null) {
                LogUtil.infoWithTag("BaseGiftFragment", "reportList: " + listView.getFirstVisiblePosition() + " " + listView.getLastVisiblePosition() + " " + listView.getHeaderViewsCount());
                // Both positions are reduced by the header count, and the last is capped at the list size.
                // For example, first 0, last 5 and one header give positions 0 to 4.
                for (int position = Math.max(0, listView.getFirstVisiblePosition() - listView.getHeaderViewsCount()); position <= listView.getLastVisiblePosition() - listView.getHeaderViewsCount()
                        && position < list.size(); position++) {
                    Gift gift = list.get(position);
                    // The reported index is 1-based, so gift index 0 is sent as 1.
                    if (isReportable(position)) {
                        reportComicExposure(gift.comicId, position + 1);
                    }
                }
            }
        }
    }

    @Override
    public String getReportPageId() {
        return "";
    }

    /**
     * By default every position is reported; subclasses can override this to filter by gift index.
     */
    public boolean isReportable(int index) {
        return true;
    }

    public abstract String getPageId();

    public void reportPageShow() {
        if (reportListener != null) {
            reportListener.reportGiftEvent(getPageId());
        }
    }

    public void setReportListener(IGiftMtaReportListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * The visible-gift pass runs only when there is at least one gift and a list view exists.
     */
    @Override
    public void reportStart() {
        super.reportStart();
        reportPageShow();
        List<Gift> list = getGifts();
        if (list != null && !list.isEmpty()) {
            if (getListView() != null) {
                // 放入列表的消息队列, 延后执行可见项的曝光上报
                getListView().post(this::reportVisibleGifts);
            }
        }
    }

    public abstract List<Gift> getGifts();

    public abstract ListView getListView();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Reports on each stop of scrolling, so the same gift can be reported more than once per
     * visit.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            reportVisibleGifts();
        }
    }

    public void reportItemShow(String menuId, int index) {
        if (reportListener != null) {
            reportListener.reportGiftCount(getPageId(), menuId, index);
        }
    }

    public void reportComicExposure(String comicId, int itemIndex) {
        if (reportListener != null) {
            reportListener.reportGiftShow(getPageId(), comicId, itemIndex);
        }
    }

    /**
     * Same report call as reportAction, with the tab name in the action slot.
     */
    public void reportSwitch(String giftId, String tabName) {
        if (reportListener != null) {
            reportListener.reportGiftExpose(getPageId(), tabName, giftId);
        }
    }

    /**
     * Sends a click report with the fixed action "succeed".
     */
    public void reportSucceed(String giftId) {
        if (reportListener != null) {
            reportListener.reportGiftClick(getPageId(), "succeed", giftId);
        }
    }

}
