/*
 * Runs a category browsing screen: a collapsible header of selectable items per type sits above a
 * pager that shows either the tag list or the custom list from ClassifyViewModel. Type data
 * arrives through the view model's LiveData and fills two header copies, one inline in the app bar
 * and a dropdown that slides over the pager. Each selection change is written to the view model
 * first, then pushed to both headers, the pager and the label. App bar offset fades in a compact
 * title bar and toggles horizontal paging. Pages call back for scroll events, a shared view pool
 * and exposure reports.
 */
package com.qq.ac.android.classify.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.ClassifyInfo;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.httpresponse.ClassifyTypeResponse;
import com.qq.ac.android.classify.ClassifyViewModel;
import com.qq.ac.android.classify.adapter.ClassifyAdapter;
import com.qq.ac.android.classify.adapter.ClassifyBaseTypeAdapter;
import com.qq.ac.android.classify.adapter.ClassifyPagerAdapter;
import com.qq.ac.android.classify.data.ClassifyType;
import com.qq.ac.android.classify.widget.ClassifyHeaderView;
import com.qq.ac.android.jectpack.util.Resource;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.ClassifyViewPager;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.NetDetectActivity;
import com.qq.ac.android.view.interfacev.IClassifyGlobal;
import com.qq.ac.android.view.themeview.ThemeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends BaseActionBarActivity implements View.OnClickListener, IClassifyGlobal {
    private static final String TAG = "ClassifyActivity";

    /**
     * Coarse app bar position tracked by AppBarStateChangeListener, so that one-off view changes
     * run only when the bar enters a state and not on every offset event.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private ClassifyViewModel viewModel;
    private ClassifyPagerAdapter pagerAdapter;

    private View actionBarView;
    private LinearLayout backButtonLayout;
    private LinearLayout searchButtonLayout;
    private TextView actionBarTitleView;
    private AppBarLayout appBarLayout;
    private ClassifyViewPager viewPager;
    private ClassifyHeaderView headerView;
    private ThemeRelativeLayout tipsLayout;
    private LinearLayout dialogLayout;
    private ClassifyHeaderView dialogHeaderView;
    private TextView classifyTypeView;
    private View typeLineView;
    private View errorView;
    private LoadingCat loadingCat;
    private View retryButton;
    private TextView netDetectView;

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    private int collapseThreshold;
    private int scrollEndOffset;

    /**
     * Last applied successful type response. It stays null until the first success, which is how
     * load failures decide between showing the error view and keeping the current content.
     */
    private ClassifyTypeResponse typeResponse;

    /**
     * True while the pager shows the custom list instead of the tag list. onPageSelected skips tag
     * syncing then, and applyTypeSelection uses the flag to switch the pager back.
     */
    private boolean customSelection = false;
    /**
     * Set by both animation listeners for the length of a slide; callers check it so a hide is not
     * started while another slide is running.
     */
    private boolean animating;
    private String currentClassifyName;

    /**
     * Time of the previous title tap, used to detect a double tap within 300 ms.
     */
    private long lastTitleClickTime = 0L;

    /**
     * The slide-in ends by re-enabling horizontal paging.
     */
    private Animation.AnimationListener showAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            viewPager.setAllowScrollHorizon(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * The slide-out ends by removing the dropdown container from layout and turning horizontal
     * paging off.
     */
    private Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            dialogLayout.setVisibility(View.GONE);
            viewPager.setAllowScrollHorizon(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * One pool handed to every page through getRecycledViewPool, so the pages' lists can share
     * recycled item views.
     */
    private ClassifyFragment.CommonRecyclerViewPool recyclerViewPool = new ClassifyFragment.CommonRecyclerViewPool();

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_classify);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();
        // The view model must exist before initView, because initView ends with
        // updateClassifyName, which reads the title from it.
        viewModel = new ViewModelProvider(this).get(ClassifyViewModel.class);
        viewModel.parseClassifyId(getIntent());
        // The default selection is index 0 for every type, with CUSTOM then cleared to -1, so the
        // screen starts in tag mode on the first items.
        viewModel.selectIndexForAll(0);
        viewModel.selectIndex(ClassifyType.CUSTOM, -1);
        initView();
        loadTypes();
        // Observation is attached after the views are bound, since the handler updates them.
        observeViewModel();
    }

    /**
     * The class id is parsed again from the new intent. If no tags are loaded yet, a fresh load
     * applies the selection when its response arrives. Otherwise the stored selection is restored
     * and pushed to the headers and pager right away.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        viewModel.parseClassifyId(intent);
        if (viewModel.getTagList().isEmpty()) {
            loadTypes();
        } else {
            viewModel.restoreSelection();
            syncHeaders();
            applyTypeSelection(ClassifyType.TAG, viewModel.getTagIndex());
            pagerAdapter.refreshPagers();
        }
        LogUtil.infoWithTag(TAG, "onNewIntent: " + viewModel.getTagIndex());
    }

    private void initView() {
        actionBarView = findViewById(R.id.actionbar);
        backButtonLayout = findViewById(R.id.btn_actionbar_back);
        searchButtonLayout = findViewById(R.id.btn_actionbar_search);
        actionBarTitleView = findViewById(R.id.tv_actionbar_title);
        actionBarTitleView.setText(R.string.frame_title_bookstore_class);
        appBarLayout = findViewById(R.id.app_bar_layout);
        viewPager = findViewById(R.id.view_pager);
        headerView = findViewById(R.id.classify_head);
        tipsLayout = findViewById(R.id.tips_layout);
        dialogLayout = findViewById(R.id.classify_head_dialog_layout);
        dialogHeaderView = findViewById(R.id.classify_head_dialog);
        dialogLayout.setVisibility(View.GONE);
        classifyTypeView = findViewById(R.id.classify_type);
        typeLineView = findViewById(R.id.type_line);
        loadingCat = findViewById(R.id.placeholder_loading);
        errorView = findViewById(R.id.placeholder_error);
        retryButton = findViewById(R.id.retry_button);
        netDetectView = findViewById(R.id.test_netdetect);
        // Both slides move the dropdown header by its own full height on the Y axis. Show runs
        // from -1, just above its slot, to 0, and hide runs the other way, each over 300 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(showAnimationListener);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(hideAnimationListener);
        // Fade range for the compact title bar, in pixels of app bar offset. Fading starts at a
        // quarter of the header height and completes once the header has scrolled by its height
        // minus the type strip height; a 400 px header with a 100 px strip gives 100 to 300.
        collapseThreshold = getResources().getDimensionPixelSize(R.dimen.classify_head_height) / 4;
        scrollEndOffset = getResources().getDimensionPixelSize(R.dimen.classify_head_height) -
                getResources().getDimensionPixelSize(R.dimen.classify_type_height);

        backButtonLayout.setOnClickListener(this);
        searchButtonLayout.setOnClickListener(this);
        classifyTypeView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        netDetectView.setOnClickListener(this);
        actionBarTitleView.setOnClickListener(this);

        headerView.setItemClickListener(itemClickListener);
        dialogHeaderView.setItemClickListener(itemClickListener);
        // Both headers share one expand handler, which toggles both so their expanded state always
        // matches.
        View.OnClickListener listener = view -> toggleHeaders(view);
        headerView.setOnExpandClickListener(listener);
        dialogHeaderView.setOnExpandClickListener(listener);

        // setupViewPager creates pagerAdapter, which the selection code later relies on.
        // updateClassifyName fills the type label before any data has loaded.
        setupViewPager();
        updateClassifyName();
    }

    private void observeViewModel() {
        viewModel.getResultLiveData().observe(this, this::handleTypeResource);
    }

    /**
     * LOADING shows the loading placeholder, and SUCCESS and ERROR go to the response and failure
     * handlers. A null resource is ignored.
     */
    private void handleTypeResource(Resource<ClassifyTypeResponse> resource) {
        if (resource == null) {
            return;
        }
        switch (resource.getStatus()) {
            case LOADING:
                showLoading();
                break;
            case SUCCESS:
                onTypeResponse(resource.getData());
                break;
            case ERROR:
                onTypeLoadFailed();
                break;
            default:
                break;
        }
    }

    private void setupViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.infoWithTag(TAG, "onPageScrollStateChanged: " + state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.infoWithTag(TAG, "onPageScrolled: " + position);
            }

            // A swipe becomes a TAG selection only in tag mode and only when the index really
            // changed. setCurrentItem calls made after the view model was already updated
            // therefore do not report again. The report module is the 1-based page number.
            @Override
            public void onPageSelected(int position) {
                LogUtil.infoWithTag(TAG, "onPageSelected: " + position);
                if (!customSelection && viewModel.getTagIndex() != position) {
                    clearAlreadyReportId();
                    viewModel.selectIndex(ClassifyType.TAG, position);
                    headerView.setSelectedIndex(ClassifyType.TAG, position);
                    dialogHeaderView.setSelectedIndex(ClassifyType.TAG, position);
                    updateClassifyName();
                    BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                            .withReporter(ClassifyActivity.this)
                            .withScene("tag")
                            .withModule(String.valueOf(position + 1)));
                }
            }
        });

        pagerAdapter = new ClassifyPagerAdapter(getActivity(), getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener());
    }

    private void loadTypes() {
        viewModel.refresh();
    }

    /**
     * A failed or null response shows the error view only if nothing was loaded before; otherwise
     * the old content stays. A success is applied only when its Gson JSON differs from the cached
     * one, so an identical repeat does not rebuild the headers or reset the pager. Selection is
     * restored first, so the headers, pager data and current page all use the same indices.
     */
    public void onTypeResponse(ClassifyTypeResponse response) {
        hideLoading();
        hideErrorView();
        if (response == null || !response.isSuccess()) {
            if (typeResponse == null) {
                showError();
            }
            return;
        }
        if (typeResponse == null || !(GsonUtil.toJson(typeResponse).equals(GsonUtil.toJson(response)))) {
            typeResponse = response;
            viewModel.restoreSelection();
            refreshHeaders();
            pagerAdapter.setClassifyInfos(viewModel.getTagList());
            viewPager.setCurrentItem(viewModel.getTagIndex(), false);
        }
    }

    /**
     * Same rule as a failed response: earlier content stays, and the error shows only when no
     * response was ever applied.
     */
    public void onTypeLoadFailed() {
        hideLoading();
        hideErrorView();
        if (typeResponse == null) {
            showError();
        }
    }

    /**
     * Both header copies get the same data and selection, but only the inline one is made visible
     * here. The dropdown stays hidden until it is opened.
     */
    private void refreshHeaders() {
        bindHeader(headerView);
        bindHeader(dialogHeaderView);
        syncHeaders();
        headerView.setVisibility(View.VISIBLE);
    }

    private void bindHeader(ClassifyHeaderView headerView) {
        headerView.setData(typeResponse);
    }

    private void syncHeaders() {
        syncHeaderSelection(headerView);
        syncHeaderSelection(dialogHeaderView);
    }

    /**
     * Copies the view model's selected index for every ClassifyType value into one header,
     * including -1 for types with no selection.
     */
    private void syncHeaderSelection(ClassifyHeaderView headerView) {
        for (ClassifyType type : ClassifyType.values()) {
            headerView.setSelectedIndex(type, viewModel.getSelectedIndex(type));
        }
    }

    private void showLoading() {
        if (loadingCat != null) {
            loadingCat.showDelay();
        }
    }

    private void hideLoading() {
        if (loadingCat != null) {
            loadingCat.hide();
        }
    }

    private void showError() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * The expand report is judged before toggle runs, so it fires only when the inline header is
     * about to open.
     */
    private void toggleHeaders(View view) {
        if (!headerView.isExpanded()) {
            BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                    .withReporter(this)
                    .withScene("expand")
                    .withModule("expand"));
        }
        headerView.toggle();
        dialogHeaderView.toggle();
    }

    private void updateClassifyName() {
        currentClassifyName = viewModel.buildTitle();
        classifyTypeView.setText(currentClassifyName);
    }

    /**
     * Every type is cleared to -1 before the custom index is set, so the headers show only that
     * item. The pager then switches to the custom list and the app bar snaps open without
     * animation. The dropdown slides away if it is visible and not already sliding.
     */
    private void applyCustomSelection(int index) {
        customSelection = true;
        viewModel.selectIndexForAll(-1);
        viewModel.selectIndex(ClassifyType.CUSTOM, index);
        syncHeaders();
        pagerAdapter.setClassifyInfos(viewModel.getCustomList());
        appBarLayout.setExpanded(true, false);
        if (dialogHeaderView.getVisibility() == View.VISIBLE && !animating) {
            dialogHeaderView.startAnimation(hideAnimation);
        }
        updateClassifyName();
    }

    /**
     * In custom mode, all types are reset to 0 and CUSTOM to -1 before the picked index is
     * applied. The tag list is then reloaded into the pager, which jumps to the current tag page.
     * For example, picking TAG 3 from custom mode leaves the other types at 0 and shows page 3. In
     * tag mode only the picked index changes. A TAG pick moves the pager, and the resulting
     * onPageSelected finds the index already equal and does nothing.
     */
    private void applyTypeSelection(ClassifyType type, int position) {
        if (customSelection) {
            viewModel.selectIndexForAll(0);
            viewModel.selectIndex(ClassifyType.CUSTOM, -1);
            viewModel.selectIndex(type, position);
            pagerAdapter.setClassifyInfos(viewModel.getTagList());
            viewPager.setCurrentItem(viewModel.getTagIndex(), false);
            customSelection = false;
        } else {
            viewModel.selectIndex(type, position);
            if (type == ClassifyType.TAG && position != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(position, false);
            }
        }
        appBarLayout.setExpanded(true, false);
        syncHeaders();
        updateClassifyName();
        if (dialogHeaderView.getVisibility() == View.VISIBLE && !animating) {
            dialogHeaderView.startAnimation(hideAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_back:
                finish();
                break;
            case R.id.btn_actionbar_search:
                UIHelper.openComicSearch(getActivity());
                BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                        .withReporter(this)
                        .withScene("search")
                        .withModule("search"));
                break;
            // The container is made visible before the header slides in from above, so the slide
            // can be seen.
            case R.id.classify_type:
                if (dialogHeaderView != null) {
                    dialogLayout.setVisibility(View.VISIBLE);
                    dialogHeaderView.startAnimation(showAnimation);
                }
                break;
            case R.id.retry_button:
                loadTypes();
                break;
            case R.id.test_netdetect:
                UIHelper.startActivityClass(this, NetDetectActivity.class);
                break;
            case R.id.tv_actionbar_title:
                // Two title taps within 300 ms count as a double tap: the pages are notified, the
                // app bar expands and the dropdown hides at once. The time is stored on every tap,
                // so a third quick tap counts again.
                if (System.currentTimeMillis() - lastTitleClickTime <= 300L) {
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyPagerSelected();
                    }
                    appBarLayout.setExpanded(true, false);
                    dialogLayout.setVisibility(View.GONE);
                }
                lastTitleClickTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * A click on the item that is already selected does nothing. The report is built after the
     * selection is applied, so scene and module describe the new pick. It is skipped when the type
     * had no selection before (index -1), as on the first custom pick from tag mode.
     */
    private ClassifyBaseTypeAdapter.OnItemClickListener itemClickListener = new ClassifyBaseTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, ClassifyType type, int position) {
            int oldSelectedIndex = viewModel.getSelectedIndex(type);
            if (oldSelectedIndex != position) {
                //清空页卡上报数据
                clearAlreadyReportId();

                if (type == ClassifyType.CUSTOM) {
                    applyCustomSelection(position);
                } else {
                    applyTypeSelection(type, position);
                    pagerAdapter.refreshPagers();
                }
                if (oldSelectedIndex != -1) {
                    BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                            .withReporter(ClassifyActivity.this)
                            .withScene(viewModel.getWrapper(type).getType().getModID())
                            .withModule(viewModel.getSelectedInfo(type).title));
                }
            }
        }
    };

    /**
     * Any vertical scroll in a page, in either direction, slides the dropdown away if it is shown
     * and not already sliding.
     */
    @Override
    public void configureRecyclerView(RecyclerView recyclerView, int dx, int dy) {
        if (Math.abs(dy) > 0) {
            if (dialogHeaderView.getVisibility() == View.VISIBLE && !animating) {
                dialogHeaderView.startAnimation(hideAnimation);
            }
        }
    }

    @Override
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recyclerViewPool;
    }

    /**
     * Walks rows start through end inclusive and reports each non-null comic that
     * checkIsNeedReport allows, recording its id with addAlreadyReportId. The scene is the
     * selected custom title, or empty when no custom item is picked. The status is the comic's
     * 1-based place in childComicList, so a comic not found there gets 0.
     */
    @Override
    public void onComicListLoaded(int start, int end, ClassifyAdapter adapter, List<Comic> childComicList) {
        for (int k = start; k <= end; k++) {
            ArrayList<Comic> comics = adapter.getRowComics(k);
            if (comics != null) {
                for (Comic comic : comics) {
                    if (comic == null) {
                        continue;
                    }
                    ClassifyInfo info = viewModel.getSelectedCustom();
                    String scene = info == null ? "" : info.title;
                    if (checkIsNeedReport(comic.comicId)) {
                        addAlreadyReportId(comic.comicId);
                        BeaconReportUtil.INSTANCE.reportOnView(new ReportBean()
                                .withReporter(ClassifyActivity.this)
                                .withScene(scene)
                                .withReportInfo(new DyReportInfo("comic/detail", comic.comicId))
                                .withStatus(childComicList.indexOf(comic) + 1)
                                .withTag(getFromId(scene)));
                    }
                }
            }
        }
    }

    @Override
    public String getReportPageId() {
        return "ClassifyPage";
    }

    /**
     * Turns the app bar's vertical offset into compact title bar changes. i is 0 when the bar is
     * fully expanded and reaches minus the total scroll range when it is fully collapsed.
     */
    public class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        private ClassifyActivity.State state = ClassifyActivity.State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                LogUtil.infoWithTag(TAG, "onOffsetChanged: i="+i);
                // On entering the fully expanded state, paging is re-enabled and the compact bar
                // is hidden.
                if (i == 0) {
                    if (state != ClassifyActivity.State.EXPANDED) {
                        viewPager.setAllowScrollHorizon(true);
                        if (tipsLayout.getVisibility() == View.VISIBLE) {
                            tipsLayout.setVisibility(View.GONE);
                        }
                    }
                    state = ClassifyActivity.State.EXPANDED;
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    if (state != ClassifyActivity.State.COLLAPSED) {
                        viewPager.setAllowScrollHorizon(false);
                        tipsLayout.setVisibility(View.VISIBLE);
                        typeLineView.setVisibility(View.VISIBLE);
                        tipsLayout.setAlphaIndex(255);
                        classifyTypeView.setTextColor(Color.parseColor("#ff333333"));
                        if (classifyTypeView.getText() == null || classifyTypeView.getText().equals("")) {
                            updateClassifyName();
                        }
                    }
                    state = ClassifyActivity.State.COLLAPSED;
                } else {
                    if (state != ClassifyActivity.State.IDLE) {
                        //中间状态
                        viewPager.setAllowScrollHorizon(true);
                    }
                    state = ClassifyActivity.State.IDLE;

                    // Between the two ends, the size of the offset picks the fade. Within the fade
                    // range, opacity rises linearly to 255 and is also used as the alpha byte of
                    // the label colour. With a range of 100 to 300, offset 200 gives (100 / 200) *
                    // 255 = 127, hex "7f", colour "#7f333333".
                    final int alphaPixelsOffset = Math.abs(i);
                    if (alphaPixelsOffset >= collapseThreshold && alphaPixelsOffset <= scrollEndOffset) {
                        tipsLayout.setVisibility(View.VISIBLE);
                        typeLineView.setVisibility(View.GONE);
                        int index = (int) (((float) (alphaPixelsOffset - collapseThreshold) / (float) (scrollEndOffset - collapseThreshold)) * 255);
                        if (index > 255) {
                            index = 255;
                        }
                        tipsLayout.setAlphaIndex(index);
                        // A single-digit hex value is padded, so offset 101 gives 1 and then "01".
                        // This keeps an 8-digit ARGB string that Color.parseColor accepts.
                        String alphaTmp = Integer.toHexString(index);
                        if (alphaTmp.length() < 2) {
                            alphaTmp = "0" + alphaTmp;
                        }
                        String color = "#" + alphaTmp + "333333";
                        classifyTypeView.setTextColor(Color.parseColor(color));
                    } else if (alphaPixelsOffset > scrollEndOffset) {
                        tipsLayout.setVisibility(View.VISIBLE);
                        typeLineView.setVisibility(View.VISIBLE);
                        tipsLayout.setAlphaIndex(255);
                        classifyTypeView.setTextColor(Color.parseColor("#ff333333"));
                        updateClassifyName();
                    } else {
                        tipsLayout.setVisibility(View.GONE);
                    }
                }
        }
    }
}
