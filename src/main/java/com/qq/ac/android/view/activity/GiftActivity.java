/*
 * Runs a two-page gift screen, with today's gifts on page 0 and special gifts on page 1, plus a
 * banner, red-point notices and a Lottie tab indicator. On creation it lays out the views, fixes
 * the page count, and reads a 1-based start page from the intent. It then builds the pager and
 * asks GiftPresenter for banner and notice data, which comes back through showGiftBanner and
 * showGiftNotice. Page changes, whether from swipes or tab clicks, flow through onPageSelected
 * into updateTabSelection. That call moves the indicator and records per-tab visit times. On
 * pause, the notice flags are pushed to MessageNoticeManager, and the page fragments send their
 * report events back through the IGiftMtaReportListener methods.
 */
package com.qq.ac.android.view.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.GiftBannerResponse;
import com.qq.ac.android.bean.httpresponse.GiftNoticeResponse;
import com.qq.ac.android.community.message.MessageNoticeManager;
import com.qq.ac.android.library.LottieUtil;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.presenter.GiftPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.utils.KeyboardUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.fragment.GiftSpecialFragment;
import com.qq.ac.android.view.fragment.GiftTodayFragment;
import com.qq.ac.android.view.interfacev.IGift;
import com.qq.ac.android.view.interfacev.IGiftMtaReportListener;
import com.qq.ac.android.view.tablayout.slidingtab.listener.OnTabSelectListener;

public class GiftActivity extends BaseActionBarActivity implements IGift, OnTabSelectListener, IGiftMtaReportListener {
    /**
     * Static and therefore shared across instances: the 1-based page number as a string ("1" or
     * "2"), rewritten on every page change.
     */
    public static String selectedTab = "1";
    public ViewPager viewPager;
    public LinearLayout backButton;
    public View header;
    public ImageView bannerImage;
    public ViewGroup todayGiftContainer;
    public ImageView todayRedPoint;
    public ViewGroup specialGiftContainer;
    public ImageView specialRedPoint;


    public LottieAnimationView selectIndicator;
    /**
     * True while the today tab has an unseen notice; onPause turns this and hasSpecialNotice into
     * the global gift red point.
     */
    public boolean hasDailyNotice;
    public boolean hasSpecialNotice;
    public GiftPresenter presenter;
    public FragmentPagerAdapter pagerAdapter;
    /**
     * Must stay in step with the cases in ViewPagerAdapter.getItem; a value above 2 would make the
     * adapter throw for page 2.
     */
    public int pageCount;
    public int initialIndex;
    /**
     * Cached indicator animation, loaded once from assets and then reused by both the animated
     * path and the instant path.
     */
    public LottieComposition indicatorComposition;
    public ValueAnimator indicatorAnimator;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift);
        initView();
        setTwoTabs();
        bindBackButton();

        if (getIntent() != null) {
            // 传入的 index 从 1 开始
            initialIndex = getIntent().getIntExtra("STR_MSG_GIFT_INDEX", 0) - 1;
            if (initialIndex < 0) {
                initialIndex = 0;
            }
        }
        // The pager must be built before the presenter starts, because showGiftNotice reads
        // viewPager.getCurrentItem().
        setupViewPager();
        initPresenter();
    }

    public final void initView() {
        backButton = findViewById(R.id.btn_actionbar_back);
        bannerImage = findViewById(R.id.image);


        viewPager = (ViewPager) findViewById(R.id.viewpager);

        todayGiftContainer = findViewById(R.id.today_gift_container);
        todayRedPoint = findViewById(R.id.today_gift_red_point);

        specialGiftContainer = findViewById(R.id.special_gift_container);
        specialRedPoint = findViewById(R.id.special_gift_red_point);

        selectIndicator = findViewById(R.id.select_indicate);


        header = findViewById(R.id.header);
        // Clicking a tab only changes the pager page; the visual tab state then follows through
        // onPageSelected.
        todayGiftContainer.setOnClickListener(v -> onTodayTabClick(v));
        specialGiftContainer.setOnClickListener(v -> onSpecialTabClick(v));
    }

    private void onTodayTabClick(View view) {
        viewPager.setCurrentItem(0);
    }

    private void onSpecialTabClick(View view) {
        viewPager.setCurrentItem(1);
    }

    /**
     * Async callback for updateIndicator: it caches the composition and re-enters updateIndicator,
     * which this time takes the non-null branch.
     */
    private void onIndicatorLoadedAndPositioned(LottieComposition composition) {
        indicatorComposition = composition;
        updateIndicator();
    }

    /**
     * Async callback for loadIndicatorAnimation; a null composition is dropped, so in that case
     * the indicator simply does not animate.
     */
    private void onIndicatorLoaded(LottieComposition composition) {
        if (composition != null) {
            indicatorComposition = composition;
            loadIndicatorAnimation();
        }
    }

    @Override
    public String getReportPageId() {
        return "GiftPage";
    }



    public void setTwoTabs() {
        this.pageCount = 2;
    }



    public final void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * Choosing a tab hides its red point for good in this session; isSmooth picks an animated
     * slide (page changes) or an instant jump (initial setup).
     */
    public final void updateTabSelection(int position, boolean isSmooth) {
        if (position == 0) {
            todayRedPoint.setVisibility(View.GONE);
            todayGiftContainer.setSelected(true);
            specialGiftContainer.setSelected(false);
        } else {
            specialRedPoint.setVisibility(View.GONE);
            specialGiftContainer.setSelected(true);
            todayGiftContainer.setSelected(false);
        }
        if (isSmooth) {
            loadIndicatorAnimation();
        } else {
            updateIndicator();
        }
    }

    /**
     * 加载指示器动画并平移到当前 tab
     */

    public final void loadIndicatorAnimation() {
        // On the first call the asset loads asynchronously and this method runs again from
        // onIndicatorLoaded, so the slide happens once loading finishes.
        if (indicatorComposition == null) {
            LottieComposition.Factory.fromAssetFileName(this, "lottie/tab_indicate/home_rank_tab_indicate.json", composition-> onIndicatorLoaded(composition));
        } else {
            LottieUtil.addComposition(selectIndicator, indicatorComposition);
            startIndicatorAnimation();
        }
    }

    public final void updateIndicator() {
        if (indicatorComposition == null) {
            LottieComposition.Factory.fromAssetFileName(this, "lottie/tab_indicate/home_rank_tab_indicate.json", composition-> onIndicatorLoadedAndPositioned(composition));
        } else {
            LottieUtil.toLottieEnd(selectIndicator, indicatorComposition);
        }
        // Translation is set right away even while the composition is still loading, so the
        // indicator position never waits for the asset.
        selectIndicator.setTranslationX(computeIndicatorX());
    }



    public final void startIndicatorAnimation() {
        // Ending a running animator snaps it to its target first, so the new slide starts from a
        // settled translationX rather than mid-flight.
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.end();
        }
        indicatorAnimator = ObjectAnimator.ofFloat(selectIndicator, "translationX", selectIndicator.getTranslationX(), computeIndicatorX());
        indicatorAnimator.setDuration(300L);
        indicatorAnimator.start();
    }

    /**
     * 获取当前 tab 指示器的 x 坐标
     *
     * @return 指示器的 x 坐标
     */
    public final int computeIndicatorX() {
        // Centres a 19dp indicator in a quarter-width slot: for a 1080px screen with dpToPx(19) =
        // 57, page 0 gives 270 - 28.5 = 241 and page 1 gives 810 - 28.5 = 781.
        return (int) (ScreenUtils.getRealScreenWidth() / 4f * (viewPager.getCurrentItem() * 2 + 1) - ScreenUtils.dpToPx(19.0f) / 2f);
    }

    /**
     * Supplies fresh fragments for the two pages, passing the activity so each fragment can call
     * back into it.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return GiftTodayFragment.newInstance(0, GiftActivity.this);
                case 1:
                    return GiftSpecialFragment.newInstance(1, GiftActivity.this);
                default:
                    throw new IllegalArgumentException("Wrong page given "+pos);
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            switch (pos) {
                case 0:
                    return "今日礼物";
                case 1:
                    return "专属礼物";
                default:
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
        }
    }

    public void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to pageCount keeps both fragments alive while the user switches pages.
        viewPager.setOffscreenPageLimit(pageCount);
        // Initial selection happens before the listener is attached, so the tab state and visit
        // time are set by hand on the next two lines.
        viewPager.setCurrentItem(initialIndex);
        updateTabSelection(initialIndex, false);
        saveTabTime(initialIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change stores the 1-based page, stamps that tab's visit time, slides
                // the indicator and clears that tab's pending notice flag.
                GiftActivity.selectedTab = String.valueOf(i + 1);
                saveTabTime(i);
                updateTabSelection(i, true);
                if (i == 0) {
                    hasDailyNotice = false;
                }
                if (i == 1) {
                    hasSpecialNotice = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }



    public final void initPresenter() {
        if (this.presenter == null) {
            this.presenter = new GiftPresenter(this);
        }
        presenter.loadGiftBanner();
        presenter.loadGiftNotice();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Publishes whether either tab still has an unseen notice, so the red point outside this
        // screen matches what was left unvisited.
        if (hasDailyNotice || hasSpecialNotice) {
            MessageNoticeManager.INSTANCE.setGiftRedPoint(true);
        } else {
            MessageNoticeManager.INSTANCE.setGiftRedPoint(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void reportGiftExpose(String giftId, String modId, String otherId) {
        BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean().withReporter(this).withScene(giftId).withModule(modId).withItemId(otherId));

    }

    @Override
    public void reportGiftShow(String scene, String itemId, int status) {
        // Reports each itemId at most once as far as checkIsNeedReport allows, recording the id
        // before the view event is sent.
        if (checkIsNeedReport(itemId)) {
            addAlreadyReportId(itemId);
            DyReportInfo dyReportInfo = new DyReportInfo("comic/detail", itemId);
            BeaconReportUtil.INSTANCE.reportOnView(new ReportBean().withReporter(this).withScene(scene).withReportInfo(dyReportInfo).withStatus(status)
                    .withTag(getFromId(scene)));
        }
    }


    @Override
    public void reportGiftClick(String giftId, String modId, String otherId) {
        BeaconReportUtil.INSTANCE.reportOnPageMod(new ReportBean().withReporter(this).withScene(giftId).withModule(modId).withItemId(otherId));
    }

    @Override
    public void reportGiftEvent(String giftId) {
        BeaconReportUtil.INSTANCE.reportOnPageMod(new ReportBean().withReporter(this).withScene(giftId));
    }

    @Override
    public void reportGiftCount(String giftId, String modId, int count) {
        BeaconReportUtil.INSTANCE.reportOnClick(new ReportBean().withReporter(this)
                .withScene(giftId).withReportInfo(new DyReportInfo("comic/detail", modId)).withStatus(count).withTag(getFromId(giftId)));
    }

    @Override
    public void showGiftBanner(GiftBannerResponse response) {
        // A banner is reported as exposed as soon as it loads; a tap performs its dynamic jump
        // action and then reports the click.
        if (response.hasBanner()) {
            reportBannerExposure(response.getBanner());
            ImageLoaderHelper.getDefault().loadImageDefault(GiftActivity.this, response.getBanner().getView().getPic(), bannerImage);

            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (response.getBanner() != null) {
                        DynamicViewBase.toViewJumpAction(response.getBanner().getAction()).startToJump(GiftActivity.this, response.getBanner(), getFromId(""));

                        reportBannerAction(response.getBanner());
                    }
                }
            });
        } else {
            LogUtil.debugWithTag("ACQQ", "empty condition");
        }
    }

    public final void reportBannerExposure(DySubViewActionBase viewActionBase) {
        BeaconReportUtil.INSTANCE.reportOnView(new ReportBean().withReporter(this).withScene("banner")
                .withReportInfo(viewActionBase.getDyReportInfo()).withStatus(viewActionBase.getItemSeq()));
    }

    public final void reportBannerAction(DySubViewActionBase viewActionBase) {
        BeaconReportUtil.INSTANCE.reportOnClick(new ReportBean().withReporter(this).withScene("banner")
                .withReportInfo(viewActionBase.getDyReportInfo()).withStatus(viewActionBase.getItemSeq()));
    }

    @Override
    public void showGiftEmpty() {

    }

    @Override
    public void showGiftNotice(GiftNoticeResponse response) {
        // A notice value of 2 shows a red point only on the tab that is not currently open,
        // because the open tab counts as already seen.
        if (response.data.dailyNotice == 2 && viewPager.getCurrentItem() != 0) {
            todayRedPoint.setVisibility(View.VISIBLE);
            hasDailyNotice = true;
        } else {
            todayRedPoint.setVisibility(View.GONE);
            hasDailyNotice = false;
        }
        if (response.data.specialNotice == 2 && viewPager.getCurrentItem() != 1) {
            specialRedPoint.setVisibility(View.VISIBLE);
            hasSpecialNotice = true;
        } else {
            specialRedPoint.setVisibility(View.GONE);
            hasSpecialNotice = false;
        }
        // The open tab's flag is forced false again, so onPause never raises the global red point
        // for a tab the user is looking at.
        if (viewPager.getCurrentItem() == 0) {
            hasDailyNotice = false;
        }
        if (viewPager.getCurrentItem() == 1) {
            hasSpecialNotice = false;
        }
    }


    /**
     * Stores the current epoch millis as the last-visited time for that tab; any index other than
     * 0 or 1 is ignored.
     */
    public void saveTabTime(int i) {
        if (i == 0) {
            SharedPreferencesUtil.setTodayGiftRedPointTime(System.currentTimeMillis());
        } else if (i == 1) {
            SharedPreferencesUtil.setSpecialGiftRedPointTime(System.currentTimeMillis());
        }
    }

    public interface GiftListener {

        void onGiftShown(String dataTime);

        void onGiftExpired(String dataTime);

        void onGiftSelected(String data);

        void onGiftReported(String type, int giftId, int day);
    }
}
