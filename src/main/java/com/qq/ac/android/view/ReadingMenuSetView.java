/*
 * Reader settings panel that slides up over the reading screen. It lets the user pick a page mode
 * (normal, japan, roll) and a reading direction, flip the chapter-topic, click-state and danmu
 * switches, open roast settings and adjust brightness. setData stores the comic and parent menu
 * and calls setView, which reads the current mode and switches from ComicBookUtil and
 * SharedPreferencesUtil and redraws the controls. A click goes through onClick, which sets
 * clickLocked and dispatches to one handler; that handler writes the new preference, tells the
 * IReadingMenuListener, reports a page click with scene "setting", and then either releases the
 * lock or hides the panel. setVisibiltyWithAnimation opens and closes the panel: it refreshes the
 * view and clears the lock on open, and reports a changed click state on close.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.library.LottieUtil;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.activity.HorizontalReadingActivity;
import com.qq.ac.android.view.activity.VerticalReadingActivity;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;
import com.qq.ac.android.view.themeview.ThemeReadStateSelect;

/**
 * Every report casts getContext() to IReport, so the host context must implement it or those casts
 * throw ClassCastException.
 */
public class ReadingMenuSetView extends BaseMenuView implements View.OnClickListener{

    /**
     * Comic whose read state is queried; when it is null, updateStateIcons skips the strip check.
     */
    public Comic comic;

    public RelativeLayout settingLayout;
    /**
     * 屏幕亮度最大值
     */
    public static int dayMaxBright = 255;
    /**
     * 屏幕亮度最小值
     */
    public static int dayMinBright = 75;
    /**
     * 屏幕亮度最大值(夜间模式)
     */
    public static int nightMaxBright = 255;
    /**
     * 屏幕亮度最小值(夜间模式)
     */
    public static int nightMinBright = 75;
    //当前亮度范围
    public static int maxBright = 255;
    /**
     * Lower end of the current range; it stays 0 until updateBrightnessRange copies the day or
     * night value. It is static, like maxBright, so every instance of this panel shares both.
     */
    public static int minBright;

    /**
     * Progress is an offset from minBright: with the default 75..255 range the bar spans 0..180.
     */
    public SeekBar brightnessSeekBar;
    /**
     * Each mode has a selectable layout, an icon swapped between the plain and _select drawables,
     * and an overlay shown when the mode cannot be chosen.
     */
    public ThemeReadStateSelect stateNormalLayout;
    public ImageView stateNormalIcon;
    public ImageView stateNormalDisabled;
    public ThemeReadStateSelect stateJapanLayout;
    public ImageView stateJapanIcon;
    public ImageView stateJapanDisabled;
    public ThemeReadStateSelect stateRollLayout;
    public ImageView stateRollIcon;
    public ImageView stateRollDisabled;

    // 阅读方向
    public ThemeReadStateSelect directionVerticalLayout;
    public ImageView directionVerticalIcon;
    public ThemeReadStateSelect directionHorizontalLayout;
    public ImageView directionHorizontalIcon;

    /**
     * Lottie switch icons: their first image comes from updateChapterTopicIcon or
     * updateClickStateIcon, and later changes come from the show*Animation methods.
     */
    public LottieAnimationView chapterTopicIcon;

    public TextView clickStateTv;
    public LottieAnimationView clickStateIcon;

    public TextView directionTv;

    /**
     * Last read state fetched from ComicBookUtil, refreshed in setData and updateStateIcons.
     */
    public String readState;

    public LottieAnimationView danmuSwitchIcon;
    public View danmuSetLayout;

    /**
     * Parent menu, set in setData; toggleDanmu asks it to refresh its own danmu switch.
     */
    public ReadingMenuView readingMenuView;
    /**
     * Built in initView and reset before every start in setVisibiltyWithAnimation, so each run
     * begins from the start.
     */
    public  TranslateAnimation enterAnimation ;
    public  TranslateAnimation exitAnimation ;


    /**
     * Right-hand setting captured when the panel opens, compared on close to decide whether to
     * fire onClickStateExchanged.
     */
    public boolean savedExchangeState;

    public IReadingMenuListener listener;

    /**
     * Compositions loaded lazily from assets on first use and then reused by every later switch
     * animation; each stays null until its asynchronous load succeeds.
     */
    public LottieComposition kaiComposition;
    public LottieComposition guanComposition;

    /**
     * Attached only to exitAnimation: once the slide-out ends it hides the panel and then this
     * whole view, so the view stays visible while the animation runs.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            settingLayout.setVisibility(View.GONE);
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Reads the layout index from the ReadingMenu styleable at attribute index 0, defaulting to 1,
     * and recycles the TypedArray before initView, which picks the layout by menuIndex.
     */
    public ReadingMenuSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuContext = context;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ReadingMenu);
        menuIndex = a.getInt(0, 1);
        a.recycle();

        initView();
    }

    /**
     * Set by onClick before dispatch, so a second tap is ignored until the handler finishes.
     * Handlers that leave the panel open clear it themselves. The mode and direction handlers
     * clear it only on their no-change return; otherwise it stays set until
     * setVisibiltyWithAnimation(VISIBLE) clears it on the next open.
     */
    public boolean clickLocked = false;
    /**
     * Inflates the horizontal layout for menuIndex 2 and the vertical one otherwise, looks up
     * every control, routes their clicks to onClick, and prepares the slide animations.
     */
    public final void initView() {
        // menuIndex: 1 竖屏, 2 横屏
        if (menuIndex == 2) {
            LayoutInflater.from(menuContext).inflate(R.layout.reading_menu_set_horizontal_layout, this);
        } else {
            LayoutInflater.from(menuContext).inflate(R.layout.reading_menu_set_vertical_layout, this);
        }

        settingLayout = (RelativeLayout) findViewById(R.id.rel_set);
        brightnessSeekBar = (SeekBar) findViewById(R.id.set_seekbar);

        stateNormalLayout = (ThemeReadStateSelect) findViewById(R.id.lin_state_normal);
        stateNormalIcon = (ImageView) findViewById(R.id.iv_state_normal);
        stateNormalDisabled = (ImageView) findViewById(R.id.can_not_state_normal);
        stateJapanLayout = (ThemeReadStateSelect) findViewById(R.id.lin_state_japan);
        stateJapanIcon = (ImageView) findViewById(R.id.iv_state_japan);
        stateJapanDisabled = (ImageView) findViewById(R.id.can_not_state_japan);
        stateRollLayout = (ThemeReadStateSelect) findViewById(R.id.lin_state_roll);
        stateRollIcon = (ImageView) findViewById(R.id.iv_state_roll);
        stateRollDisabled = (ImageView) findViewById(R.id.can_not_state_roll);

        directionVerticalLayout = (ThemeReadStateSelect) findViewById(R.id.lin_direction_vertical);
        directionVerticalIcon = (ImageView) findViewById(R.id.iv_direction_vertical);
        directionHorizontalLayout = (ThemeReadStateSelect) findViewById(R.id.lin_direction_horizontal);
        directionHorizontalIcon = (ImageView) findViewById(R.id.iv_direction_horizontal);

        chapterTopicIcon = (LottieAnimationView) findViewById(R.id.chapter_topic_select_icon);
        clickStateTv = (TextView) findViewById(R.id.click_state_tv);
        directionTv = (TextView) findViewById(R.id.direction_tv);
        clickStateIcon = (LottieAnimationView) findViewById(R.id.click_state_select_icon);

        danmuSwitchIcon = (LottieAnimationView) findViewById(R.id.danmu_switch_select_icon);
        danmuSetLayout = findViewById(R.id.danmu_set_layout);

        stateNormalLayout.setOnClickListener(this);
        stateJapanLayout.setOnClickListener(this);
        stateRollLayout.setOnClickListener(this);
        directionVerticalLayout.setOnClickListener(this);
        directionHorizontalLayout.setOnClickListener(this);
        chapterTopicIcon.setOnClickListener(this);
        clickStateIcon.setOnClickListener(this);
        danmuSwitchIcon.setOnClickListener(this);
        danmuSetLayout.setOnClickListener(this);


        // Provisional maximum; updateBrightnessRange narrows it to maxBright - minBright whenever
        // setView runs.
        brightnessSeekBar.setMax(maxBright);
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // A tap on this view itself closes the panel with the slide-out and tells the listener the
        // menu ended.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibiltyWithAnimation(GONE);
                if (listener != null) {
                    listener.onMenuEndClick();
                }
            }
        });

        // Slides from one panel height below into place (Y goes from 1 to 0 of the panel's own
        // height); exitAnimation is the reverse, and each lasts 300 ms.
        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF, 1f,Animation.RELATIVE_TO_SELF, 0f);
        exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 1f);

        enterAnimation.setDuration(300);
        exitAnimation.setDuration(300);
        // Only the exit gets the listener, so the views are hidden after the slide-out finishes
        // and not before.
        exitAnimation.setAnimationListener(animationListener);

    }



    /**
     * Starts the guan animation on the given view. The first call sets the image folder, loads the
     * composition asynchronously, caches it and starts it in the callback. A null result is
     * ignored, so nothing plays and the next call loads again. Later calls start the cached
     * composition at once.
     */
    private void setBtnGuan(final LottieAnimationView animationView){
        if(guanComposition == null){
            animationView.setImageAssetsFolder("lottie/btn_guan/images/");
            LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/btn_guan/btn_guan.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    if (composition != null) {
                        guanComposition = composition;
                        LottieUtil.toLottieStart(animationView, composition);
                    }
                }
            });
        } else {
            LottieUtil.toLottieStart(animationView, guanComposition);
        }
    }

    /**
     * Same flow as setBtnGuan, but it loads the kai assets and caches them in kaiComposition.
     */
    private void setBtnKai(final LottieAnimationView animationView){
        if(kaiComposition == null){
            animationView.setImageAssetsFolder("lottie/btn_kai/images/");
            LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/btn_kai/btn_kai.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    if (composition != null) {
                        kaiComposition = composition;
                        LottieUtil.toLottieStart(animationView, composition);
                    }
                }
            });
        } else {
            LottieUtil.toLottieStart(animationView, kaiComposition);
        }
    }

    /**
     * Ignores the click while clickLocked is set, then locks and dispatches by view id. Both
     * danmu_set_layout and danmu_switch_select_icon are registered: the layout opens roast
     * settings and the icon toggles danmu.
     */
    @Override
    public void onClick(View v) {
        if(clickLocked){
            return;
        }
        clickLocked = true;
        switch (v.getId()) {
            case R.id.lin_state_normal:
                selectNormalState();
                break;
            case R.id.lin_state_japan:
                selectJapanState();
                break;
            case R.id.lin_state_roll:
                selectRollState();
                break;
            case R.id.lin_direction_vertical:
                selectVerticalDirection();
                break;
            case R.id.lin_direction_horizontal:
                selectHorizontalDirection();
                break;
            case R.id.chapter_topic_select_icon:
                toggleChapterTopic();
                break;
            case R.id.click_state_select_icon:
                toggleExchange();
                break;
            case R.id.danmu_set_layout:
                openRoastSettings();
                break;
            case R.id.danmu_switch_select_icon:
                toggleDanmu();
                break;
            default:
                break;
        }
    }

    /**
     * If the comic is already in normal mode, it only releases the lock. Otherwise it saves the
     * mode, notifies the listener, hides the view and reports module "common"; the lock stays set
     * until the panel is shown again.
     */
    public final void selectNormalState() {
        if (ComicBookUtil.getReadState(comic).equals("READ_STATE_VERTICAL_NORMAL")) {
            clickLocked = false;
            return;
        }
        ComicBookUtil.setReadState("READ_STATE_VERTICAL_NORMAL");
        if (listener != null) {
            listener.onNormalStateSelected();
        }
        // Hides at once without the slide-out, so animationListener does not run and
        // savedExchangeState is not compared on this path.
        setVisibility(View.GONE);

        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("setting");
        bean.withModule("common");
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
    }

    /**
     * Same pattern as selectNormalState for the japan mode, reporting module "jp".
     */
    public final void selectJapanState() {
        if (ComicBookUtil.getReadState(comic).equals("READ_STATE_VERTICAL_JAPAN")) {
            clickLocked = false;
            return;
        }
        ComicBookUtil.setReadState("READ_STATE_VERTICAL_JAPAN");
        if (listener != null) {
            listener.onJapanStateSelected();
        }
        setVisibility(View.GONE);

        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("setting");
        bean.withModule("jp");
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
    }

    /**
     * Same pattern as selectNormalState for READ_STATE_ROLL, reporting module "scroll".
     */
    public final void selectRollState() {
        if (ComicBookUtil.getReadState(comic).equals("READ_STATE_ROLL")) {
            clickLocked = false;
            return;
        }
        ComicBookUtil.setReadState("READ_STATE_ROLL");
        if (listener != null) {
            listener.onRollStateSelected();
        }
        setVisibility(View.GONE);

        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("setting");
        bean.withModule("scroll");
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
    }

    /**
     * menuIndex 1 is the vertical layout, so choosing vertical there changes nothing and only
     * releases the lock. Otherwise the read state is restored from
     * ComicBookUtil.getSavedReadState() before the listener switches direction.
     */
    public final void selectVerticalDirection() {
        if (menuIndex == 1) {
            clickLocked = false;
            return;
        }
        ComicBookUtil.setReadState(ComicBookUtil.getSavedReadState());
        if (listener != null) {
            listener.onVerticalDirectionSelected();
        }
        setVisibility(View.GONE);

        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("setting");
        bean.withModule("vertical");
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
    }

    /**
     * On the horizontal layout (menuIndex 2) it only releases the lock; on any other index it sets
     * READ_STATE_ROLL_HORIZONTAL before notifying the listener.
     */
    public final void selectHorizontalDirection() {
        if (menuIndex == 2) {
            clickLocked = false;
            return;
        }
        ComicBookUtil.setReadState("READ_STATE_ROLL_HORIZONTAL");
        if (listener != null) {
            listener.onHorizontalDirectionSelected();
        }
        setVisibility(View.GONE);

        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("setting");
        bean.withModule("horizontal");
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
    }

    /**
     * Flips the chapter-topic preference: turning it off plays guan and reports topic_off, turning
     * it on plays kai and reports topic_on. setView runs after the write so the controls read the
     * new value, and the listener receives the value read back from preferences.
     */
    public final void toggleChapterTopic() {
        if (SharedPreferencesUtil.isShowChapterTopic()) {
            SharedPreferencesUtil.setShowChapterTopic(false);
            showGuanAnimation(chapterTopicIcon);

            ReportBean bean = new ReportBean();
            bean.withReporter((IReport) getContext());
            bean.withScene("setting");
            bean.withModule("topic_off");
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
        } else {
            SharedPreferencesUtil.setShowChapterTopic(true);
            showKaiAnimation(chapterTopicIcon);

            ReportBean bean = new ReportBean();
            bean.withReporter((IReport) getContext());
            bean.withScene("setting");
            bean.withModule("topic_on");
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
        }
        setView();
        if (listener != null) {
            listener.onChapterTopicSwitch(SharedPreferencesUtil.isShowChapterTopic());
        }
        clickLocked = false;
    }

    /**
     * Flips the right-hand preference and plays the matching animation: true becomes false with
     * kai and exchange_on, and false becomes true with guan and exchange_off. No listener call is
     * made here; the change is reported once on close through savedExchangeState.
     */
    public final void toggleExchange() {
        if (SharedPreferencesUtil.isReadingRightHand()) {
            SharedPreferencesUtil.setReadingRightHand(false);
            showKaiAnimation(clickStateIcon);
            ReportBean bean = new ReportBean();
            bean.withReporter((IReport) getContext());
            bean.withScene("setting");
            bean.withModule("exchange_on");
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
        } else {
            SharedPreferencesUtil.setReadingRightHand(true);
            showGuanAnimation(clickStateIcon);
            ReportBean bean = new ReportBean();
            bean.withReporter((IReport) getContext());
            bean.withScene("setting");
            bean.withModule("exchange_off");
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
        }
        clickLocked = false;
        setView();
    }

    /**
     * Flips the danmu preference, animates the icon and reports roast_off or roast_on. It then
     * tells the listener and the parent menu, so both reflect the new value.
     */
    public final void toggleDanmu() {
        if (SharedPreferencesUtil.isShowDanmu()) {
            SharedPreferencesUtil.setShowDanmu(false);
            showGuanAnimation(danmuSwitchIcon);
            ReportBean bean = new ReportBean();
            bean.withReporter((IReport) getContext());
            bean.withScene("setting");
            bean.withModule("roast_off");
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
        } else {
            SharedPreferencesUtil.setShowDanmu(true);
            showKaiAnimation(danmuSwitchIcon);
            ReportBean bean = new ReportBean();
            bean.withReporter((IReport) getContext());
            bean.withScene("setting");
            bean.withModule("roast_on");
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
        }
        if (listener != null) {
            listener.onDanmuSwitch(SharedPreferencesUtil.isShowDanmu());
        }
        if (readingMenuView != null) {
            readingMenuView.setDanmuSwitch();
        }
        clickLocked = false;
    }

    /**
     * Hands off to the listener, then closes with the slide-out and releases the lock.
     */
    public final void openRoastSettings() {
        if (listener != null) {
            listener.onDanmuSetClick();
        }
        setVisibiltyWithAnimation(GONE);
        clickLocked = false;

        ReportBean bean = new ReportBean();
        bean.withReporter((IReport) getContext());
        bean.withScene("setting");
        bean.withModule("roast_set");
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
    }

    /**
     * Call before the panel is shown: stores the comic and parent menu and redraws all controls.
     */
    public void setData(ReadingMenuView readingMenuView, Comic comic) {
        this.comic = comic;
        this.readingMenuView = readingMenuView;
        readState = ComicBookUtil.getReadState(comic);
        setView();
    }

    /**
     * Refreshes the controls from current preferences; it is called from setData, on open, and
     * after the chapter-topic and exchange toggles.
     */
    public void setView() {
        updateBrightnessRange();
        updateStateIcons();
        updateDirectionIcons();
        updateChapterTopicIcon();
        updateClickStateIcon();
        updateDanmuIcon();
    }

    /**
     * Picks the night or day bounds from ThemeManager and sets the bar's maximum to their
     * difference, e.g. 255 - 75 = 180 steps. It must run before setBrightness or a drag so that
     * minBright holds the right offset.
     */
    public final void updateBrightnessRange() {
        if(ThemeManager.INSTANCE.isNightTheme()){
            maxBright = nightMaxBright;
            minBright = nightMinBright;
        }else {
            maxBright = dayMaxBright;
            minBright = dayMinBright;
        }
        brightnessSeekBar.setMax(maxBright - minBright);
    }

    /**
     * Starts with all three modes selectable and their overlays hidden, then disables what cannot
     * be chosen. Strip comics (getIsStrip() == 2) can never use normal or japan, and roll is
     * disabled only while the state is READ_STATE_ROLL_HORIZONTAL. Other comics highlight the
     * matching mode; any state outside the three, such as READ_STATE_ROLL_HORIZONTAL, greys out
     * all of them.
     */
    public final void updateStateIcons() {
        readState = ComicBookUtil.getReadState(comic);
        stateNormalLayout.setCanSelect(true);
        stateJapanLayout.setCanSelect(true);
        stateRollLayout.setCanSelect(true);
        stateNormalDisabled.setVisibility(View.GONE);
        stateJapanDisabled.setVisibility(View.GONE);
        stateRollDisabled.setVisibility(View.GONE);
        if (comic != null && comic.getIsStrip() == 2) {
            stateNormalIcon.setImageResource(R.drawable.menu_state_normal);
            stateJapanIcon.setImageResource(R.drawable.menu_state_japan);
            stateNormalLayout.setCanSelect(false);
            stateJapanLayout.setCanSelect(false);
            stateNormalDisabled.setVisibility(View.VISIBLE);
            stateJapanDisabled.setVisibility(View.VISIBLE);
            if (readState.equals("READ_STATE_ROLL_HORIZONTAL")) {
                stateRollIcon.setImageResource(R.drawable.menu_state_roll);
                stateRollLayout.setCanSelect(false);
                stateRollDisabled.setVisibility(View.VISIBLE);
            } else {
                stateRollLayout.setCanSelect(true);
                stateRollIcon.setImageResource(R.drawable.menu_state_roll_select);
            }
        } else {
            if (readState.equals("READ_STATE_VERTICAL_NORMAL")) {
                stateNormalIcon.setImageResource(R.drawable.menu_state_normal_select);
                stateJapanIcon.setImageResource(R.drawable.menu_state_japan);
                stateRollIcon.setImageResource(R.drawable.menu_state_roll);
            } else if (readState.equals("READ_STATE_VERTICAL_JAPAN")) {
                stateNormalIcon.setImageResource(R.drawable.menu_state_normal);
                stateJapanIcon.setImageResource(R.drawable.menu_state_japan_select);
                stateJapanIcon.setImageResource(R.drawable.menu_state_japan_select);
                stateRollIcon.setImageResource(R.drawable.menu_state_roll);
            } else if (readState.equals("READ_STATE_ROLL")) {
                stateNormalIcon.setImageResource(R.drawable.menu_state_normal);
                stateJapanIcon.setImageResource(R.drawable.menu_state_japan);
                stateRollIcon.setImageResource(R.drawable.menu_state_roll_select);
            } else {
                stateNormalIcon.setImageResource(R.drawable.menu_state_normal);
                stateJapanIcon.setImageResource(R.drawable.menu_state_japan);
                stateRollIcon.setImageResource(R.drawable.menu_state_roll);

                stateNormalLayout.setCanSelect(false);
                stateJapanLayout.setCanSelect(false);
                stateRollLayout.setCanSelect(false);
                stateNormalDisabled.setVisibility(View.VISIBLE);
                stateJapanDisabled.setVisibility(View.VISIBLE);
                stateRollDisabled.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Highlights the vertical or the horizontal icon according to
     * ComicBookUtil.isVerticalOrientation().
     */
    public final void updateDirectionIcons() {
        if (ComicBookUtil.isVerticalOrientation()) {
            directionVerticalIcon.setImageResource(R.drawable.menu_direction_vertical_select);
            directionHorizontalIcon.setImageResource(R.drawable.menu_direction_horizontal);
        } else {
            directionVerticalIcon.setImageResource(R.drawable.menu_direction_vertical);
            directionHorizontalIcon.setImageResource(R.drawable.menu_direction_horizontal_select);
        }
    }

    /**
     * Runs only while the icon has no drawable, so the first setup sticks and later toggles
     * animate the icon directly. In HorizontalReadingActivity the switch shows the static btn_guan
     * image, dimmed and not clickable. Elsewhere it is clickable and plays guan when the
     * preference is on, kai when it is off.
     */
    public final void updateChapterTopicIcon() {
        if(chapterTopicIcon.getDrawable() != null){
            return;
        }
        if (this.getContext() instanceof HorizontalReadingActivity) {
            chapterTopicIcon.setClickable(false);
            chapterTopicIcon.setAlpha(0x66);
            directionTv.setAlpha(0.4f);
            chapterTopicIcon.setImageResource(R.drawable.btn_guan);
        } else {
            chapterTopicIcon.setClickable(true);
            chapterTopicIcon.setAlpha(0xFF);
            directionTv.setAlpha(1f);
            if (SharedPreferencesUtil.isShowChapterTopic()) {
                setBtnGuan(chapterTopicIcon);
            } else {
                setBtnKai(chapterTopicIcon);
            }
        }
    }

    /**
     * Same one-time setup for the click-state switch, but here it is active only in
     * VerticalReadingActivity: right-hand plays kai, otherwise guan. Any other host shows a
     * dimmed, non-clickable static image, btn_guan for right-hand and btn_kai otherwise.
     */
    public final void updateClickStateIcon() {
        if(clickStateIcon.getDrawable() != null){
            return;
        }
        if (this.getContext() instanceof VerticalReadingActivity) {
            clickStateIcon.setClickable(true);
            clickStateIcon.setAlpha(0xFF);
            clickStateTv.setAlpha(1f);
            if (SharedPreferencesUtil.isReadingRightHand()) {
                setBtnKai(clickStateIcon);
            } else {
                setBtnGuan(clickStateIcon);
            }
        } else {
            clickStateIcon.setClickable(false);
            clickStateIcon.setAlpha(0x66);
            clickStateTv.setAlpha(0.4f);
            if (SharedPreferencesUtil.isReadingRightHand()) {
                clickStateIcon.setImageResource(R.drawable.btn_guan);
            } else {
                clickStateIcon.setImageResource(R.drawable.btn_kai);
            }
        }
    }

    /**
     * Used by the toggles; it shares guanComposition and the same lazy load as setBtnGuan, but
     * passes the composition to LottieUtil.addComposition instead of toLottieStart.
     */
    public final void showGuanAnimation(final LottieAnimationView animationView) {
        if(guanComposition == null){
            animationView.setImageAssetsFolder("lottie/btn_guan/images/");
            LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/btn_guan/btn_guan.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    if (composition != null) {
                        guanComposition = composition;
                        LottieUtil.addComposition(animationView,composition);
                    }
                }
            });
        } else {
            LottieUtil.addComposition(animationView,guanComposition);
        }
    }

    /**
     * Kai counterpart of showGuanAnimation; here the image folder is set on every call, before the
     * cache check.
     */
    public final void showKaiAnimation(final LottieAnimationView animationView) {
        animationView.setImageAssetsFolder("lottie/btn_kai/images/");
        if(kaiComposition == null){
            LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/btn_kai/btn_kai.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    if (composition != null) {
                        kaiComposition = composition;
                        LottieUtil.addComposition(animationView,composition);
                    }
                }
            });
        } else {
            LottieUtil.addComposition(animationView,kaiComposition);
        }
    }

    /**
     * Unlike the other two switches, this one sets a static image on every refresh: btn_kai when
     * danmu is shown, btn_guan otherwise.
     */
    public final void updateDanmuIcon() {
        if (SharedPreferencesUtil.isShowDanmu()) {
            danmuSwitchIcon.setImageResource(R.drawable.btn_kai);
        } else {
            danmuSwitchIcon.setImageResource(R.drawable.btn_guan);
        }
    }

    //设置亮度
    public void setBrightness(int i) {
        // Converts an absolute brightness to bar progress by subtracting minBright: 200 with
        // minBright 75 gives progress 125. SeekBar clamps values outside 0..max.
        LogUtil.debugWithTag("ReadingMenuSetView", "setBrightness progress = " + i);
        int brightness = i - minBright;
        brightnessSeekBar.setProgress(brightness);
    }

    /**
     * Turns bar progress back into absolute brightness for the listener and reports finished
     * drags.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Starting a drag stores 1 under INT_READING_BRIGHT_TYPE.
            SharedPreferencesUtil.putInt("INT_READING_BRIGHT_TYPE", 1);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are forwarded, so setBrightness calls from code do not echo back.
            // Progress 125 with minBright 75 sends 200 to onMenuVolumeChanged.
            if (fromUser && listener != null) {
                LogUtil.debugWithTag("ReadingMenuSetView", "setWindowBright-- onProgressChanged progress = " + progress);
                int realProgress = progress + minBright;
                listener.onMenuVolumeChanged(realProgress);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Reports module "light" once per drag, when the finger lifts.
            ReportBean bean = new ReportBean();
            bean.withReporter((IReport) getContext());
            bean.withScene("setting");
            bean.withModule("light");
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
        }
    };


    /**
     * Both animations are reset first so either can restart. VISIBLE shows the view and panel,
     * slides in, records the right-hand setting, refreshes the controls and releases clickLocked.
     * GONE fires onClickStateExchanged only if that setting changed since opening, passing the
     * negation of the current value: opened with true and toggled to false, the listener gets
     * true. The views are then hidden by animationListener, and other values do nothing beyond the
     * reset.
     */
    public void setVisibiltyWithAnimation(int visibility) {
        enterAnimation.reset();
        exitAnimation.reset();
        if (visibility == VISIBLE) {
            setVisibility(VISIBLE);
            settingLayout.setVisibility(VISIBLE);
            settingLayout.startAnimation(enterAnimation);
            savedExchangeState = SharedPreferencesUtil.isReadingRightHand();
            setView();
            clickLocked = false;
        } else if (visibility == GONE) {
            if(savedExchangeState != SharedPreferencesUtil.isReadingRightHand()){
                if(listener != null){
                    listener.onClickStateExchanged(!SharedPreferencesUtil.isReadingRightHand());
                }
            }
            settingLayout.startAnimation(exitAnimation);
        }
    }

    /**
     * The listener may be left null; every call site in this class checks it before use.
     */
    public void setReadingMenuListener(IReadingMenuListener listener) {
        this.listener = listener;
    }

}
