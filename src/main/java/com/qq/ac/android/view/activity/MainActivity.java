/*
 * Runs the app's main screen: a bottom MainTabView whose five tab indexes (0 home, 1 community, 2
 * today benefit, 3 bookshelf, 4 user center) map to lazily created fragments, shown and hidden in
 * one container. onNewCreate wires things up in order: login receiver, network listener, layout,
 * tab 0, intent routing, memory callback, RxBus and EventBus subscriptions, and LiveData badge
 * observers. onDestroy undoes the registrations. Intent extras from launch or onNewIntent choose
 * the tab and optional dialogs or toasts. Message-count refreshes that arrive while the screen is
 * paused are held in pendingRefresh and replayed in onResume, and reporting calls go to whichever
 * fragment is current.
 */
package com.qq.ac.android.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.clipboard.ClipBoardLinksUtil;
import com.qq.ac.android.community.message.MessageNoticeManager;
import com.qq.ac.android.community.message.NewUserTaskState;
import com.qq.ac.android.core.appconfig.CheckUserStatus;
import com.qq.ac.android.eventbus.event.HomePageTabJumpEvent;
import com.qq.ac.android.eventbus.event.LifeCycleEvent;
import com.qq.ac.android.eventbus.event.LifecycleEventStatus;
import com.qq.ac.android.eventbus.event.RefreshMessageEvent;
import com.qq.ac.android.homepage.viewmodel.HomePageViewModel;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.DoubleClickExitHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.ComicReadTimeManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.SpsManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.library.manager.memory.MemoryCycle;
import com.qq.ac.android.library.manager.memory.MemoryManager;
import com.qq.ac.android.library.manager.usertask.TaskManager;
import com.qq.ac.android.library.monitor.lifecycle.LifeCycleStatus;
import com.qq.ac.android.library.welfare.WelfareManager;
import com.qq.ac.android.midas.MidasModel;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.report.beacon.ComicBeaconConfig;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.report.report.util.PageIdUtil;
import com.qq.ac.android.splash.SplashManager;
import com.qq.ac.android.teen.event.TeenEvent;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.KeyboardUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.PublicUtil;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TimeUtil;
import com.qq.ac.android.utils.test.ConsumeTimeLog;
import com.qq.ac.android.view.MainTabView;
import com.qq.ac.android.view.bubble.homebubble.HomeBubbleManager;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;
import com.qq.ac.android.view.fragment.dialog.SigninDialog;
import com.youzan.androidsdk.YouzanSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 主页
 */
public class MainActivity extends BaseActionBarActivity implements NetWorkManager.OnNetWorkChangeListener {

    public RelativeLayout mainLayout;

    /**
     * -1 means no tab is selected yet, so the first selectTab(0) is not swallowed by its
     * same-index early return.
     */
    public int currentTabIndex = -1;
    /**
     * The fragment now visible in the container. selectTab hides it before showing the next one,
     * and clearUnusedFragments never removes it.
     */
    public ComicBaseFragment currentFragment;
    public MainTabView mainTabView;
    public boolean showTaskShareDialog;

    /**
     * Each tab fragment is built on demand by getFragmentForTab and set back to null by
     * clearUnusedFragments, so any of these may be null at any time.
     */
    public HomePageFragment homePageFragment;
    public CommunityFragment communityFragment;
    public TodayBenefitFragment todayBenefitFragment;
    public BookShelfFragment bookShelfFragment;
    public UserCenterFragment userCenterFragment;

    /**
     * Created once in onResume and then reused; its dismiss listener runs the update check that
     * checkAppUpdate held back.
     */
    public Dialog teenDialog;
    public MainTabView.OnTabClickListener tabClickListener = new MainTabView.OnTabClickListener() {
        @Override
        public void onTabClick(int tab) {
            // Tapping the tab that is already selected does not switch; it sends that tab's own
            // broadcast instead, and the home tab also posts RxBus code 30 with value 3.
            if (currentTabIndex == tab) {
                if (currentTabIndex == 0) {
                    BroadcastManager.sendIndexClick(MainActivity.this);
                    RxBus.getInstance().post(30, 3);
                }
                if (currentTabIndex == 3) {
                    BroadcastManager.sendShelfClick(MainActivity.this);
                }
                if (currentTabIndex == 2) {
                    BroadcastManager.sendWaitGoTop(MainActivity.this);
                }
                if (currentTabIndex == 1) {
                    BroadcastManager.sendGroundRefresh(MainActivity.this);
                }
                if( currentTabIndex == 4 ){
                    BroadcastManager.sendCenterClick(MainActivity.this);
                }
            } else {
                // A negative index switches nothing and matches neither branch below, but the
                // RxBus post at the end still runs.
                if (tab >= 0) {
                    selectTab(tab);
                    // selectTab has already stored the new index, so this reports the tab just
                    // opened.
                    reportTabBeacon(currentTabIndex);
                    updateMessageNotice(false);
                    MessageNoticeManager.INSTANCE.checkRedPoint();
                }
                if (tab == 2) {
                    // Stores the visit in epoch seconds; showBookShelfBadge shows the tab-3 dot
                    // only while this stored value is below TimeUtil.getTodayStartTime().
                    SharedPreferencesUtil.setLastTodayBenefitViewTime(System.currentTimeMillis() / 1000);
                    hideTabBadge();
                } else if (tab == 1) {
                    //社区
                    if (communityFragment != null) {
                        communityFragment.refreshLiveHomePage();
                    }
                }
                RxBus.getInstance().post(30, 0);
            }
        }
    };


    /**
     * Set when a message refresh is requested while not resumed; onResume runs the refresh and
     * clears it.
     */
    public boolean pendingRefresh = false;

    public final void observeWelfareAndMessages() {
        WelfareManager.Companion manager = WelfareManager.INSTANCE;
        // Outside the new-welfare mode the tab-3 badge is evaluated right away; in that mode it is
        // left to the new-user task observer.
        if (!manager.isNewWelfare()) {
            showBookShelfBadge();
        }
        // All observers are bound to this activity's lifecycle, which is why unregisterEvents does
        // not remove them.
        manager.getRedPointLiveData().observe(this, this::onWelfareRedPointChanged);
        MessageNoticeManager messageNotice = MessageNoticeManager.INSTANCE;
        messageNotice.getNewUserTaskState().observe(this, this::onNewUserTaskChanged);
        messageNotice.getClearRedPointLiveData().observe(this, this::onUnreadStateChanged);
    }

    public final void setupTabsAndObservers() {
        mainTabView.getRedPointView(2).bindLifecycle(this);
        MessageNoticeManager.INSTANCE.getMessageChangedLiveData().observe(this, this::onMessageNoticeChanged);
        observeWelfareAndMessages();
    }

    /**
     * True only between onResume and onPause; decides whether a message refresh runs now or is
     * deferred through pendingRefresh.
     */
    public boolean isResumed = false;


    /**
     * True only when the home fragment exists and reports itself resumed.
     */
    public boolean isHomeFragmentHandlingBack(){
        return homePageFragment != null && homePageFragment.isReportResumed();
    }


    private void onWelfareRedPointChanged(Boolean hasRedPoint) {
        // Null is ignored. For true, a logged-out user gets the daily-checked badge and a
        // logged-in user defers to checkRedPoint; false hides the badge.
        if (hasRedPoint == null) {
            //do nothing
        } else if (hasRedPoint) {
            if (!LoginManager.INSTANCE.isLoggedIn()) {
                showBookShelfBadge();
            } else {
                MessageNoticeManager.INSTANCE.checkRedPoint();
            }
        } else {
            hideTabBadge();
        }
    }

    private void onNewUserTaskChanged(NewUserTaskState newUserTaskState) {
        // Logged-out users and null states are ignored. The dot needs both a task red point and
        // the new-welfare mode; any other combination hides it.
        if (newUserTaskState == null || !LoginManager.INSTANCE.isLoggedIn()) {
            return;
        }
        if (newUserTaskState.hasRedPoint() && WelfareManager.INSTANCE.isNewWelfare()) {
            showBookShelfBadge();
        } else {
            hideTabBadge();
        }
    }

    private void onUnreadStateChanged(Boolean hasUnread) {
        // Null and false leave the badge as it is; only true hides it.
        if (hasUnread == Boolean.TRUE) {
            hideTabBadge();
        }
    }

    private void onMessageNoticeChanged(Boolean mHas) {
        // Only a true notification re-checks red point 5: a dot if unread messages exist,
        // otherwise hidden.
        if(mHas){
            if (MessageNoticeManager.INSTANCE.hasUnreadMessage()) {
                mainTabView.getRedPointView(5).showDot();
            } else {
                mainTabView.getRedPointView(5).hide();
            }
        }
    }

    private void onMemoryLevelChanged(float currentLevel) {
        // Only a level equal to 3000 acts. The keyboard is hidden first, then every tab fragment
        // except the visible one is dropped.
        if (currentLevel == 3000) {
            KeyboardUtils.hideSoftInput(this);
            LogUtil.debugWithTag("MemoryMonitor", "clearActivity level = " + currentLevel);
            clearUnusedFragments();
        }
    }

    /**
     * Kept in a field so the instance added to MemoryManager in onNewCreate is this one.
     */
    public MemoryCycle memoryCycle = currentLevel -> onMemoryLevelChanged(currentLevel);

    private void checkClipboardLinks() {
        ClipBoardLinksUtil.INSTANCE.checkMAc(MainActivity.this);
    }

    private void onTeenDialogDismissed(DialogInterface dialog) {
        // Calls the superclass directly, so the update check skipped by the override below runs
        // once the teen-mode prompt closes.
        super.checkAppUpdate();
    }

    @Override
    public void checkAppUpdate() {
        // While the teen prompt is due, no update check runs here; onTeenDialogDismissed runs it
        // later.
        if (!shouldShowTeenDialog()) {
            super.checkAppUpdate();
        }
    }

    /**
     * True when the stored prompt time is not today. For example, with a prompt stored yesterday
     * it returns true; onResume then stores the current time, so it stays false until the next
     * day.
     */
    public final boolean shouldShowTeenDialog() {
        return !TimeUtil.isToday(SharedPreferencesUtil.getTeenModePromptTime());
    }

    public final void restartApp() {
        // The page id is saved before finishAll and set again afterwards, so the value from before
        // the teardown is the one in place when the teen main screen opens.
        PageIdUtil pageIdUtil = PageIdUtil.INSTANCE;
        String cache = pageIdUtil.getPageId();
        ActivitiesManager.finishAll();
        pageIdUtil.setPageId(cache);

        UIHelper.openTeenMain(this);
    }

    public final void registerRxBusEvents() {
        // Codes 44, 55 and 57 must match the unsubscribe2 calls in unregisterEvents. EventBus
        // registration activates the @Subscribe methods in this class.
        RxBus.getInstance().subscribe(this, 44, new Action1<String>() {
            @Override
            public void call(String s) {
                ThemeManager.INSTANCE.checkIsNightForMainAnimated(MainActivity.this);
                mainTabView.refreshHoverIcon();
            }
        });
        RxBus.getInstance().subscribe(this, 55, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Code 55 only marks the refresh pending, so it runs at the next onResume even if
                // the activity is resumed now.
                pendingRefresh = true;
            }
        });
        RxBus.getInstance().subscribe(this, 57, new Action1<Boolean>() {
            @Override
            public void call(Boolean mHas) {
                // For code 57, true refreshes now when resumed and is deferred otherwise; false is
                // ignored.
                if (mHas) {
                    if (isResumed) {
                        refreshMessageNotice();
                    } else {
                        pendingRefresh = true;
                    }
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    public final void reportTabBeacon(int index) {
        // Reports the tab's entrance label. Tab 2's label depends on the welfare mode, and indexes
        // outside 0 to 4 report nothing.
        switch (index) {
            case 0:
                //首页
                BeaconUtil.INSTANCE.reportTabEntrance("推荐");
                break;
            case 1:
                BeaconUtil.INSTANCE.reportTabEntrance("看看");
                break;
            case 2:
                if (WelfareManager.INSTANCE.isNewWelfare()) {
                    BeaconUtil.INSTANCE.reportTabEntrance(getResources().getString(R.string.frame_title_wait_new));
                } else {
                    BeaconUtil.INSTANCE.reportTabEntrance(getResources().getString(R.string.frame_title_wait));
                }
                break;
            case 3:
                BeaconUtil.INSTANCE.reportTabEntrance(getResources().getString(R.string.frame_title_bookstore_bookshelf));
                break;
            case 4:
                BeaconUtil.INSTANCE.reportTabEntrance(getResources().getString(R.string.frame_title_bookstore_mycenter));
                break;
            default:
                break;
        }
    }

    public final void handleLaunchIntent() {
        try {
            // Offline, the home tab is chosen and the intent's tab extras are ignored. The home
            // sub-tab jump below still runs in both cases, and any exception is only printed.
            if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                selectTab(0);
            } else {
                Intent intent = getIntent();
                if (intent != null) {
                    handleNavigationIntent(intent);
                    handleShareDialogIntent(intent);
                    String toastMsg = getIntent().getStringExtra("H5_OPEN_HOME_TOAST_MSG");
                    if (toastMsg != null) {
                        ToastHelper.showAlertToast(this, toastMsg);
                    }
                }
            }
            handleHomePageTabIntent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void selectTab(int position) {
        // Re-selecting the current index does nothing. The index is stored before the transaction,
        // so the callers that report it read the new value.
        if (currentTabIndex == position) {
            return;
        }
        currentTabIndex = position;
        mainTabView.setHomeIconHover(position, true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ComicBaseFragment newFragment = getFragmentForTab(position);
        if (newFragment != null) {
            // A fragment with no FragmentManager has not been added yet. Adding only in that case
            // keeps one instance from being added to the container twice.
            if(newFragment.getFragmentManager() == null) {
                ft.add(R.id.fragment_container, newFragment);
            }
            currentFragment = newFragment;
            if(newFragment instanceof  CommunityFragment){
                CommunityFragment communityFragment = (CommunityFragment)newFragment;
                communityFragment.requestPendingAnimation();
            }
            ft.show(currentFragment);
        }
        // commitAllowingStateLoss does not throw when the switch happens after the activity saved
        // its state, as can occur from onNewIntent.
        ft.commitAllowingStateLoss();
    }

    public final void showBookShelfBadge() {
        long nowTime = TimeUtil.getTodayStartTime();
        long lastViewTime = SharedPreferencesUtil.getLastTodayBenefitViewTime();
        // This only ever shows the dot; hiding is done by hideTabBadge.
        if (lastViewTime < nowTime) {
            mainTabView.getRedPointView(3).showDot();
        }
    }

    public final void showNightModeTip() {
        if (ThemeManager.INSTANCE.isNightByTime()) {
            DialogHelper.showDaytimeModeDialog(this);
        }
    }

    public final void handleShareDialogIntent(Intent intent) {
        try {
            // The extra defaults to false; the value read is kept in showTaskShareDialog.
            showTaskShareDialog = intent.getBooleanExtra("SHOW_TASK_SHARE_DLG", false);
            if (showTaskShareDialog) {
                DialogHelper.showTaskShareDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleNavigationIntent(Intent intent) {
        try {
            // The first matching extra wins, in this order: GO_HOME_PAGE, any of the three
            // bookshelf flags, GO_WAIT, GO_GROUND, GO_USER_CENTER, and no flag means tab 0. With
            // both GO_WAIT and GO_USER_CENTER set, tab 2 is chosen.
            if(intent.getBooleanExtra("GO_HOME_PAGE",false)){
                selectTab(0);
                String channelMsg = intent.getStringExtra("H5_CALL_NOPAGE_ERRO");
                // The channel tips dialog appears only with GO_HOME_PAGE and a non-empty message.
                if (!TextUtils.isEmpty(channelMsg)) {
                    DialogHelper.showChannelTipsDialog(this, channelMsg);
                }
            }else if (intent.getBooleanExtra("GO_COMIC_BOOKSHELF", false) || intent.getBooleanExtra("GO_CARTOON_BOOKSHELF", false)
                    || intent.getBooleanExtra("GO_NOVEL_BOOKSHELF", false)) {
                selectTab(3);
            } else if (intent.getBooleanExtra("GO_WAIT", false)) {
                selectTab(2);
            } else if(intent.getBooleanExtra("GO_GROUND", false)){
                selectTab(1);
            } else if (intent.getBooleanExtra("GO_USER_CENTER", false)) {
                selectTab(4);
            } else {
                selectTab(0);
            }

            // The toast extras are read independently of which tab was chosen.
            if(intent.getBooleanExtra("FROM_H5_TASK_GROUND", false)){
                ToastHelper.showAlertToast(this,"刷帖别忘点赞哦~");
            }else if(intent.getBooleanExtra("FROM_H5_TASK_HOME_UPDATE_CHANNEL", false)){
                ToastHelper.showAlertToast(this,"作者大大等你点赞哦~");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregisterEvents() {
        // Undoes exactly what onNewCreate and registerRxBusEvents registered.
        BroadcastManager.unregisterReceiver(this, loginReceiver);
        RxBus.getInstance().unsubscribe2(this, 44);
        RxBus.getInstance().unsubscribe2(this, 55);
        RxBus.getInstance().unsubscribe2(this, 57);
        EventBus.getDefault().unregister(this);
    }

    public final void handleHomePageTabIntent() {
        try {
            // Reads getIntent() rather than a parameter, so onNewIntent must call setIntent first.
            // A missing or empty tab id posts nothing, and the offset may be null.
            Intent intent = getIntent();

            String targetTabId = intent.getStringExtra("home_page_tab_id");
            String offset = intent.getStringExtra("home_page_tab_offset");

            if (TextUtils.isEmpty(targetTabId)) {
                return;
            }

            HomePageTabJumpEvent event = new HomePageTabJumpEvent(targetTabId, offset);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearUnusedFragments() {
        // Every tab fragment except the current one is removed in a single transaction and nulled,
        // so the next getFragmentForTab call builds a fresh instance.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (homePageFragment != null && currentFragment != homePageFragment) {
            ft.remove(homePageFragment);
            homePageFragment = null;
        }
        if (communityFragment != null && currentFragment != communityFragment) {
            ft.remove(communityFragment);
            communityFragment = null;
        }
        if (todayBenefitFragment != null && currentFragment != todayBenefitFragment) {
            ft.remove(todayBenefitFragment);
            todayBenefitFragment = null;
        }
        if (bookShelfFragment != null && currentFragment != bookShelfFragment) {
            ft.remove(bookShelfFragment);
            bookShelfFragment = null;
        }
        if (userCenterFragment != null && currentFragment != userCenterFragment) {
            ft.remove(userCenterFragment);
            userCenterFragment = null;
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Creates each tab's fragment on first request and returns the cached instance afterwards. The
     * home fragment takes its initial sub-tab and offset from the intent. If there is no intent or
     * creation throws, the result is null and selectTab shows no new fragment; unknown positions
     * also return null.
     */
    public final synchronized ComicBaseFragment getFragmentForTab(int position) {
        ComicBaseFragment fragment = null;
        switch (position) {
            case 0: // 主页
                if (homePageFragment == null && getIntent() != null) {
                    try {
                        homePageFragment = HomePageFragment.Companion.newInstance(getIntent().getStringExtra("home_page_tab_id"), getIntent().getStringExtra("home_page_tab_offset"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                fragment = homePageFragment;
                break;
            case 1: // 社区
                if(communityFragment == null) {
                    communityFragment = new CommunityFragment();
                }
                fragment = communityFragment;
                break;
            case 2: //等你翻
                if(todayBenefitFragment == null) {
                    todayBenefitFragment = new TodayBenefitFragment();
                }
                fragment = todayBenefitFragment;
                break;
            case 3: //书架
                if(bookShelfFragment == null) {
                    bookShelfFragment = new BookShelfFragment();
                }
                fragment = bookShelfFragment;
                break;
            case 4: // 个人中心
                if(userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                }
                fragment = userCenterFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    public final void updateMessageNotice(boolean refresh) {
        // Only passes the flag to MessageNoticeManager; the actual count request is made by
        // refreshMessageNotice.
        MessageNoticeManager.INSTANCE.setRefreshFlag(refresh);
    }

    public final void refreshMessageNotice() {
        MessageNoticeManager.INSTANCE.requestMessageCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homePageTeenEvent(TeenEvent event) {
        //需要根据青少年模式主页的结果，决定是否重启App
        if (event.getState() == 0) {
            restartApp();
        }
    }

    public final void hideTabBadge() {
        // Hides the tab-3 red dot; welfare, new-user task, unread-state and tab-2 tap paths all
        // end here.
        mainTabView.getRedPointView(3).hide();
    }

    public final void initView() {
        getWindow().setBackgroundDrawable(null);
        mainLayout = (RelativeLayout) findViewById(R.id.rel_main);
        mainTabView = (MainTabView) findViewById(R.id.main_tab_view);
        // initView must run before selectTab, which uses mainTabView.
        mainTabView.setOnTabClickListener(tabClickListener);
    }

    @Override
    public boolean launchMainActivity(){
        return false;
    }

    /**
     * Registered in onNewCreate and unregistered in unregisterEvents. Only the user-login action
     * is handled, and a missing or non-castable state returns early.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                    LoginBroadcastState state = null;
                    try {
                        state = (LoginBroadcastState) intent.getSerializableExtra("state");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (state == null) {
                        return;
                    }
                    switch (state) {
                        // Login success and token refresh share one path: bubbles reset, reporting
                        // and crash user ids update, and the message count refreshes now or at the
                        // next onResume.
                        case LOGIN_SUCCESS:
                        case REFRESH_SUCCESS:
                            HomeBubbleManager.INSTANCE.reset();
                            ComicBeaconConfig.setBeaconUserParams();
                            updateMessageNotice(true);
                            if (isResumed) {
                                refreshMessageNotice();
                            } else {
                                pendingRefresh = true;
                            }
                            CrashReportManager.INSTANCE.setCrashUserId();
                            RelationshipUtil.fetchFollowListIfNeeded();
                            CheckUserStatus.checkNewUser(true);
                            MessageNoticeManager.INSTANCE.refreshAfterLogin();
                            break;
                        // Logout updates the reporting and crash user ids, and logs out of the
                        // imported commerce SDK only when it reports ready.
                        case LOGOUT:
                            ComicBeaconConfig.setBeaconUserParams();
                            if (YouzanSDK.isReady()) {
                                YouzanSDK.userLogout(context);
                            }
                            CrashReportManager.INSTANCE.setCrashUserId();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lifecycleEvent(LifeCycleEvent event) {
        // The event carries a plain int, compared against the enum's declaration order.
        if (event.getStatus() == LifecycleEventStatus.BACK_TO_FRONT.ordinal()) {
            LifeCycleStatus.onBackToFront();
        } else if (event.getStatus() == LifecycleEventStatus.FRONT_TO_BACK.ordinal()) {
            LifeCycleStatus.onFrontToBack();
        }
    }

    @Override
    public void netWorkChange(int status) {
        // The status argument is not used. Only with a network available and a logged-in user are
        // local read times pushed, pending ones flushed and the login refresh checked.
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            LoginManager lm = LoginManager.INSTANCE;
            if (lm.isLoggedIn()) {

                ComicReadTimeManager rm = ComicReadTimeManager.INSTANCE;
                rm.pushLocalToServer();
                rm.flushPending();
                lm.checkRefreshLogin();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases everything onNewCreate registered, including the SpsManager running flag and
        // the splash update cycle.
        super.onDestroy();
        NetWorkManager.getInstance().removeListener(this);
        KeyboardUtils.fixInputMethodLeak(this);
        SpsManager.getInstance().setRunning(false);
        unregisterEvents();
        SplashManager.INSTANCE.stopRegularUpdate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handed entirely to the double-click exit helper, and its result is
            // returned as the handled flag.
            return DoubleClickExitHelper.handleKeyDown(keyCode, this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // Order matters here: the content view comes before initView, initView before
        // selectTab(0), and tab 0 is selected before the intent may switch to another tab.
        ThemeManager.INSTANCE.checkIsNightForMain(this);
        ConsumeTimeLog.log("MainActivity-onCreate");
        SpsManager.getInstance().setRunning(true);
        HomePageViewModel.companion.preload(this);

        BroadcastManager.registerUserLogin(this, loginReceiver);
        NetWorkManager.getInstance().addListener(this);

        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_main, null));

        initView();
        selectTab(0);
        handleLaunchIntent();
        showNightModeTip();
        // 拉取签到相关信息
        SigninDialog.onGetSigninSimpleData();
        //离线序列上报
        ComicReadTimeManager.INSTANCE.pushLocalToServer();
        MemoryManager.getInstance().addMemoryCycle(memoryCycle);
        registerRxBusEvents();

        setupTabsAndObservers();

        // A toast appears whenever the payment model's environment is not "release".
        if (!MidasModel.getEnv().equals("release")) {
            ToastHelper.showToast2(MainActivity.this, "当前非米大师正式环境，只限测试使用");
        }
        refreshMessageNotice();
        updateMessageNotice(true);

        SplashManager.INSTANCE.startRegularUpdate();

        Handler handler = new Handler();
        // On Android P (API 28) and above the clipboard check waits 1000 ms; on older versions it
        // is posted for the next loop pass.
        long delay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 1000L : 0;
        handler.postDelayed(() -> checkClipboardLinks(), delay);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // setIntent comes first so handleHomePageTabIntent and the toast read the new intent.
            // Unlike launch, there is no offline check here, and an empty toast message is
            // skipped.
            setIntent(intent);
            handleNavigationIntent(intent);
            handleShareDialogIntent(intent);
            handleHomePageTabIntent();

            String toastMsg = getIntent().getStringExtra("H5_OPEN_HOME_TOAST_MSG");
            if(!TextUtils.isEmpty(toastMsg)){
                ToastHelper.showAlertToast(this, toastMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared so that refreshes arriving while paused are deferred through pendingRefresh.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        PublicUtil.reportPendingData();
        ConsumeTimeLog.log("MainActivity-onResume");


        updateMessageNotice(false);
        MessageNoticeManager.INSTANCE.checkRedPoint();

        // isResumed is set before the pending refresh is replayed, and the flag is cleared
        // afterwards.
        isResumed = true;
        if (pendingRefresh) {
            refreshMessageNotice();
            pendingRefresh = false;
        }
        ThemeManager.INSTANCE.checkIsNightForMain(this);
        if (shouldShowTeenDialog()) {
            // The prompt time is written before showing, so later resumes and checkAppUpdate see
            // false for the rest of the day. The dialog is shown only if it is not already
            // showing, and the teenager_tips scene is reported each time.
            SharedPreferencesUtil.setTeenModePromptTime(System.currentTimeMillis());
            if (teenDialog == null) {
                teenDialog = DialogHelper.createTeenModePromptDialog(this, this);
                teenDialog.setOnDismissListener(dialog -> onTeenDialogDismissed(dialog));
            }
            if (!teenDialog.isShowing()) {
                teenDialog.show();
            }
            ReportBean bean = new ReportBean();
            bean.withReporter(this);
            bean.withScene("teenager_tips");
            BeaconReportUtil.INSTANCE.reportOnPageMod(bean);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change retries loading grow info until TaskManager reports it loaded.
        if (!TaskManager.getInstance().isLoaded()) {
            TaskManager.getInstance().loadGrowInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void refreshMessageNumEvent(RefreshMessageEvent event) {
        updateMessageNotice(event.getRefresh());
        LogUtil.debugWithTag("MainActivity", "refreshMessageNumEvent refresh = " + event.getRefresh());
    }

    @Override
    public void removeFloatingLayout() {
        // The floating-layer and report methods below forward to the visible tab fragment.
        currentFragment.removeFloatingLayout();
    }

    @Override
    public void setFloatingLayer(IReport visibleReport) {
        currentFragment.setFloatingLayer(visibleReport);
    }

    @Override
    public String getReportPageId() {
        IReport visibleReport = currentFragment;
        // Returns an empty string when no fragment is current.
        return visibleReport != null ? visibleReport.getReportPageId() : "";
    }

    @Override
    public String getReportPageRefer() {
        return currentFragment.getReportPageRefer();
    }

    @Override
    public String getFloatingLayerPageId() {
        return currentFragment.getFloatingReportPageId();
    }

    @Override
    public void showSendVideoTopicProgress() {
        super.showSendVideoTopicProgress();
        // The base class handles its own display; the community fragment's progress bar is updated
        // only while that fragment is the one visible.
        if (currentFragment == communityFragment && communityFragment != null) {
            communityFragment.showProgressBar();
        }
    }

    @Override
    public void uploadTopicVideo(int progress) {
        super.uploadTopicVideo(progress);
        if (currentFragment == communityFragment && communityFragment != null) {
            communityFragment.setProgress(progress);
        }
    }

    @Override
    public void uploadTopicVideoFinish(boolean success) {
        super.uploadTopicVideoFinish(success);
        if (currentFragment == communityFragment && communityFragment != null) {
            communityFragment.hideProgressBar();
        }
    }
}
