/*
 * Builds and shows the "more operations" popup menu anchored to a view. onCreate stores the
 * context and seeds the item list with share, clear-screen and video-rate entries, and the add,
 * remove and setCurVideoLevel methods edit that list in place. showMoreOperateView inflates the
 * layout and binds the list to OptListAdapter. It forwards item clicks to every registered
 * listener and places the popup above the anchor on the next UI pass. onCreate must run before
 * addSuperviseItem or showMoreOperateView, because both use the context it stores, and showPopup
 * closes any earlier popup before opening a new one.
 */
package com.tencent.ilive.popupcomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.ilive.popupcomponent.widget.OptListAdapter;
import com.tencent.ilive.popupcomponent.widget.PopupView;
import com.tencent.ilive.popupcomponent_interface.ItemData;
import com.tencent.ilive.popupcomponent_interface.OnClickItemListener;
import com.tencent.ilive.popupcomponent_interface.PopupComponent;
import com.tencent.ilive.popupcomponent_interface.PopupComponentAdapter;
import com.tencent.ilive.popupcomponent_interface.PopupStyle;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PopupComponentImpl extends UIBaseComponent implements PopupComponent {
    private static final String TAG = "PopupComponentImpl";

    private PopupComponentAdapter popupComponentAdapter;
    /**
     * Menu items in display order, handed to optListAdapter each time the menu is shown.
     */
    private ArrayList<ItemData> dataList = new ArrayList<>();
    private OptListAdapter optListAdapter;

    private PopupView popupView;

    /**
     * A concurrent queue, so iterating it in the click callback does not fail if a listener is
     * added at the same time. Duplicates are kept, and each copy is called.
     */
    private ConcurrentLinkedQueue<OnClickItemListener> listeners = new ConcurrentLinkedQueue<>();
    private Context context;

    @Override

    public void addOnItemClickListener(OnClickItemListener listener) {
        listeners.add(listener);
    }

    @Override
    public void addSuperviseItem() {
        ItemData item = new ItemData();
        item.icon = context.getResources().getDrawable(R.drawable.ic_more_operate_history);
        item.wording = "管理记录";
        item.dataId = SUPERVISE_DATA_ID;
        // Scans for an existing supervise entry so that repeated calls do not add it twice.
        boolean hasSet = false;
        for (ItemData itemData : dataList) {
            if (itemData.dataId == SUPERVISE_DATA_ID) {
                hasSet = true;
                break;
            }
        }
        if (!hasSet) {
            // Inserts at index 1, right after the share item, so the seeded list becomes share,
            // supervise, clear screen, video rate. Throws IndexOutOfBoundsException if the list is
            // still empty, that is, before onCreate has seeded it.
            dataList.add(1, item);
        }
    }

    @Override
    public void dismissPopup() {
        // Null until the first popup is shown, in which case dismissing does nothing.
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    @Override
    public void init(PopupComponentAdapter popupComponentAdapter) {
        this.popupComponentAdapter = popupComponentAdapter;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        context = view.getContext();
        optListAdapter = new OptListAdapter(context);
        initDataList(context);
    }

    /**
     * Appends the three default items each time it runs and never clears the list, so a second
     * onCreate would add duplicates.
     */
    private void initDataList(Context context) {
        ItemData shareItem = new ItemData();
        shareItem.dataId = PopupComponent.SHARE_DATA_ID;
        shareItem.icon = context.getResources().getDrawable(R.drawable.ic_more_operate_share);
        shareItem.wording = "分享";
        dataList.add(shareItem);

        ItemData swipeScreenItem = new ItemData();
        swipeScreenItem.icon = context.getResources().getDrawable(R.drawable.ic_more_swipe_screen);
        swipeScreenItem.wording = "清屏";
        swipeScreenItem.dataId = PopupComponent.SWIPE_SCREEN_DATA_ID;
        dataList.add(swipeScreenItem);

        ItemData videoRateItem = new ItemData();
        videoRateItem.icon = context.getResources().getDrawable(R.drawable.ic_more_operate_video_rate);
        videoRateItem.wording = "高清";
        videoRateItem.dataId = VIDEO_RATE_DATA_ID;
        dataList.add(videoRateItem);
    }

    @Override
    public void removeLevelSwitchItem() {
        Iterator it = dataList.iterator();
        while (it.hasNext()) {
            ItemData itemData = (ItemData) it.next();
            if (itemData.dataId == VIDEO_RATE_DATA_ID) {
                // Removing through the list instead of the iterator works only because the loop
                // breaks at once. Calling it.next() again would throw
                // ConcurrentModificationException.
                dataList.remove(itemData);
                break;
            }
        }
    }

    @Override
    public void removeSuperviseItem() {
        Iterator it = dataList.iterator();
        while (it.hasNext()) {
            ItemData itemData = (ItemData) it.next();
            if (itemData.dataId == SUPERVISE_DATA_ID) {
                // Same pattern as removeLevelSwitchItem: only the first supervise entry is
                // removed, then the loop exits before the iterator is used again.
                dataList.remove(itemData);
                break;
            }
        }
    }

    @Override
    public void setCurVideoLevel(String levelStr) {

        // Relabels the video-rate item and does nothing after removeLevelSwitchItem has removed
        // it.
        for (ItemData itemData : dataList) {
            if (itemData.dataId == VIDEO_RATE_DATA_ID) {
                itemData.wording = levelStr;
                break;
            }
        }
    }

    @Override
    public void showMoreOperateView(final View anchorView) {

        // A new content view is inflated on every call, so the arrow margin set below never
        // carries over from an earlier show.
        final View contentView = View.inflate(context, R.layout.layout_operate_more_popup, null);
        if (anchorView == null || contentView == null) {
            return;
        }
        optListAdapter.setDataList(dataList);
        // Replaces the adapter's listener on each show with one that passes a click to all
        // registered listeners in the order they were added.
        optListAdapter.setListener(new OnClickItemListener() {
            @Override
            public void onClick(int dataId, ItemData item) {
                Iterator listenerIt = listeners.iterator();
                while (listenerIt.hasNext()) {
                    OnClickItemListener listener = (OnClickItemListener) listenerIt.next();
                    listener.onClick(dataId, item);
                }
            }
        });
        ListView listView = (ListView) contentView.findViewById(R.id.opt_item_list);

        listView.setAdapter(optListAdapter);

        // 每次显示时重新计算弹窗位置
        anchorView.post(new Runnable() {
            @Override
            public void run() {

                // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so with AT_MOST the
                // content measures to its natural size.
                int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                contentView.measure(widthSpec, heightSpec);

                PopupStyle style = new PopupStyle();
                style.contentView = contentView;
                style.anchorView = anchorView;

                int[] curViewLoc = new int[2];
                anchorView.getLocationInWindow(curViewLoc);
                int[] parLoc = new int[2];
                // Casts the anchor's parent to ViewGroup. The parent's right edge in window
                // coordinates is the limit the popup must not cross.
                ViewGroup parent = (ViewGroup) anchorView.getParent();
                parent.getLocationInWindow(parLoc);
                int parLoceRigh = parLoc[0] + parent.getMeasuredWidth();

                // If a popup centred on the anchor would pass the parent's right edge, it is
                // right-aligned with the anchor instead. Example: anchor at x=900 and 100 wide,
                // content 300 wide, parent right edge 1080. Then 900+50+150=1100 > 1080, so
                // xOffset = -(300-100) = -200. The arrow's left margin becomes
                // 300-50-dip2px(16)/2, so it still points at the anchor's centre.
                if (curViewLoc[0] + anchorView.getMeasuredWidth() / 2 + contentView.getMeasuredWidth() / 2 > parLoceRigh) {
                    style.xOffset = 0 - (contentView.getMeasuredWidth() - anchorView.getWidth());

                    ((RelativeLayout.LayoutParams) contentView.findViewById(R.id.opt_bottom_arrow).getLayoutParams()).leftMargin = contentView.getMeasuredWidth() - anchorView.getMeasuredWidth() / 2 - dip2px(context, 16) / 2;
                } else {
                    // Centred case: shift left by half the width difference. For example, content
                    // 300 and anchor 100 give xOffset -100, and the 16dp arrow is centred on the
                    // content.
                    style.xOffset = 0 - (contentView.getMeasuredWidth() / 2 - anchorView.getWidth() / 2);

                    ((RelativeLayout.LayoutParams) contentView.findViewById(R.id.opt_bottom_arrow).getLayoutParams()).leftMargin = contentView.getMeasuredWidth() / 2 - dip2px(context, 16) / 2;
                }
                // showAsDropDown places the popup below the anchor, and subtracting the content
                // height plus the anchor height moves it to sit just above.
                style.yOffset = 0 - (contentView.getMeasuredHeight() + anchorView.getHeight());

                showPopup(style);
            }
        });
    }

    @Override
    public void showPopup(PopupStyle popupStyle) {
        // Closes any popup still open, so at most one is shown.
        dismissPopup();

        popupView = new PopupView(context);
        popupView.setContentView(popupStyle.contentView);
        popupView.showAsDropDown(popupStyle.anchorView, popupStyle.xOffset, popupStyle.yOffset);
    }

    @Override
    public UIView getView() {
        // Both getView and getViewModel return null. This component shows only the popup.
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 5dp at density 1.5 gives 7.5+0.5 = 8.0, so 8 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
