/*
 * Shows a swipeable pop-up of channel windows, with one ViewPager page per entry in channelList,
 * and reports views, clicks and stay time under the page id "PopupPage". The constructor stores
 * the list and a gift presenter, then initView records the referring page id, registers this page,
 * lays out the pager, saves today's show time and records page 0. Every page selection goes
 * through showPage, whether it comes from a swipe or from an item's next/previous callback.
 * showPage logs a behavior record each time and an exposure once per position. Items send gift
 * requests to ChannelGiftPresenter, whose showGift callback marks the position as gifted.
 * Dismissing reports stay time and restarts the timer.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ChannelWindowResponse;
import com.qq.ac.android.library.db.facade.BehaviorFacade;
import com.qq.ac.android.presenter.ChannelGiftPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.report.report.util.PageIdUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TimeUtil;
import com.qq.ac.android.view.ChannelWindowItem;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.interfacev.IChannelGift;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 频道页小窗
 */

public class ChannelWindowDialog extends BaseDialog implements IChannelGift, View.OnClickListener, IReport {

    public ChannelGiftPresenter giftPresenter;
    public ViewPager viewPager;
    public RelativeLayout cancelLayout;
    /**
     * Index of the selected page, kept in step by onPageSelected; the switch callbacks read it for
     * their bounds checks.
     */
    public int currentPosition;
    public Activity hostActivity;
    /**
     * Page id that was registered before this dialog registered its own, used as the refer value
     * in the stay-time report.
     */
    public String pageReferId = "";
    /**
     * Keys built by joining report values with "_"; each key is stored at most once and the list
     * is emptied by resetReportState.
     */
    public ArrayList<String> alreadyReportIds = new ArrayList();
    /**
     * Positions whose gift request succeeded, filled by showGift and read by isGifted.
     */
    public Set<Integer> giftedPositions = new HashSet<>();
    public ImageView chooseIcon;
    public RelativeLayout chooseLayout;
    /**
     * Start of the current stay-time span; setReportOnPauseMsg subtracts it from the current time.
     */
    public long startTime;
    public String contextId = "";
    /**
     * 可以切换小窗的监听
     */
    public ChannelWindowItem.ISwitch switchListener = new ChannelWindowItem.ISwitch() {

        // Only moves when a next page exists. setCurrentItem updates the pager's current index at
        // once, so getCurrentItem names the target page and the "change" report uses that page's
        // module id and window type.
        @Override
        public void onNext() {
            if (currentPosition < channelList.size() - 1) {
                viewPager.setCurrentItem(currentPosition + 1, true);
                ChannelWindowResponse.ChannelDySubViewActionBase windowBase = channelList.get(viewPager.getCurrentItem());
                reportAction(windowBase.getModuleId(), "change", windowBase.getWindowType());
            }
        }

        // The mirror of onNext: it does nothing on the first page, otherwise it moves back one
        // page and reports "change" for the page moved to.
        @Override
        public void onPrevious() {
            if (currentPosition > 0) {
                viewPager.setCurrentItem(currentPosition - 1, true);
                ChannelWindowResponse.ChannelDySubViewActionBase windowBase = channelList.get(viewPager.getCurrentItem());
                reportAction(windowBase.getModuleId(), "change", windowBase.getWindowType());
            }
        }
    };

    public interface OnChannelClickListener {
        /**
         * 小窗点击事件
         *
         * @param position   position
         * @param txtAndGift txtAndGift
         */
        void onGiftClick(int position, ChannelWindowItem txtAndGift);

        boolean isGifted(int position);

        void close();
    }

    public OnChannelClickListener channelClickListener = new OnChannelClickListener() {
        // A null list or a position past the end is ignored. A request is sent only when the
        // page's view has a special gift id that is neither null nor 0, and the presenter gets the
        // id as a string together with the position and item for its callback. Any exception is
        // only printed.
        @Override
        public void onGiftClick(int position, ChannelWindowItem txtAndGift) {
            if (channelList == null || position >= channelList.size()) {
                return;
            }
            try {
                SubViewData view = channelList.get(position).getView();
                if (view != null && view.getSpecialGiftId() != null && view.getSpecialGiftId() != 0) {
                    int giftTypeId = view.getSpecialGiftId();
                    //请求领取礼包
                    giftPresenter.addGift(StringUtil.intToString(giftTypeId), position, txtAndGift);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Lets an item ask whether a gift for its position was already granted in this dialog.
        @Override
        public boolean isGifted(int position) {
            return giftedPositions.contains(position);
        }

        @Override
        public void close() {
            dismiss();
        }
    };

    public List<ChannelWindowResponse.ChannelDySubViewActionBase> channelList;

    public ViewPagerAdapter pagerAdapter;
    /**
     * Positions already reported as exposed, so each page's exposure is sent at most once per
     * dialog.
     */
    public ArrayList<Integer> exposedPositions = new ArrayList<>();
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Keeps currentPosition in sync and records the newly shown page.
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            showPage(position);
            List<ChannelWindowResponse.ChannelDySubViewActionBase> changeList = new ArrayList<>();
            changeList.add(channelList.get(position));

        }
    };

    /**
     * channelList and the presenter are assigned before initView, because initView reads the list
     * and builds the pages. The activity is stored both in the inherited field and in
     * hostActivity, which the adapter passes to each item.
     */
    public ChannelWindowDialog(Activity activity, List<ChannelWindowResponse.ChannelDySubViewActionBase> channelList) {
        super(activity);
        this.activity = activity;
        hostActivity = activity;
        this.channelList = channelList;
        giftPresenter = new ChannelGiftPresenter(this);
        initView();
    }


    /**
     * Presenter callback after a successful gift request: it remembers the position and switches
     * the requesting item to its success state.
     */
    @Override
    public void showGift(int position, ChannelWindowItem item) {
        giftedPositions.add(position);
        item.setGiftSuccess();
    }


    /**
     * 获取上一个页面的pageid
     */
    public void initPageRefer() {
        // Runs before registerPageId, so PageIdUtil still holds the previous page's id when it is
        // read; a null or empty result is stored as "".
        if (TextUtils.isEmpty(getReportPageId())) {
            return;
        }

        try {
            pageReferId = PageIdUtil.INSTANCE.getPageId();
            if (TextUtils.isEmpty(pageReferId)) {
                pageReferId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView() {
        initPageRefer();
        resetReportState();
        registerPageId();
        // contentView must be set before initDialog, and the views below are looked up in it.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_channel_window, null);
        initDialog();

        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        cancelLayout = (RelativeLayout) contentView.findViewById(R.id.cancel);
        chooseIcon = (ImageView) contentView.findViewById(R.id.iv_choose);

        chooseLayout = (RelativeLayout) contentView.findViewById(R.id.lin_choose);
        chooseIcon = (ImageView) contentView.findViewById(R.id.iv_choose);

        cancelLayout.setOnClickListener(this);
        chooseLayout.setOnClickListener(this);
        setCanceledOnTouchOutsideFlag(true);
        setCancelableFlag(true);

        pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // ViewPager treats any limit below 1 as 1, so one page on each side stays built.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(pageChangeListener);

        ViewGroup.MarginLayoutParams marginLayoutParamsViewpager = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParamsCancel = (ViewGroup.MarginLayoutParams) cancelLayout.getLayoutParams();

        // Puts the pager 40% of the way down the space left over by a 383dp window. For example, a
        // 2000 px screen where dpToPx(383) gives 1149 leaves 851 px, so the top margin is 340; if
        // dpToPx(30) gives 90, the cancel button sits at 250.
        int screenHeight = ScreenUtils.getRealScreenHeight();
        int distanceToTop = (int) ((screenHeight - ScreenUtils.dpToPx(383F)) * 0.4);
        marginLayoutParamsViewpager.topMargin = distanceToTop;
        viewPager.setLayoutParams(marginLayoutParamsViewpager);

        marginLayoutParamsCancel.topMargin = marginLayoutParamsViewpager.topMargin - ScreenUtils.dpToPx(30F);
        cancelLayout.setLayoutParams(marginLayoutParamsCancel);
        showContent(effectType);
        SharedPreferencesUtil.setLastShowChannelTime(TimeUtil.getTodayTime());
        // The page-change listener fires only for later selections, so the first page is recorded
        // here.
        showPage(0);
        try {
            // A failure here is only printed and does not stop the dialog from being built.
            reportModule(channelList.get(0).getModuleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The module id goes into the scene field and the action name into the module field. The
     * window type is sent as the item id.
     */
    public final void reportAction(String module, String action, String itemid) {
        BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                .withReporter(this)
                .withScene(module)
                .withModule(action)
                .withItemId(itemid)
        );
    }

    /**
     * Sends a view report with status 1; showPage passes the module id, the getFromId tag and the
     * window type.
     */
    public final void reportExposure(String module, DyReportInfo dyReportInfo, String fromId, String itemId) {
        BeaconReportUtil.INSTANCE.reportOnView(new ReportBean()
                .withReporter(this)
                .withScene(module)
                .withReportInfo(dyReportInfo)
                .withStatus(1)
                .withTag(fromId)
                .withItemId(itemId)
        );
    }

    public final void reportModule(String module) {
        BeaconReportUtil.INSTANCE.reportOnPageMod(new ReportBean()
                .withReporter(this)
                .withScene(module)
        );
    }

    /**
     * 页面viewPager
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private ViewPagerAdapter() {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ChannelWindowItem is built for each instantiation. It gets the dialog, the
            // host activity, the page's data, its position and both callback objects.
            ChannelWindowItem channelWindowItem = new ChannelWindowItem(ChannelWindowDialog.this, hostActivity, channelList.get(position), position, channelClickListener, switchListener);
            container.addView(channelWindowItem);
            return channelWindowItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return channelList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every page count as changed, so notifyDataSetChanged
            // rebuilds all of them.
            return PagerAdapter.POSITION_NONE;
        }


    }

    @Override
    public void addAlreadyReportId(String... value) {
        if (value == null) {
            return;
        }

        // For example, values "a" and "b" become the key "a_b"; a key that is already present is
        // not added again.
        String reportId = StringUtils.join(value, "_");
        if (!alreadyReportIds.contains(reportId)) {
            alreadyReportIds.add(reportId);
        }
    }

    /**
     * 选择图标和状态
     */
    public void updateSelectIcon() {
        // Shows the selected icon while the stored not-show time is later than the current time,
        // and the unselected icon otherwise.
        if (SharedPreferencesUtil.getNotShowChannelSelectedTime() > TimeUtil.getCurrentTime()) {
            chooseIcon.setImageResource(R.drawable.channel_window_selected_white);
        } else {
            chooseIcon.setImageResource(R.drawable.channel_window_unselect_white);
        }
    }

    @Override
    public boolean checkIsNeedReport(String... value) {
        if (value == null) {
            return false;
        }
        String reportId = StringUtils.join(value, "_");
        if (!alreadyReportIds.contains(reportId)) {
            return true;
        }
        return false;
    }

    /**
     * 展示了哪个窗口
     *
     * @param position 页面的位置
     */
    public final void showPage(int position) {
        // The position must be inside channelList. A view whose window type is set and is not 2
        // logs a type 11 behavior, and any other case logs type 12, including a null view or null
        // type. Both log the MD5 of the entry's toString.
        ChannelWindowResponse.ChannelDySubViewActionBase channelDySubViewActionBase = channelList.get(position);
        if (channelDySubViewActionBase.getView() != null&&channelDySubViewActionBase.getView().getWindowType()!=null&&channelDySubViewActionBase.getView().getWindowType().intValue()!=2) {
            BehaviorFacade.addType11Behavior(Md5Utils.getStringMd5(channelDySubViewActionBase.toString()));
        } else {
            BehaviorFacade.addType12Behavior(Md5Utils.getStringMd5(channelDySubViewActionBase.toString()));
        }
        // Exposure is sent once per position, tagged with getFromId of the module id.
        if (!exposedPositions.contains(position)){
            String moduleId = channelDySubViewActionBase.getModuleId();
            reportExposure(moduleId,channelDySubViewActionBase.getDyReportInfo(),getFromId(moduleId), channelDySubViewActionBase.getWindowType());
            exposedPositions.add(position);
        }
    }

    @Override
    public void dismiss() {
        // Each dismiss, including from the cancel button or from an item's close callback, ends
        // the stay-time span.
        super.dismiss();
        setReportOnPauseMsg();
    }

    @Override
    public void onDialogClose() {
        try {
            // Reports "close" for the page showing at that moment; failures are only printed.
            ChannelWindowResponse.ChannelDySubViewActionBase channelDySubViewActionBase = channelList.get(viewPager.getCurrentItem());

            reportAction(channelDySubViewActionBase.getModuleId(), "close", channelDySubViewActionBase.getWindowType());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.lin_choose) {
            // Toggles the preference. A stored time later than now is cleared; otherwise today's
            // time is stored and "hide" is reported for the current page. The icon is refreshed in
            // both cases.
            if (SharedPreferencesUtil.getNotShowChannelSelectedTime() > TimeUtil.getCurrentTime()) {
                SharedPreferencesUtil.clearNotShowChannelSelectedTime();
            } else {
                SharedPreferencesUtil.setNotShowChannelSelectedTime(TimeUtil.getTodayTime());
                ChannelWindowResponse.ChannelDySubViewActionBase channelDySubViewActionBase = channelList.get(viewPager.getCurrentItem());
                reportAction(channelDySubViewActionBase.getModuleId(), "hide", channelDySubViewActionBase.getWindowType());
            }
            updateSelectIcon();
        }
    }

    @Override
    public void setFloatingLayer(IReport view) {

    }

    @Override
    public void removeFloatingLayout() {

    }

    public void registerPageId() {
        if (TextUtils.isEmpty(getReportPageId())) {
            return;
        }

        PageIdUtil.INSTANCE.setPageId(getReportPageId());
    }

    public void resetReportState() {
        // Restarts the stay-time span and forgets which report keys were already sent.
        startTime = System.currentTimeMillis();
        alreadyReportIds.clear();
    }

    @Override
    public void setReportOnPauseMsg() {
        if (TextUtils.isEmpty(getReportPageId())) {
            return;
        }

        // Reports the time since startTime along with the refer and context ids, then starts a new
        // span.
        BeaconReportUtil.INSTANCE.reportOnPage(getReportPageId(), pageReferId, contextId, System.currentTimeMillis() - startTime);
        resetReportState();
    }

    @Override
    public String getReportPageId() {
        return "PopupPage";
    }


    @Override
    public String getReportPageRefer() {
        return pageReferId;
    }

    @Override
    public String getFromId(String fromId) {
        // For example, an empty or null module id gives "PopupPage_default" and "m1" gives
        // "PopupPage_m1".
        String fromAfterId = fromId;
        if (TextUtils.isEmpty(fromAfterId)) {
            fromAfterId = "default";
        }
        return getReportPageId() + "_" + fromAfterId;
    }

    @Override
    public String getUrlParams() {
        String params = "refer=" + getReportPageId();
        if (!TextUtils.isEmpty(getReportContextId())) {
            params = params + "&context_id=" + getReportContextId();
        }
        return params;
    }

    @Override
    public String getUrlParams(String fromId) {
        // For example, context id "c1" and from id "m1" give
        // "refer=PopupPage&context_id=c1&mod_id=m1"; any empty part is left out.
        String params = "refer=" + getReportPageId();
        if (!TextUtils.isEmpty(getReportContextId())) {
            params = params + "&context_id=" + getReportContextId();
        }
        if (!TextUtils.isEmpty(fromId)) {
            params = params + "&mod_id=" + fromId;
        }
        return params;
    }

    @Override
    public void setReportContextId(String contextId) {
        this.contextId = contextId;
    }

    @Override
    public String getReportContextId() {
        return contextId;
    }

    @Override
    public void show() {
        super.show();
    }
}
