/*
 * Implements the comic reader's tool overlay: a top bar and a bottom bar that slide over the page,
 * buttons that open sub-panels (chapters, progress slider, settings, bookmarks, danmu settings,
 * share), a popup for sending danmu, and shop and sticker views. The constructor reads a style
 * attribute that picks the horizontal (2) or vertical layout, and initView inflates that layout,
 * finds the children and builds the animations. setData must supply the comic and the
 * IReadingMenuListener, because most button actions forward to that listener and then send a click
 * report. Showing and hiding go through setVisibiltyWithAnimation or setVisibiltyWithOutAnimation,
 * which share menuVisible and isAnimating with animationListener. While a sub-panel or the popup
 * is open, onClick ignores the bar buttons and handleBackPressed closes the first open one.
 */
package com.qq.ac.android.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.Gachapon;
import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse;
import com.qq.ac.android.bean.httpresponse.DanmuCountInfo;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.UgcUtil;
import com.qq.ac.android.view.activity.HorizontalReadingActivity;
import com.qq.ac.android.view.danmu.DanmuManager;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;

import java.util.Random;

/**
 * Serves as the click listener for every bar button; onClick picks the action from the clicked
 * view's id.
 */
public class ReadingMenuView extends BaseMenuView implements View.OnClickListener {

    public TextView danmuHintText;
    /**
     * Random value from 0 to 2 chosen in initView; it selects one of three hint strings for the
     * danmu field and is passed to the send popup so both use the same hint.
     */
    public int hintIndex;
    public View sendDanmu;
    /**
     * Top bar height in pixels, computed once when the class loads; onAttachedToWindow adds the
     * status bar height to it.
     */
    public static final int topBarHeight = ScreenUtils.dpToPx(52);
    public View menuTop;
    /**
     * Kept from initView so onAttachedToWindow can resize the top bar without looking it up again.
     */
    public RelativeLayout.LayoutParams menuTopParams;
    public View menuBottom;
    public ReadingMenuChapterView chapterView;
    public ReadingMenuSliderView sliderView;
    public ReadingMenuSetView settingView;
    public ReadingMenuBookmarkView bookmarkView;
    public ReadingMenuDanmuSetView danmuSetView;
    public ReadingMenuShareView shareView;
    public LinearLayout menuBack;
    public LinearLayout menuRightFirst;
    public View menuRightSecond;
    public TextView chapterNumText;
    public LinearLayout chapterLayout;
    public LinearLayout modeLayout;
    public LinearLayout settingLayout;
    public LinearLayout danmuButtonLayout;
    public ImageView modeIcon;
    public TextView modeText;
    public TextView danmuNumText;
    public ImageView danmuFireIcon;
    public View danmuButtonContainer;
    public ImageView danmuSwitchIcon;
    public LinearLayout sliderLayout;
    /**
     * shopView, stickerView and their stubs are assigned only in the vertical layout and stay null
     * in the horizontal one, so every use checks them for null.
     */
    public ReadingShopView shopView;
    public ReadingStickerView stickerView;
    public ViewStub stickerStub;
    public ViewStub shopStub;
    /**
     * Logical state of the bars; a hide sets it to false before the animation ends, so
     * animationListener knows to make both bars GONE when the animation finishes.
     */
    public boolean menuVisible = false;
    public IReadingMenuListener menuListener;
    public Comic mComic;
    public DanmuManager danmuManager;
    /**
     * Assigned only in the horizontal layout, where it is handed to the slider view.
     */
    public LinearLayout pageMsgView;

    /**
     * Found and shown only the first time the one-time guide is due; stays null otherwise.
     */
    public ImageView danmuGuideIcon;
    public TranslateAnimation topInAnimation;
    public TranslateAnimation topOutAnimation;
    public TranslateAnimation bottomInAnimation;
    public TranslateAnimation bottomOutAnimation;
    /**
     * Property animators that slide the danmu switch button vertically; they run alongside the
     * bars' TranslateAnimations.
     */
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;
    /**
     * Created lazily on the first send request and reused after that.
     */
    public SendDanmuPopup sendDanmuPopup;
    public ComicViewConfResponse.DanmuRoleConf danmuRoleConf;
    public DanmuCountInfo danmuCountInfo;
    /**
     * True from the start of an animated show or hide until the top bar's animation ends;
     * visibility requests that arrive in that window are dropped.
     */
    public boolean isAnimating;
    /**
     * Mirrors the stored danmu preference; setDanmuSwitch reloads it from storage.
     */
    public boolean danmuEnabled = true;

    public ReadingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuContext = context;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ReadingMenu);
        // Attribute index 0 selects the layout; the default of 1 gives the vertical layout, and 2
        // gives the horizontal one.
        menuIndex = typedArray.getInt(0, 1);
        typedArray.recycle();
        // initView depends on menuIndex and menuContext, so both are set before this call.
        initView();
    }

    public final void initView() {
        //横屏与竖屏分别inflate布局
        if (menuIndex == 2) {
            LayoutInflater.from(menuContext).inflate(R.layout.reading_menu_horizontal_layout, this);
            pageMsgView = (LinearLayout) this.findViewById(R.id.page_msg);
        } else {
            LayoutInflater.from(menuContext).inflate(R.layout.reading_menu_vertical_layout, this);
            shopStub = (ViewStub) findViewById(R.id.stub_shop);
            stickerStub = (ViewStub) findViewById(R.id.stub_sticker);
            // Both stubs are inflated at once, so in the vertical layout the shop and sticker
            // views always exist.
            shopView = (ReadingShopView) shopStub.inflate();
            stickerView = (ReadingStickerView) stickerStub.inflate();
            sliderLayout = (LinearLayout) this.findViewById(R.id.lin_slider);
            sliderLayout.setOnClickListener(this);
            sendDanmu = findViewById(R.id.layout_danmu);
            danmuHintText = (TextView)findViewById(R.id.danmu_hint);
            Random random = new Random();
            // nextInt(3) yields 0, 1 or 2, and each value maps to one of the three hint strings
            // below.
            hintIndex = random.nextInt(3);
            if (hintIndex == 0) {
                danmuHintText.setText(R.string.danmu_edit_hint_1);
            } else if (hintIndex == 1) {
                danmuHintText.setText(R.string.danmu_edit_hint_2);
            } else {
                danmuHintText.setText(R.string.danmu_edit_hint_3);
            }

            sendDanmu.setOnClickListener(this);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shopView.getLayoutParams();
            // The shop height is 193dp plus the navigation bar height when that bar is visible.
            // For example, if dpToPx multiplies by 3 and the bar is 126px, the height is 579 + 126
            // = 705px.
            lp.height = ScreenUtils.dpToPx(193) + FullScreenUtil.Companion.getNavigationBarHeightIfVisible(getContext());
            shopView.setLayoutParams(lp);
        }

        // These ids are looked up in whichever layout was inflated, so both layouts must contain
        // them.
        menuTop = this.findViewById(R.id.menu_top);
        menuTopParams = (RelativeLayout.LayoutParams) menuTop.getLayoutParams();
        menuBack = (LinearLayout) this.findViewById(R.id.menu_back);
        menuRightFirst = (LinearLayout) this.findViewById(R.id.menu_right_first);
        chapterNumText = (TextView) this.findViewById(R.id.chapter_num);

        menuBottom = this.findViewById(R.id.menu_bottom);
        chapterLayout = (LinearLayout) this.findViewById(R.id.lin_chapter);
        modeLayout = (LinearLayout) this.findViewById(R.id.lin_mode);
        modeIcon = (ImageView) this.findViewById(R.id.iv_mode);
        modeText = (TextView) this.findViewById(R.id.tv_mode);
        settingLayout = (LinearLayout) this.findViewById(R.id.lin_set);
        danmuButtonContainer = findViewById(R.id.rel_danmu_button);
        danmuButtonLayout = (LinearLayout) this.findViewById(R.id.lin_danmu_button);
        danmuSwitchIcon = (ImageView) this.findViewById(R.id.danmu_button);
        danmuNumText = (TextView) this.findViewById(R.id.danmu_num);
        danmuFireIcon = (ImageView) this.findViewById(R.id.danmu_fire);

        menuRightSecond = findViewById(R.id.menu_right_second);

        chapterView = (ReadingMenuChapterView) this.findViewById(R.id.menu_view_chapter);
        sliderView = (ReadingMenuSliderView) this.findViewById(R.id.menu_view_slider);
        settingView = (ReadingMenuSetView) this.findViewById(R.id.menu_view_set);
        bookmarkView = (ReadingMenuBookmarkView) this.findViewById(R.id.menu_view_bookmark);
        shareView = (ReadingMenuShareView) this.findViewById(R.id.menu_view_share);
        danmuSetView = (ReadingMenuDanmuSetView) this.findViewById(R.id.menu_view_danmu_set);

        if (menuIndex == 2) {
            sliderView.setPageMsgView(pageMsgView);
        } else {
            // In the vertical layout the bottom bar is padded by the visible navigation bar height
            // so its buttons stay above that bar.
            menuBottom.setPadding(0, 0, 0, FullScreenUtil.Companion.getNavigationBarHeightIfVisible(menuContext));
        }

        menuBack.setOnClickListener(this);
        menuRightFirst.setOnClickListener(this);
        chapterLayout.setOnClickListener(this);
        modeLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        danmuButtonLayout.setOnClickListener(this);
        menuRightSecond.setOnClickListener(this);

        // Offsets are fractions of each bar's own height. The top bar enters from one full height
        // above (-1.0) and leaves the same way, and the bottom bar uses one height below (1.0).
        topInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);

        topOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);

        bottomInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);

        bottomOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);

        int animationDuration = 300;
        topInAnimation.setDuration(animationDuration);
        topOutAnimation.setDuration(animationDuration);
        bottomInAnimation.setDuration(animationDuration);
        bottomOutAnimation.setDuration(animationDuration);

        // Only the top animations get the listener. Both bars run for the same 300 ms, so the end
        // of the top animation also resets isAnimating and hides both bars.
        topInAnimation.setAnimationListener(animationListener);
        topOutAnimation.setAnimationListener(animationListener);

        // Brings the mode button and the danmu switch icon in line with the current theme and the
        // stored danmu preference.
        setBrightnessModelView();
        setDanmuSwitch();

        RelativeLayout.LayoutParams danmuButtonParams = (RelativeLayout.LayoutParams) danmuButtonContainer.getLayoutParams();
        // The horizontal layout uses an 86dp button area with a 60dp slide. The vertical layout
        // uses 130dp and a 100dp slide, each plus the visible navigation bar height. Both slides
        // last 300 ms.
        if(menuIndex == 2){
            danmuButtonParams.height = ScreenUtils.dpToPx(86);
            showAnimator = ObjectAnimator.ofFloat(danmuButtonLayout,"translationY", ScreenUtils.dpToPx(60), 0).setDuration(300);
            ObjectAnimator.ofFloat(danmuButtonLayout,"translationY", ScreenUtils.dpToPx(60), 0).setDuration(0);
            hideAnimator = ObjectAnimator.ofFloat(danmuButtonLayout,"translationY",  0, ScreenUtils.dpToPx(60)).setDuration(300);
        }else {
            danmuButtonParams.height = ScreenUtils.dpToPx(130) + FullScreenUtil.Companion.getNavigationBarHeightIfVisible(menuContext);
            showAnimator = ObjectAnimator.ofFloat(danmuButtonLayout,"translationY", ScreenUtils.dpToPx(100) + FullScreenUtil.Companion.getNavigationBarHeightIfVisible(menuContext), 0).setDuration(300);
            ObjectAnimator.ofFloat(danmuButtonLayout,"translationY", ScreenUtils.dpToPx(100) + FullScreenUtil.Companion.getNavigationBarHeightIfVisible(menuContext), 0).setDuration(0);
            hideAnimator = ObjectAnimator.ofFloat(danmuButtonLayout,"translationY",  0, ScreenUtils.dpToPx(100) + FullScreenUtil.Companion.getNavigationBarHeightIfVisible(menuContext)).setDuration(300);
        }
        danmuButtonContainer.setLayoutParams(danmuButtonParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recomputed on every attach: 52dp plus the status bar height. For example, 156px plus a
        // 72px status bar gives 228px.
        menuTopParams.height = topBarHeight + BarUtils.getStatusBarHeight(menuContext);
        menuTop.setLayoutParams(menuTopParams);
    }

    @Override
    public void onClick(View v) {
        // Bar buttons are ignored while the send popup or any sub-panel is open, so a tap that
        // reaches the bars cannot stack a second panel.
        if(isAnyMenuShowing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.menu_back:
                onBackClicked();
                break;
            case R.id.menu_right_first:
                onRightFirstClicked();
                break;
            case R.id.menu_right_second:
                onRightSecondClicked();
                break;
            case R.id.lin_chapter:
                //章节
                showChapterMenu();
                break;
            case R.id.lin_slider:
                //进度
                showSliderMenu();
                break;
            case R.id.lin_mode:
                //亮度模式
                toggleBrightnessMode();
                break;
            case R.id.lin_set:
                //阅读设置
                showSettingMenu();
                break;
            case R.id.lin_danmu_button:
                //弹幕开关
                toggleDanmu();
                break;
            case R.id.layout_danmu:
                //发送弹幕
                showSendDanmu();
                break;
            default:
                break;
        }
    }

    /**
     * Calls onMenuCatalogClick and leaves the bars as they are, whereas the two right-hand buttons
     * also hide the menu.
     */
    public final void onBackClicked() {
        if (menuListener != null) {
            menuListener.onMenuCatalogClick();
        }
    }

    /**
     * Calls onMenuCacheClick, then hides the bars with animation.
     */
    public final void onRightFirstClicked() {
        if (menuListener != null) {
            menuListener.onMenuCacheClick();
        }
        setVisibiltyWithAnimation(GONE);
    }

    /**
     * Calls onMenuBackClick, then hides the bars with animation.
     */
    public final void onRightSecondClicked() {
        if (menuListener != null) {
            menuListener.onMenuBackClick();
        }
        setVisibiltyWithAnimation(GONE);
    }

    /**
     * Opens the chapter panel and then hides the bars. While the panel is visible, onClick drops
     * bar clicks until the panel closes. Reports a tools/catalogue click.
     */
    public final void showChapterMenu() {
        chapterView.setVisibiltyWithAnimation(VISIBLE);
        setVisibiltyWithAnimation(GONE);
        ReportBean reportBean = new ReportBean();
        reportBean.withReporter((IReport) getContext());
        reportBean.withScene("tools");
        reportBean.withModule("catalogue");
        BeaconReportUtil.INSTANCE.reportOnPageClick(reportBean);
    }

    /**
     * Opens the progress panel, hides the bars, calls onMenuTtsClick and reports a tools/rate
     * click.
     */
    public final void showSliderMenu() {
        sliderView.setVisibiltyWithAnimation(VISIBLE);
        setVisibiltyWithAnimation(GONE);
        if (menuListener != null) {
            menuListener.onMenuTtsClick();
        }
        ReportBean reportBean = new ReportBean();
        reportBean.withReporter((IReport) getContext());
        reportBean.withScene("tools");
        reportBean.withModule("rate");
        BeaconReportUtil.INSTANCE.reportOnPageClick(reportBean);
    }

    public final void showSettingMenu() {
        settingView.setVisibiltyWithAnimation(VISIBLE);
        setVisibiltyWithAnimation(GONE);
        ReportBean reportBean = new ReportBean();
        reportBean.withReporter((IReport) getContext());
        reportBean.withScene("tools");
        reportBean.withModule("setting");
        BeaconReportUtil.INSTANCE.reportOnPageClick(reportBean);
    }

    /**
     * The checks run in order, and each failure returns before the menu hides or anything is
     * reported. If editing is disabled, the util shows its own toast. If the user is logged out,
     * the login screen opens. If the score permission is missing, the permission flow starts. A
     * comic with danmu turned off gets an alert toast, and a null comic passes this check.
     * menuContext must be an Activity.
     */
    public final void showSendDanmu() {
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_DANMU)) {
            return;
        }
        if(!LoginManager.INSTANCE.isLoggedIn()){
            UIHelper.openLogin(menuContext);
            return;
        }

        if (!PublishPermissionManager.instance.isScoreAllowed()) {
            PublishPermissionManager.instance.postDanmakuPermission((Activity) menuContext);
            return;
        }
        if (mComic != null && !mComic.isShowDanmu()) {
            ToastHelper.showAlertToast((Activity) menuContext, "因版权原因，本漫画暂不支持弹幕");
            return;
        } else {
            // If the activity is no longer alive, no popup opens, yet the menu still hides, the
            // click is still reported and onMenuMoreClick still runs.
            if (DialogHelper.isActivityAlive((Activity) menuContext)) {
                if (sendDanmuPopup == null) {
                    // The listener, hint index and role config are fixed when the popup is built,
                    // so a later setData or setDanmuRoleConf does not reach an existing popup.
                    sendDanmuPopup = new SendDanmuPopup((Activity) menuContext, menuListener, hintIndex, danmuRoleConf);
                    // Dismissing the popup asks the listener to refresh through onMenuRefresh.
                    sendDanmuPopup.setOnDismissListener(() -> onDanmuPopupDismissed());
                }
                sendDanmuPopup.show(ReadingMenuView.this);
            }
        }
        setVisibiltyWithAnimation(GONE);

        ReportBean reportBean = new ReportBean();
        reportBean.withReporter((IReport) getContext());
        reportBean.withScene("tools");
        reportBean.withModule("send");
        BeaconReportUtil.INSTANCE.reportOnPageClick(reportBean);

        if (menuListener != null) {
            menuListener.onMenuMoreClick();
        }
    }

    private void onDanmuPopupDismissed() {
        if (menuListener != null) {
            menuListener.onMenuRefresh();
        }
    }

    /**
     * The flip is stored and the icon refreshed before any other check. If danmu is turned on
     * while display is blocked, the method returns after storing, with no listener call and no
     * report. For example, going from true to false stores false, calls
     * onMenuAutoBuyChanged(false) and reports roastOff.
     */
    public final void toggleDanmu() {
        danmuEnabled = !danmuEnabled;
        SharedPreferencesUtil.setShowDanmu(danmuEnabled);
        setDanmuSwitch();
        if (danmuEnabled && !UgcUtil.INSTANCE.checkDisplayEnabledOrToast(UgcUtil.UgcType.UGC_DANMU)) {
            return;
        }
        if (menuListener != null) {
            menuListener.onMenuAutoBuyChanged(danmuEnabled);
        }
        if (danmuEnabled) {
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter((IReport) getContext());
            reportBean.withScene("roastOn");
            reportBean.withModule("roastOn");
            BeaconReportUtil.INSTANCE.reportOnPageClick(reportBean);
        } else {
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter((IReport) getContext());
            reportBean.withScene("roastOff");
            reportBean.withModule("roastOff");
            BeaconReportUtil.INSTANCE.reportOnPageClick(reportBean);

        }
    }

    /**
     * Calls onMenuFavoriteClick first, then reports night or day depending on the theme read after
     * that call. The button icon is not changed here; setBrightnessModelView does that.
     */
    public final void toggleBrightnessMode() {
        if (menuListener != null) {
            menuListener.onMenuFavoriteClick();
        }
        if (ThemeManager.INSTANCE.isNightTheme()) {
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter((IReport) getContext());
            reportBean.withScene("tools");
            reportBean.withModule("night");
            BeaconReportUtil.INSTANCE.reportOnPageClick(reportBean);
        } else {
            ReportBean reportBean = new ReportBean();
            reportBean.withReporter((IReport) getContext());
            reportBean.withScene("tools");
            reportBean.withModule("day");
            BeaconReportUtil.INSTANCE.reportOnPageClick(reportBean);
        }

    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    /**
     * Switches the bars instantly. Comparing with menuTop's current visibility avoids repeating a
     * show or hide, but setFullScreen runs regardless. Unlike the animated path, it leaves the
     * guide image alone.
     */
    public void setVisibiltyWithOutAnimation(int visibiliy) {
        //动画进行中时不处理
        if (isAnimating){
            return;
        }
        if (visibiliy == VISIBLE && menuTop.getVisibility() != VISIBLE) {
            //显示
            showMenuWithoutAnimation();
        } else if (visibiliy == GONE && menuTop.getVisibility() != GONE) {
            //隐藏
            hideMenuWithoutAnimation();
        }
        setFullScreen(visibiliy);
    }

    public final void showMenuWithoutAnimation() {
        menuTop.setVisibility(VISIBLE);
        menuBottom.setVisibility(VISIBLE);
        if (shopView != null) {
            shopView.show();
        }
        if (stickerView != null) {
            stickerView.expand();
        }
        menuVisible = true;
        // The guide appears once: the stored flag is cleared before the image is shown, so later
        // shows skip it.
        if (SharedPreferencesUtil.isReadingDanmuGuideNeedShow()) {
            SharedPreferencesUtil.setReadingDanmuGuideNeedShow(false);
            danmuGuideIcon = (ImageView)findViewById(R.id.danmu_guide_pic);
            danmuGuideIcon.setVisibility(VISIBLE);
            danmuGuideIcon.setImageResource(R.drawable.reading_danmu_guide);
        }
    }

    /**
     * Hides the bars and collapses the shop and sticker views at once, with no animation or
     * listener involved.
     */
    public final void hideMenuWithoutAnimation() {
        menuTop.setVisibility(GONE);
        menuBottom.setVisibility(GONE);
        if (shopView != null) {
            shopView.hide();
        }
        if (stickerView != null) {
            stickerView.collapse();
        }
        menuVisible = false;
    }

    /**
     * Returns true when a back press closed something. Only the first open item is closed, checked
     * in the same order as isAnyMenuShowing. The popup case also triggers onMenuRefresh.
     */
    public boolean handleBackPressed() {
        if (sendDanmuPopup != null && sendDanmuPopup.isShowing()) {
            dismissDanmuPopup();
            if (menuListener != null) {
                menuListener.onMenuRefresh();
            }
            return true;
        } else if (chapterView.getVisibility() == VISIBLE) {
            chapterView.setVisibiltyWithAnimation(GONE);
            return true;
        } else if (menuIndex != 2 && sliderView.getVisibility() == VISIBLE) {
            sliderView.setVisibiltyWithAnimation(GONE);
            return true;
        } else if (settingView.getVisibility() == VISIBLE) {
            settingView.setVisibiltyWithAnimation(GONE);
            return true;
        } else if (bookmarkView.getVisibility() == VISIBLE) {
            bookmarkView.setVisibiltyWithAnimation(GONE);
            return true;
        } else if (danmuSetView.getVisibility() == VISIBLE) {
            danmuSetView.setVisibiltyWithAnimation(GONE);
            return true;
        } else if (shareView.getVisibility() == VISIBLE) {
            shareView.setVisibiltyWithAnimation(GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Updates menuVisible and the system bars. The horizontal activity switches between immersive
     * and full-screen modes, and others switch between a light and a transparent status bar.
     * getContext() must be an Activity.
     */
    public final void setFullScreen(int visibiliy) {
        if (visibiliy == VISIBLE) {
            menuVisible = true;
            if (getContext() instanceof HorizontalReadingActivity) {
                FullScreenUtil.Companion.setImmersiveMode((Activity) getContext());
            } else {
                FullScreenUtil.Companion.setLightStatusBarMode((Activity) getContext());
            }

        } else {
            menuVisible = false;
            if (getContext() instanceof HorizontalReadingActivity) {
                FullScreenUtil.Companion.setFullScreenMode((Activity) getContext());
            } else {
                FullScreenUtil.Companion.setStatusBarTransparent((Activity) getContext());
            }
        }
    }

    /**
     * The bars stay VISIBLE while they slide out. menuVisible is set to false here, so
     * animationListener makes them GONE when the top animation ends.
     */
    public final void hideMenuWithAnimation() {
        isAnimating = true;
        clearAnimation();
        menuTop.startAnimation(topOutAnimation);
        menuBottom.startAnimation(bottomOutAnimation);
        hideAnimator.start();
        if (shopView != null) {
            shopView.hide();
        }
        if (stickerView != null) {
            stickerView.collapse();
        }
        menuVisible = false;
    }

    /**
     * Resets all four bar animations and removes any running on the bars, so a show started during
     * a hide, or the reverse, begins from its start offset.
     */
    @Override
    public void clearAnimation() {
        LogUtil.infoWithTag("ReadingMenu", "clearAnimation: ");
        bottomInAnimation.reset();
        topInAnimation.reset();
        bottomOutAnimation.reset();
        topOutAnimation.reset();
        menuTop.clearAnimation();
        menuBottom.clearAnimation();
    }

    /**
     * Shared by both top animations: at the end of either one it clears isAnimating and, when the
     * menu is logically hidden, makes both bars GONE.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimating = false;
            if (!isMenuVisible()) {
                menuTop.setVisibility(GONE);
                menuBottom.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * The bars are made VISIBLE right after their animations start, so they are drawn while
     * sliding in. Reports a tools module exposure rather than a click.
     */
    public final void showMenuWithAnimation() {
        isAnimating = true;
        clearAnimation();
        menuTop.startAnimation(topInAnimation);
        menuBottom.startAnimation(bottomInAnimation);
        showAnimator.start();
        if (shopView != null) {
            shopView.show();
        }
        if (stickerView != null) {
            stickerView.expand();
        }
        menuTop.setVisibility(VISIBLE);
        menuBottom.setVisibility(VISIBLE);
        menuVisible = true;

        ReportBean reportBean = new ReportBean();
        reportBean.withReporter((IReport) getContext());
        reportBean.withScene("tools");
        BeaconReportUtil.INSTANCE.reportOnPageMod(reportBean);
    }

    /**
     * Opens the share panel without hiding the bars, unlike showChapterMenu.
     */
    public void showShareMenu() {
        shareView.setVisibiltyWithAnimation(VISIBLE);
    }

    public void showBookmarkMenu() {
        bookmarkView.setVisibiltyWithAnimation(VISIBLE);
    }

    public void showDanmuSetMenu() {
        danmuSetView.setVisibiltyWithAnimation(VISIBLE);
    }

    /**
     * The whole call, including the system bar change and hiding the guide, is skipped while an
     * animation runs. A request already matching menuTop's state only updates the system bars and
     * the guide.
     */
    public void setVisibiltyWithAnimation(int visibiliy) {
        //动画进行中时不处理
        if(isAnimating){
            return;
        }
        if (visibiliy == VISIBLE && menuTop.getVisibility() != VISIBLE) {
            //显示
            showMenuWithAnimation();
        } else if (visibiliy == GONE && menuTop.getVisibility() != GONE) {
            //隐藏
            hideMenuWithAnimation();
        }
        setFullScreen(visibiliy);
        if(danmuGuideIcon!=null){
            danmuGuideIcon.setVisibility(GONE);
        }
    }

    /**
     * A null comic returns before anything is set, so the listener stays as it was and the actions
     * guarded by a null check keep doing nothing. Every sub-panel receives the same listener, and
     * the shop and sticker views exist only in the vertical layout.
     */
    public void setData(final Comic data, final IReadingMenuListener menuListener, DanmuManager danmuManager) {
        if (data == null) {
            return;
        }
        this.mComic = data;
        this.menuListener = menuListener;
        this.danmuManager = danmuManager;

        chapterView.setData(data);
        settingView.setData(this, data);
        bookmarkView.setData(data);
        shareView.setData(data);

        chapterView.setReadingMenuListener(menuListener);
        sliderView.setReadingMenuListener(menuListener);
        settingView.setReadingMenuListener(menuListener);
        bookmarkView.setReadingMenuListener(menuListener);
        danmuSetView.setManager(this.danmuManager);
        danmuSetView.setReadingMenuListener(menuListener);
        shareView.setReadingMenuListener(menuListener);

        if (shopView != null) {
            shopView.setReadingMenuListener(menuListener);
        }
        if (stickerView != null) {
            stickerView.setReadingMenuListener(menuListener);
        }

    }

    /**
     * 设置需要刷新的状态
     */
    public void setNeedRefresh(boolean needRefresh) {
        chapterView.setNeedRefresh(needRefresh);
    }

    /**
     * 设置章节标题与序号
     */
    public void setMenuChapterMsg(int pageNow, String title) {
        // Puts the number inside the chapter label characters, followed by three spaces and the
        // title. For example, 5 and a title give the label for chapter 5, then the title.
        chapterNumText.setText("第" + pageNow + "话" + "   " + title);
    }

    /**
     * Passes the total, current position and chapter sequence straight to the slider panel.
     */
    public void setProgressMsg(int all, int now, int chapterSeq) {
        sliderView.setProgressMsg(all, now, chapterSeq);
    }

    /**
     * Resets the shop view; closeShopView does the same.
     */
    public void dismissShopView() {
        if (shopView != null) {
            shopView.reset();
        }
    }

    public void closeShopView() {
        if (shopView != null) {
            shopView.reset();
        }
    }

    /**
     * Stores the position as the shop view's mode before showing it, so the view uses the new mode
     * when it appears.
     */
    public void setShopPosition(int shopPosition) {
        if (shopView != null) {
            shopView.mode = shopPosition;
            shopView.show();
        }
    }

    /**
     * Passes menuVisible so the shop view knows whether the bars are currently up while it shows
     * the gachapon data.
     */
    public void showGachapon(Gachapon gachapon, String gachaJumpUrl, int lotteryNumberToChargeFor) {
        if (shopView != null) {
            shopView.updateData(menuVisible, gachapon, gachaJumpUrl, lotteryNumberToChargeFor);
        }
    }

    /**
     * Passes menuVisible along with the sticker so the sticker view knows whether the bars are up.
     */
    public void showSticker(PicDetail.Sticker sticker) {
        if (stickerView != null) {
            stickerView.show(menuVisible, sticker);
        }
    }

    public void hideSticker() {
        if (stickerView != null) {
            stickerView.hide();
        }
    }

    public void dismissDanmuPopup() {
        if (sendDanmuPopup != null && sendDanmuPopup.isShowing()) {
            sendDanmuPopup.dismiss();
        }
    }

    /**
     * The button offers the opposite mode: in the night theme it shows the day icon and label, and
     * otherwise the night ones.
     */
    public void setBrightnessModelView() {
        if (ThemeManager.INSTANCE.isNightTheme()) {
            modeIcon.setImageResource(R.drawable.menu_mode_day);
            modeText.setText(R.string.menu_mode_day);
        } else {
            modeIcon.setImageResource(R.drawable.menu_mode_night);
            modeText.setText(R.string.menu_mode_night);
        }
    }

    /**
     * A null argument is ignored, and the previous info and display stay as they were. The hot
     * flag switches between the fire background and the plain one.
     */
    public void setDanmuCount(DanmuCountInfo danmuCountInfo) {
        if (danmuCountInfo == null) {
            return;
        }
        this.danmuCountInfo = danmuCountInfo;
        if (danmuCountInfo.isHot()) {
            danmuButtonLayout.setBackgroundResource(R.drawable.menu_danmu_switch_fire_bg);
            danmuFireIcon.setVisibility(VISIBLE);
        } else {
            danmuButtonLayout.setBackgroundResource(R.drawable.shape_danmu_normal_bg);
            danmuFireIcon.setVisibility(GONE);
        }
        // Counts above 10 are shown with a unit format; for example, 10 hides the number and 11
        // shows it.
        if (danmuCountInfo.getDanmuCount() > 10) {
            danmuNumText.setVisibility(VISIBLE);
            danmuNumText.setText(StringUtil.formatCountWithUnit(danmuCountInfo.getDanmuCount()));
        } else {
            danmuNumText.setVisibility(GONE);
        }

    }

    /**
     * Requires an earlier setDanmuCount with non-null info, since it increments the stored count
     * and then redraws through setDanmuCount.
     */
    public void setDanmuCountAddOne() {
        danmuCountInfo.setDanmuCount(danmuCountInfo.getDanmuCount() + 1);
        setDanmuCount(danmuCountInfo);
    }

    public void setDanmuRoleConf(ComicViewConfResponse.DanmuRoleConf danmuRoleConf) {
        // Only affects popups built after this call.
        this.danmuRoleConf = danmuRoleConf;
    }

    public void setDanmuSwitch() {
        // Reads the stored preference, so the icon and danmuEnabled always match storage,
        // including right after toggleDanmu writes it.
        danmuEnabled = SharedPreferencesUtil.isShowDanmu();
        if (danmuEnabled) {
            danmuSwitchIcon.setImageResource(R.drawable.menu_danmu_switch_open);
        } else {
            danmuSwitchIcon.setImageResource(R.drawable.menu_danmu_switch_close);
        }
    }

    public void setBrightness(int brightness) {
        settingView.setBrightness(brightness);
    }


    public void refreshChapterView() {
        if (chapterView != null) {
            chapterView.refresh();
        }
    }

    /**
     * Uses the same order and horizontal-layout exception as handleBackPressed. onClick uses it to
     * block bar buttons while anything is open.
     */
    public boolean isAnyMenuShowing() {
        if (sendDanmuPopup != null && sendDanmuPopup.isShowing()) {
            return true;
        } else if (chapterView.getVisibility() == VISIBLE) {
            return true;
        } else if (menuIndex != 2 && sliderView.getVisibility() == VISIBLE) {
            return true;
        } else if (settingView.getVisibility() == VISIBLE) {
            return true;
        } else if (bookmarkView.getVisibility() == VISIBLE) {
            return true;
        } else return danmuSetView.getVisibility() == VISIBLE || shareView.getVisibility() == VISIBLE;
    }
}
