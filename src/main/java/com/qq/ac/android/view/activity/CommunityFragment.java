/*
 * Hosts the community home screen: a title bar with message, search and publish buttons sits over
 * a ViewPager of two or three child feeds (follow, recommend, and live when the live flag in
 * shared preferences is on). onViewCreated runs a fixed chain: bind views, build the type list and
 * tabs, build the child fragments, then wire the pager, so each step finds the fields the one
 * before it set. The static currentTabIndex is shared by tab clicks, the page listener, the jump
 * flags read in reportStart and the floating-layer methods, which forward to whichever child sits
 * at that index. On view creation it also looks for a pending video upload, starting it on Wi-Fi
 * or asking first on mobile data.
 */
package com.qq.ac.android.view.activity;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.selvenor.common.pag.PAGAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.community.data.CommunityType;
import com.qq.ac.android.community.live.ui.LiveHomePageFragment;
import com.qq.ac.android.community.message.widget.RedPointView;
import com.qq.ac.android.core.appconfig.CheckUserStatus;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.db.facade.TopicBoxFacade;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.service.VideoUploadManager;
import com.qq.ac.android.service.VideoUploadService;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TimeUtil;
import com.qq.ac.android.utils.UgcUtil;
import com.qq.ac.android.utils.Utils;
import com.qq.ac.android.view.fragment.FollowFragment;
import com.qq.ac.android.view.fragment.IndoorsyFragment;
import com.qq.ac.android.view.fragment.adapter.AbsFragmentStatePagerAdapter;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.view.interfacev.IRelationship;
import com.qq.ac.android.view.tablayout.TopTabItem;
import com.qq.ac.android.view.tablayout.TopTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 看看主页
 */
public class CommunityFragment extends ComicBaseFragment implements IRelationship, View.OnClickListener {
    public ViewGroup titleLayout;
    public TopTabLayout topTabLayout;
    public ViewPager groundViewPager;
    /**
     * Holds the child pages in pager order (follow, recommend, then live if enabled), so an index
     * into this list is the same as a page position and a tab index.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public FollowFragment followFragment;
    public IndoorsyFragment indoorsyFragment;
    public LiveHomePageFragment liveHomePageFragment; // 看看直播频道
    public GroundPagerAdapter pagerAdapter;
    public ImageView searchButton;
    public View rootView;
    public ProgressBar progressBar;
    public ImageView messageButton;
    public View followRedPointView;
    /**
     * Cached once in initView and then changed in place by updateFollowRedPointMargin, which
     * writes it back to the view after each change.
     */
    public ConstraintLayout.LayoutParams followRedPointParams;
    public ViewGroup publishEntranceLayout;
    public PAGAnimationView publishAnimationView;
    public RedPointView messageRedPointView;


    /**
     * Drives the adapter's pages and must keep the same order and length as fragments and the tab
     * items, since all three are built from the same live flag.
     */
    public ArrayList<CommunityType> communityTypes = new ArrayList<>();
    public boolean isFirstResume = true; // 是否首次进入
    public int statusBarHeight; // 状态栏高度
    /**
     * Set by initHeaderBar before initFragments runs, then passed to each child so its content can
     * start below the title bar; for example a 72 px status bar plus 50 dp at density 3 (150 px)
     * gives 222.
     */
    public int headerBarHeight; //标题栏高度 - 状态栏高度加一行高度 50
    /**
     * Set by requestPendingAnimation and cleared in reportStart after the publish animation has
     * played once.
     */
    public boolean pendingAnimation = false;
    /**
     * Static, so every instance shares it and it outlives any one view; 0 is follow, 1 is
     * recommend, 2 is live, and initViewPager resets it to 1.
     */
    public static int currentTabIndex = 1;

    // 待上传的视频任务
    public String pendingTopicId = null;

    /**
     * The positive button of the mobile-data upload dialog starts the pending upload anyway.
     */
    public CommonDialog.OnPositiveBtnClickListener uploadDialogListener = this::onUploadRetry;

    private void onUploadRetry() {
        uploadPendingTopic();
    }

    /**
     * Each tab click handler stores the index before moving the pager; onPageSelected then stores
     * the same value again.
     */
    private void selectFollowTab(View view) {
        currentTabIndex = 0;
        groundViewPager.setCurrentItem(0);
    }

    private void selectRecommendTab(View view) {
        currentTabIndex = 1;
        groundViewPager.setCurrentItem(1);
    }

    private void selectLiveTab(View view) {
        currentTabIndex = 2;
        groundViewPager.setCurrentItem(2);
    }

    /**
     * Both steps read the same live flag, so the number of tabs matches the number of community
     * types.
     */
    public final void initData() {
        initCommunityTypes();
        initTabs();
    }

    /**
     * The index is only logged on the way through; updateTitleColor uses alpha alone to tint the
     * title background.
     */
    public final void changeTabAlpha(int index, float alpha) {
        LogUtil.debugWithTag("CommunityFragment", "changeTabAlpha alpha = " + alpha);
        updateTitleColor(index, alpha);
    }

    public void onTabSelected(int position) {
        topTabLayout.refreshTabs();
    }

    /**
     * Returns early if initView has not bound the tab layout yet. The live tab is an icon rather
     * than a title, and it is added only when the live flag is on.
     */
    public final void initTabs() {
        if (topTabLayout == null) {
            return;
        }
        List<TopTabItem> tabItems = new ArrayList<>();
        tabItems.add(TopTabItem.ofTitle(CommunityType.FOLLOW.getTitle()));
        tabItems.add(TopTabItem.ofTitle(CommunityType.RECOMMEND.getTitle()));
        if (SharedPreferencesUtil.isShowGroundLive()) {
            tabItems.add(TopTabItem.ofIcon(R.drawable.top_tab_live));
        }
        topTabLayout.selectIndex(currentTabIndex);
        topTabLayout.setTabItems(tabItems);
        topTabLayout.setOnTabClickListener(0, this::selectFollowTab);
        topTabLayout.setOnTabClickListener(1, this::selectRecommendTab);
        topTabLayout.setOnTabClickListener(2, this::selectLiveTab);
    }

    /**
     * Clearing first lets this run again without adding duplicate types.
     */
    public final void initCommunityTypes() {
        communityTypes.clear();
        communityTypes.add(CommunityType.FOLLOW);
        communityTypes.add(CommunityType.RECOMMEND);
        if (SharedPreferencesUtil.isShowGroundLive()) {
            communityTypes.add(CommunityType.LIVE);
        }
    }

    public final void bindRedPointView() {
        messageRedPointView.bindLifecycle(getViewLifecycleOwner());
    }

    /**
     * Pads the title layout by the status bar height so its content sits below the transparent
     * status bar set up in reportStart.
     */
    public final void initHeaderBar() {
        statusBarHeight = BarUtils.getStatusBarHeight(getActivity());
        titleLayout.setPadding(0, statusBarHeight, 0, 0);
        headerBarHeight = statusBarHeight + ScreenUtils.dpToPx(50.0F);
        LogUtil.debugWithTag("CommunityFragment", "mHeaderBarHeight = " + headerBarHeight);
    }

    @Override
    public String getReportPageId() {
        return "CommunityPublishPage";
    }

    @Override
    public String getFloatingReportPageId() {
        // Returns an empty id when the list is still empty or the index points past it, for
        // example index 2 while the live tab is off and only two pages exist.
        if (fragments.size() == 0 || currentTabIndex >= fragments.size()) {
            return "";
        }
        ComicBaseFragment comicBaseFragment = (ComicBaseFragment) fragments.get(currentTabIndex);
        return comicBaseFragment.getFloatingReportPageId();
    }

    @Override
    public void setFloatingLayer(IReport iReport) {
        // Same bounds guard as getFloatingReportPageId; when it fails the call does nothing.
        if (fragments.size() == 0 || currentTabIndex >= fragments.size()) {
            return;
        }
        ComicBaseFragment comicBaseFragment = (ComicBaseFragment) fragments.get(currentTabIndex);
        comicBaseFragment.setFloatingLayer(iReport);
    }

    @Override
    public void removeFloatingLayout() {
        // Same bounds guard; when it fails nothing is removed.
        if (fragments.size() == 0 || currentTabIndex >= fragments.size()) {
            return;
        }
        ComicBaseFragment comicBaseFragment = (ComicBaseFragment) fragments.get(currentTabIndex);
        comicBaseFragment.removeFloatingLayout();
    }

    /**
     * An offscreen limit of 5 is more than the three possible pages, so every child stays alive
     * once created. Each call forces the recommend tab, jumping there without animation, and
     * refreshes the tabs directly instead of waiting for the page listener.
     */
    public final void initViewPager() {
        groundViewPager = rootView.findViewById(R.id.ground_viewpager);
        groundViewPager.setOffscreenPageLimit(0);
        pagerAdapter = new GroundPagerAdapter(getContext(), getChildFragmentManager());
        pagerAdapter.setItems(communityTypes);
        groundViewPager.setAdapter(pagerAdapter);
        groundViewPager.setOffscreenPageLimit(5);
        // 页面切换监听
        groundViewPager.addOnPageChangeListener(pageChangeListener);
        topTabLayout.setupWithViewPager(groundViewPager);
        topTabLayout.setTabLeftMargin(ScreenUtils.dpToPx(8.0F));
        currentTabIndex = 1;
        groundViewPager.setCurrentItem(currentTabIndex, false);
        onTabSelected(currentTabIndex);
    }

    /**
     * Reuses any child instance that already exists and creates only the missing ones. The
     * adapter's createFragmentInfo reads the same fields, so the pager and this list hold the same
     * objects. The order added here must match initCommunityTypes.
     */
    public final void initFragments() {
        fragments.clear();
        if (followFragment == null) {
            followFragment = FollowFragment.newInstance(this, getResources().getString(R.string.title_ground_follow), false, headerBarHeight);
        }
        fragments.add(followFragment);
        if (indoorsyFragment == null) {
            indoorsyFragment = IndoorsyFragment.newInstance(this, getResources().getString(R.string.title_ground_indoorsy), false, headerBarHeight);
        }
        fragments.add(indoorsyFragment);
        if (SharedPreferencesUtil.isShowGroundLive()) {
            if (liveHomePageFragment == null) {
                liveHomePageFragment = LiveHomePageFragment.Companion.newInstance(headerBarHeight);
            }
            fragments.add(liveHomePageFragment);
        }
    }

    /**
     * Applies the given alpha to white and sets that as the title background, so an alpha of 1.0
     * gives an opaque white bar.
     */
    public final void updateTitleColor(int currentTab, float alpha) {
        Utils.adjustColorAlpha(ContextCompat.getColor(getContext(), R.color.black), alpha);
        int colorW = Utils.adjustColorAlpha(ContextCompat.getColor(getContext(), R.color.white), alpha);
        titleLayout.setBackgroundColor(colorW);
    }

    /**
     * Makes the dot visible first, because updateFollowRedPointMargin only moves a visible dot.
     */
    public void showFollowRedPoint() {
        followRedPointView.setVisibility(View.VISIBLE);
        updateFollowRedPointMargin();
    }

    public void hideFollowRedPoint() {
        followRedPointView.setVisibility(View.GONE);
        updateFollowRedPointMargin();
    }

    /**
     * Places the dot beside the follow tab title, whose position differs when that tab is
     * selected: on tab 0 it sits 12 dp down and 64 dp in, on any other tab 20 dp down and 58 dp
     * in. A hidden dot is left alone and gets its margins the next time it is shown.
     */
    public final void updateFollowRedPointMargin() {
        if (followRedPointView.getVisibility() == View.VISIBLE) {
            if (currentTabIndex == 0) {
                followRedPointParams.topMargin = ScreenUtils.dpToPx(12.0F);
                followRedPointParams.leftMargin = ScreenUtils.dpToPx(64.0F);
            } else {
                followRedPointParams.topMargin = ScreenUtils.dpToPx(20.0F);
                followRedPointParams.leftMargin = ScreenUtils.dpToPx(58.0F);
            }
            followRedPointView.setLayoutParams(followRedPointParams);
        }
    }

    public boolean isFollowRedPointVisible() {
        return followRedPointView != null && followRedPointView.getVisibility() == View.VISIBLE;
    }

    /**
     * Ignored unless the bar exists and is visible, which is why showProgressBar shows the bar
     * before resetting it to 0.
     */
    public void setProgress(int progress) {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Inflates the stub only while no bar is bound; the null check keeps the stub from being
     * inflated a second time.
     */
    public void showProgressBar() {
        if (progressBar == null) {
            ViewStub viewStub = rootView.findViewById(R.id.stub_progress);
            View view = viewStub.inflate();
            progressBar = view.findViewById(R.id.progress);
        }

        progressBar.setVisibility(View.VISIBLE);
        setProgress(0);
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void refreshLiveHomePage() {
        if (liveHomePageFragment != null) {
            liveHomePageFragment.markForRefresh();
        }
    }

    public boolean isFollowTabSelected() {
        return groundViewPager.getCurrentItem() == 0;
    }

    public boolean isRecommendTabSelected() {
        return groundViewPager.getCurrentItem() == 1;
    }

    /**
     * True only when a refresh time has been recorded (non-zero) and more than 30 minutes
     * (1,800,000 ms) have passed since then; for example a refresh 31 minutes ago returns true,
     * and one 10 minutes ago returns false.
     */
    public boolean shouldRefreshLive() {
        return SharedPreferencesUtil.getGroundLastRefreshTime() != 0
                && System.currentTimeMillis() - SharedPreferencesUtil.getGroundLastRefreshTime() > 1000 * 60 * 30;
    }

    /**
     * Must run first in onViewCreated, since initTabs, initViewPager and the click handlers use
     * the views bound here. initHeaderBar runs inside it so headerBarHeight is ready before
     * initFragments. Each call also writes 0 to the GROUND_INDEX preference.
     */
    public final void initView() {
        topTabLayout = rootView.findViewById(R.id.top_tab_layout);
        titleLayout = rootView.findViewById(R.id.title_layout);
        messageButton = rootView.findViewById(R.id.btn_msg);
        searchButton = rootView.findViewById(R.id.tag_search);
        followRedPointView = rootView.findViewById(R.id.follow_red_point);
        followRedPointParams = (ConstraintLayout.LayoutParams) followRedPointView.getLayoutParams();
        progressBar = rootView.findViewById(R.id.progress);
        publishEntranceLayout = rootView.findViewById(R.id.publish_entrance_layout);
        messageRedPointView = rootView.findViewById(R.id.msg_red_point);
        publishAnimationView = rootView.findViewById(R.id.publish_animation_view);
        publishAnimationView.setFile(requireActivity().getAssets(), "pag/community/publish_entrance.pag");

        initHeaderBar();
        messageButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        publishEntranceLayout.setOnClickListener(this);
        // 默认频道
        SharedPreferencesUtil.putInt("GROUND_INDEX", 0);
    }


    /**
     * Keeps the shared tab index in line with the pager, reports tab entrances, passes autoplay to
     * the selected page, and hides publish and search on the live page.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtil.debugWithTag("CommunityFragment", "onPageScrolled position = " + position + " positionOffset = " + positionOffset + " positionOffsetPixels = " + positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            currentTabIndex = position;
            LogUtil.debugWithTag("CommunityFragment", "onPageSelected position = " + position);

            // Entrance reports are skipped until the first reportStart has cleared isFirstResume,
            // so pages selected during setup are not counted.
            if (!isFirstResume) {
                if (position == 0) {
                    BeaconUtil.INSTANCE.reportEntrance("看看", "关注", 1);
                } else if (position == 1) {
                    BeaconUtil.INSTANCE.reportEntrance("看看", "推荐", 2);
                } else if (position == 2) {
                    BeaconUtil.INSTANCE.reportEntrance("看看", "直播", 3);
                }
            }
            onTabSelected(position);
            // For each of positions 0, 1 and 2, exactly one autoplay page is enabled and the other
            // two are turned off; any other position leaves autoplay as it was.
            if (position == 0) {
                changeTabAlpha(0, 1.0f);
                AutoPlayManager.Companion companion = AutoPlayManager.Companion;
                companion.getInstance().setPageEnabled(companion.getLivePage(), false);
                companion.getInstance().setPageEnabled(companion.getRecommendPage(), false);
                companion.getInstance().setPageEnabled(companion.getFollowPage(), true);
            } else if (position == 1) {
                changeTabAlpha(0, 1.0f);
                AutoPlayManager.Companion companion = AutoPlayManager.Companion;
                companion.getInstance().setPageEnabled(companion.getFollowPage(), false);
                companion.getInstance().setPageEnabled(companion.getLivePage(), false);
                companion.getInstance().setPageEnabled(companion.getRecommendPage(), true);
            } else if (position == 2) {
                changeTabAlpha(2, 1.0f);
                AutoPlayManager.Companion companion = AutoPlayManager.Companion;
                companion.getInstance().setPageEnabled(companion.getFollowPage(), false);
                companion.getInstance().setPageEnabled(companion.getRecommendPage(), false);
                companion.getInstance().setPageEnabled(companion.getLivePage(), true);
            }
            // Publish and search are hidden only on the live page and shown again on every other
            // page.
            if (position == 2) {
                publishEntranceLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            } else {
                publishEntranceLayout.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
            }
            // The dot offset depends on which tab is selected, so it is placed again after each
            // page change.
            updateFollowRedPointMargin();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_community, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The order matters: initView binds the views (without it initTabs returns early) and sets
     * headerBarHeight, initData builds the types, initFragments fills the page list, and
     * initViewPager hands the types to the adapter and wires the tabs.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initFragments();
        initViewPager();
        checkUserStatus();
        checkPendingUpload();

        bindRedPointView();
    }

    /**
     * The first call only clears isFirstResume; later calls either fully refresh the follow and
     * recommend feeds and record the time when shouldRefreshLive is true, or ask the follow feed
     * to refresh only if it is stale. The try block catches any exception so the jump flags and
     * the animation below still run.
     */
    @Override
    public void reportStart() {
        super.reportStart();
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        try {
            if (!isFirstResume) {
                if (shouldRefreshLive()) {
                    followFragment.refresh(true);
                    if (indoorsyFragment != null) {
                        indoorsyFragment.refreshData(true);
                    }
                    SharedPreferencesUtil.setGroundLastRefreshTime(System.currentTimeMillis());
                } else {
                    followFragment.refreshIfStale();
                }
            }
            isFirstResume = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 处理外部指定的频道跳转
        if (SharedPreferencesUtil.getBoolean("GO_GROUND_LIVE", false)) {
            currentTabIndex = 2;
            groundViewPager.setCurrentItem(currentTabIndex);
            SharedPreferencesUtil.putBoolean("GO_GROUND_LIVE", false);
        } else if (SharedPreferencesUtil.getBoolean("GO_GROUND_FOLLOW", false)) {
            currentTabIndex = 0;
            groundViewPager.setCurrentItem(currentTabIndex);
            SharedPreferencesUtil.putBoolean("GO_GROUND_FOLLOW", false);
        } else if (SharedPreferencesUtil.getBoolean("GO_GROUND_INDOORSY", false)) {
            currentTabIndex = 1;
            groundViewPager.setCurrentItem(currentTabIndex);
            SharedPreferencesUtil.putBoolean("GO_GROUND_INDOORSY", false);
        }

        RelationshipUtil.fetchFollowListIfNeeded();

        // 播放发布入口动画
        if (pendingAnimation) {
            publishAnimationView.setProgress(0.0);
            publishAnimationView.setRepeatCount(1);
            publishAnimationView.play();
            pendingAnimation = false;
        }
    }

    /**
     * Cancels the follow feed's refresh timer, which relies on initFragments always putting
     * FollowFragment at index 0.
     */
    @Override
    public void reportStop() {
        super.reportStop();
        if (fragments != null && fragments.size() > 0) {
            ((FollowFragment) fragments.get(0)).cancelRefreshTimer();
        }
    }

    public final void checkUserStatus() {
        if (!CheckUserStatus.isUserTypeTwo()) {
        }
    }

    /**
     * On Wi-Fi a pending upload starts at once; on mobile data the user is asked first; on any
     * other network nothing happens until the next view creation.
     */
    public final void checkPendingUpload() {
        pendingTopicId = TopicBoxFacade.getPendingExtraInfo();
        if (!StringUtil.isEmptyOrNullString(pendingTopicId)) {
            if (NetWorkManager.getInstance().isWifi()) {
                uploadPendingTopic();
            } else if (NetWorkManager.getInstance().isMobileNetwork()) {
                showVideoTaskTips();
            }
        }
    }

    /**
     * Shows the Wi-Fi upload dialog at most twice per day. A cached count counts only if it was
     * updated after the start of today: a count of 1 from today is saved as 2 and the dialog
     * shows, while a count of 2 returns early. An older or missing record leaves count at 0 and
     * saves 1.
     */
    public final void showVideoTaskTips() {
        ContentValues contentValues = CacheFacade.getCacheValues("WAITTING_VIDEO_TASK_TIPS");
        Integer count = 0;
        if (contentValues != null) {
            Long updateTime = contentValues.getAsLong("update_time");
            if (updateTime != null && updateTime > TimeUtil.getTodayStartTime()) {
                count = contentValues.getAsInteger("value");
                // 已提示两次则不再提示
                if (count != null && count >= 2) {
                    return;
                }
            }
        }
        // The count is saved before the dialog shows, so every dialog shown counts toward the
        // daily limit.
        CacheFacade.saveCache("WAITTING_VIDEO_TASK_TIPS", String.valueOf(count != null ? count + 1 : 1));
        DialogHelper.showWifiUploadDialog(this.getActivity(), uploadDialogListener);
    }

    /**
     * Does nothing when no pending id was found, so the dialog listener can call it without
     * checks.
     */
    public final void uploadPendingTopic() {
        if (!StringUtil.isEmptyOrNullString(pendingTopicId)) {
            VideoUploadManager videoUploadService = VideoUploadService.getInstance(ComicApplication.getInstance());
            videoUploadService.startUpload(pendingTopicId);
        }
    }


    /**
     * The message and search buttons each report a click, with the current pager fragment as
     * reporter, before opening their screen; publish goes through onPublishClick.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_msg) {
            BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter(pagerAdapter.getPrimaryFragment());
            reportBean.withScene("message");
            reportBean.withModule("message");
            beaconReportUtil.reportOnPageClick(reportBean);
            UIHelper.startActivityClass(getContext(), MyMessageActivity.class);
        } else if (id == R.id.tag_search) {
            BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter(pagerAdapter.getPrimaryFragment());
            reportBean.withScene("search");
            reportBean.withModule("search");
            beaconReportUtil.reportOnPageClick(reportBean);
            UIHelper.openTagSearch(getActivity());
        } else if (id == R.id.publish_entrance_layout) {
            onPublishClick();
        }
    }

    @Override
    public void showRelationshipLoading(String topicId) {
    }

    @Override
    public void showRelationshipError(String message) {
    }

    @Override
    public void showRelationshipStatus(String message) {
    }

    @Override
    public void updateRelationship(String second, Integer first) {
    }

    /**
     * Only sets the flag; the animation plays on the next reportStart.
     */
    public void requestPendingAnimation() {
        pendingAnimation = true;
    }

    /**
     * The edit check shows its own toast and stops here when editing is off. A user without
     * publish permission is sent through the permission check instead. Otherwise a logged-in user
     * opens the publish flow and a logged-out one opens login. The click report is sent only after
     * both checks have passed.
     */
    public final void onPublishClick() {
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_TOPIC)) {
            return;
        }
        // 校验发布权限
        PublishPermissionManager manager = PublishPermissionManager.instance;
        if (!manager.isEditAllowed()) {
            manager.checkPublishPermission(getActivity(), "发表帖子");
            return;
        }
        if (LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openPublishPermissionCheck(getActivity());
        } else {
            UIHelper.openLogin(getActivity());
        }

        BeaconReportUtil beaconReportUtil = BeaconReportUtil.INSTANCE;
        ReportBean reportBean = new ReportBean();
        reportBean.withReporter(pagerAdapter.getPrimaryFragment());
        reportBean.withScene("publish");
        reportBean.withModule("publish");
        beaconReportUtil.reportOnPageClick(reportBean);
    }

    /**
     * Inner, not static, so it can read and fill the outer fragment fields. This is why pages it
     * creates are the same objects held in fragments. Pages it creates itself take their title
     * from the community type, not from a string resource.
     */
    public class GroundPagerAdapter extends AbsFragmentStatePagerAdapter<CommunityType> {

        public GroundPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        /**
         * FOLLOW, RECOMMEND and LIVE reuse the instances from initFragments. Any other type
         * leaves the fragment null.
         */
        @Override
        public AbsFragmentStatePagerAdapter.FragmentInfo createFragmentInfo(CommunityType item) {
            FragmentInfo fragmentInfo = new FragmentInfo();
            if (item == CommunityType.FOLLOW) {
                if (followFragment == null) {
                    followFragment = FollowFragment.newInstance(CommunityFragment.this, item.getTitle(), false, headerBarHeight);
                }
                fragmentInfo.fragment = followFragment;
            } else if (item == CommunityType.RECOMMEND) {
                if (indoorsyFragment == null) {
                    indoorsyFragment = IndoorsyFragment.newInstance(CommunityFragment.this, item.getTitle(), false, headerBarHeight);
                }
                fragmentInfo.fragment = indoorsyFragment;
            } else if (item == CommunityType.LIVE) {
                if (liveHomePageFragment == null) {
                    liveHomePageFragment = LiveHomePageFragment.Companion.newInstance(headerBarHeight);
                }
                fragmentInfo.fragment = liveHomePageFragment;
            }
            return fragmentInfo;
        }
    }
}
