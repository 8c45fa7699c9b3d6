/*
 * Builds the novel reading menu overlay from a layout with three panels: more, progress and
 * settings. The show methods keep just one panel visible at a time, and hideAllMenus hides all
 * three. Clicks and seek bar moves are forwarded to a MenuClickListener that the host supplies
 * through setMenuClickListener. At construction the view restores brightness, page style and the
 * font step from ReadConfigManager. Picking a page style runs two frame animations on one shared
 * Handler: the new icon steps forward while the previously saved icon steps back. The font seek
 * bar is snapped to six positions 20 apart, and each position maps to a code from 100 to 105.
 */
package com.qq.ac.android.readengine.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.readengine.kernel.ReadConfigManager;
import com.qq.ac.android.readengine.kernel.listener.MenuClickListener;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.themeview.ThemeIcon;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeRelativeLayout;
import com.qq.ac.android.view.themeview.ThemeTextView;

/**
 * 小说阅读菜单View
 */
public class NovelReadMenu extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used to inflate the layout and load seek bar drawables.
     */
    public Context context;
    /**
     * Stays null until setMenuClickListener is called, so seek bar callbacks fired during
     * construction reach no one.
     */
    public MenuClickListener menuClickListener;

    // 更多菜单
    public RelativeLayout moreMenuContainer;
    public RelativeLayout detailMenu;
    public RelativeLayout commentMenu;
    public RelativeLayout shareMenu;

    // 进度菜单
    public RelativeLayout progressMenuContainer;
    public RelativeLayout preChapterMenu;
    public RelativeLayout nextChapterMenu;

    // 设置菜单
    public RelativeLayout settingMenuContainer;

    // 滑动条
    public SeekBar progressSeekBar;
    public SeekBar brightnessSeekBar;
    public SeekBar textSeekBar;

    public LinearLayout textSmallIcon;
    public LinearLayout textBigIcon;
    public ThemeImageView styleIcon0;
    public ThemeImageView styleIcon1;
    public ThemeImageView styleIcon2;
    public ThemeRelativeLayout coverModeLayout;
    public ThemeIcon coverModeIcon;
    public ThemeTextView coverModeText;
    public ThemeRelativeLayout modeScrollLayout;
    public ThemeIcon scrollModeIcon;
    public ThemeTextView scrollModeText;
    public ThemeRelativeLayout autoBuyLayout;
    public ImageView autoBuyIcon;

    // 样式图标数组
    public int[] styleIds0 = {R.drawable.icon_novel_style_0_1, R.drawable.icon_novel_style_0_2,
            R.drawable.icon_novel_style_0_3, R.drawable.icon_novel_style_0_4};
    /**
     * Each four-entry style array is indexed by remainingBlinks as it counts from 3 down to 0, so
     * the previous icon goes from its _4 drawable back to _1.
     */
    public int[] styleIds1 = {R.drawable.icon_novel_style_1_1, R.drawable.icon_novel_style_1_2,
            R.drawable.icon_novel_style_1_3, R.drawable.icon_novel_style_1_4};
    public int[] styleIds2 = {R.drawable.icon_novel_style_2_1, R.drawable.icon_novel_style_2_2,
            R.drawable.icon_novel_style_2_3, R.drawable.icon_novel_style_2_4};

    // 选中动画序列效果
    public int[] styleSequence0 = {R.drawable.icon_novel_style_0_1, R.drawable.icon_novel_style_0_2,
            R.drawable.icon_novel_style_0_3, R.drawable.icon_novel_style_0_4,
            R.drawable.icon_novel_style_0_5, R.drawable.icon_novel_style_0_6,
            R.drawable.icon_novel_style_0_7, R.drawable.icon_novel_style_0_4};
    /**
     * The eight-entry sequences play from index 0 to 7, and the last entry repeats the _4
     * drawable. The animation therefore ends on the same image that setCurrentStyle shows for the
     * current style.
     */
    public int[] styleSequence1 = {R.drawable.icon_novel_style_1_1, R.drawable.icon_novel_style_1_2,
            R.drawable.icon_novel_style_1_3, R.drawable.icon_novel_style_1_4,
            R.drawable.icon_novel_style_1_5, R.drawable.icon_novel_style_1_6,
            R.drawable.icon_novel_style_1_7, R.drawable.icon_novel_style_1_4};
    public int[] styleSequence2 = {R.drawable.icon_novel_style_2_1, R.drawable.icon_novel_style_2_2,
            R.drawable.icon_novel_style_2_3, R.drawable.icon_novel_style_2_4,
            R.drawable.icon_novel_style_2_5, R.drawable.icon_novel_style_2_6,
            R.drawable.icon_novel_style_2_7, R.drawable.icon_novel_style_2_4};

    /**
     * Style code 100, 101 or 102 of the icon whose sequence message 100 is stepping through.
     */
    public int styleCategory = 0;
    /**
     * Style code read from SharedPreferencesUtil before a new one is written, so message 200 steps
     * back the previous icon and not the new one.
     */
    public int savedStyle = 0;
    /**
     * Index into the eight-entry sequence, from 0 to 7.
     */
    public int animationStep = 0;
    /**
     * Index into a four-entry styleIds array, counted down from 3 to 0.
     */
    public int remainingBlinks = 3;
    /**
     * Set when a style change starts and cleared only when message 100 reaches its last frame.
     * While it is set, a second tap in day theme is ignored.
     */
    public boolean styleChanging = false;

    public NovelReadMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Views must be inflated and bound before applySavedSettings touches the seek bars and
        // icons.
        initViews();
        applySavedSettings();
    }

    @Override
    public void onClick(View v) {
        // With no listener attached, every click is ignored, including the local-only actions such
        // as font stepping and mode highlighting.
        if (menuClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.menu_detail:
                menuClickListener.onShowDetail();
                break;
            case R.id.menu_comment:
                menuClickListener.onMenuDismiss();
                break;
            case R.id.menu_share:
                menuClickListener.onNightModeToggle();
                break;
            case R.id.menu_pre_chapter:
                goToPreviousChapter();
                break;
            case R.id.menu_next_chapter:
                goToNextChapter();
                break;
            case R.id.icon_style0:
                selectStyle0();
                break;
            case R.id.icon_style1:
                selectStyle1();
                break;
            case R.id.icon_style2:
                selectStyle2();
                break;
            case R.id.icon_text_small:
                // Moves one step down by subtracting 20 before snapping. From 40 the value becomes
                // 20, which snaps to 20 and sends code 101. From 0 the value becomes -20, which
                // snaps to 0. The listener is notified inside snapFontProgress before setProgress
                // runs.
                int smallVal = snapFontProgress(textSeekBar.getProgress() - 20);
                textSeekBar.setProgress(smallVal);
                break;
            case R.id.icon_text_big:
                int bigVal = snapFontProgress(textSeekBar.getProgress() + 20);
                textSeekBar.setProgress(bigVal);
                break;
            case R.id.mode_cover:
                // The listener gets mode code 100 first, and then the two mode buttons are
                // restyled to match.
                menuClickListener.onSpeedChanged(100);
                setCurrentMode(100);
                break;
            case R.id.mode_scroll:
                menuClickListener.onSpeedChanged(101);
                setCurrentMode(101);
                break;
            case R.id.icon_auto_buy:
                // Reads the current flag from ReadConfigManager and inverts it. The icon and the
                // listener get the inverted value; this branch does not write it back to
                // ReadConfigManager.
                boolean isAuto = ReadConfigManager.getInstance().isAvailable();
                isAuto = !isAuto;
                setAutoBuy(isAuto);
                menuClickListener.onAutoScrollToggle(isAuto);
                break;
            default:
                break;
        }
    }

    // 100：播放新样式的选中动画；200：逐帧还原之前样式的图标
    public Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both message types share this handler and can be queued at the same time, so the
            // forward and backward frames interleave on the thread that built the view, each 50 ms
            // apart.
            switch (msg.what) {
                case 100:
                    ThemeImageView activeView = getStyleView(styleCategory);
                    activeView.setImageResource(pickSequenceFrame(styleCategory, animationStep));
                    // styleSequence0.length - 1 is 7, so frames 0 through 7 are shown, and the
                    // last one appears about 350 ms after the first.
                    if (animationStep < styleSequence0.length - 1) {
                        animationStep++;
                        animationHandler.sendEmptyMessageDelayed(100, 50);
                    } else {
                        styleChanging = false;
                    }
                    break;
                // Shows styleIds[3], [2], [1] and then [0], and stops rescheduling once the count
                // reaches 0.
                case 200:
                    ThemeImageView blinkView = getStyleView(savedStyle);
                    blinkView.setImageResource(pickStyleIcon(savedStyle, remainingBlinks));
                    if (remainingBlinks > 0) {
                        remainingBlinks--;
                        animationHandler.sendEmptyMessageDelayed(200, 50);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opening any panel hides the other two, so a maintainer adding a panel must update every show
     * method and hideAllMenus.
     */
    public void showMoreMenu() {
        moreMenuContainer.setVisibility(VISIBLE);
        progressMenuContainer.setVisibility(GONE);
        settingMenuContainer.setVisibility(GONE);
    }

    public void hideAllMenus() {
        moreMenuContainer.setVisibility(GONE);
        progressMenuContainer.setVisibility(GONE);
        settingMenuContainer.setVisibility(GONE);
    }

    public void setMenuClickListener(MenuClickListener listener) {
        menuClickListener = listener;
    }

    public void setAutoBuy(boolean auto) {
        if (auto) {
            autoBuyIcon.setImageResource(R.drawable.icon_novel_auto_buy_select);
        } else {
            autoBuyIcon.setImageResource(R.drawable.icon_novel_auto_buy_unselect);
        }
    }

    /**
     * The progress and thumb drawables are reapplied from resources each time the panel opens.
     */
    public void showSettingMenu() {
        moreMenuContainer.setVisibility(GONE);
        progressMenuContainer.setVisibility(GONE);
        settingMenuContainer.setVisibility(VISIBLE);
        brightnessSeekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.novel_seek_bar_line));
        brightnessSeekBar.setThumb(context.getResources().getDrawable(R.drawable.novel_seek_bar_thumb));
        textSeekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.novel_font_seek_bar_line));
        textSeekBar.setThumb(context.getResources().getDrawable(R.drawable.novel_seek_bar_thumb));
    }

    /**
     * setMax runs before setProgress so that the new position is not clamped to the old maximum.
     * Because onProgressChanged ignores fromUser, the setProgress call here also reaches the
     * listener.
     */
    public void showProgressMenu(int progress, int maxProgress) {
        moreMenuContainer.setVisibility(GONE);
        progressMenuContainer.setVisibility(VISIBLE);
        settingMenuContainer.setVisibility(GONE);
        progressSeekBar.setMax(maxProgress);
        progressSeekBar.setProgress(progress);
        progressSeekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.novel_seek_bar_line));
        progressSeekBar.setThumb(context.getResources().getDrawable(R.drawable.novel_seek_bar_thumb));
    }

    public final void initViews() {
        // Inflates into this RelativeLayout, so every findViewById below searches the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.layout_novel_read_menu_view, this);
        moreMenuContainer = (RelativeLayout) findViewById(R.id.more_menu_container);
        detailMenu = (RelativeLayout) findViewById(R.id.menu_detail);
        commentMenu = (RelativeLayout) findViewById(R.id.menu_comment);
        shareMenu = (RelativeLayout) findViewById(R.id.menu_share);

        progressMenuContainer = (RelativeLayout) findViewById(R.id.progress_menu_container);
        preChapterMenu = (RelativeLayout) findViewById(R.id.menu_pre_chapter);
        nextChapterMenu = (RelativeLayout) findViewById(R.id.menu_next_chapter);
        progressSeekBar = (SeekBar) findViewById(R.id.progress_seek_bar);

        settingMenuContainer = (RelativeLayout) findViewById(R.id.setting_menu_container);
        brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seek_bar);
        textSeekBar = (SeekBar) findViewById(R.id.text_seek_bar);
        textSmallIcon = (LinearLayout) findViewById(R.id.icon_text_small);
        textBigIcon = (LinearLayout) findViewById(R.id.icon_text_big);
        styleIcon0 = (ThemeImageView) findViewById(R.id.icon_style0);
        styleIcon1 = (ThemeImageView) findViewById(R.id.icon_style1);
        styleIcon2 = (ThemeImageView) findViewById(R.id.icon_style2);
        coverModeLayout = (ThemeRelativeLayout) findViewById(R.id.mode_cover);
        coverModeIcon = (ThemeIcon) findViewById(R.id.icon_mode_cover);
        coverModeText = (ThemeTextView) findViewById(R.id.text_mode_cover);
        modeScrollLayout = (ThemeRelativeLayout) findViewById(R.id.mode_scroll);
        scrollModeIcon = (ThemeIcon) findViewById(R.id.icon_mode_scroll);
        scrollModeText = (ThemeTextView) findViewById(R.id.text_mode_scroll);
        autoBuyLayout = (ThemeRelativeLayout) findViewById(R.id.auto_buy_layout);
        autoBuyIcon = (ImageView) findViewById(R.id.icon_auto_buy);

        // All tappable views share this class's onClick and are told apart by view id.
        detailMenu.setOnClickListener(this);
        commentMenu.setOnClickListener(this);
        shareMenu.setOnClickListener(this);
        preChapterMenu.setOnClickListener(this);
        nextChapterMenu.setOnClickListener(this);

        styleIcon0.setOnClickListener(this);
        styleIcon1.setOnClickListener(this);
        styleIcon2.setOnClickListener(this);
        textSmallIcon.setOnClickListener(this);
        textBigIcon.setOnClickListener(this);
        coverModeLayout.setOnClickListener(this);
        modeScrollLayout.setOnClickListener(this);
        autoBuyIcon.setOnClickListener(this);

        // This listener fires on every progress change, including calls made in code, and sends
        // one more callback with the final position when a drag ends.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (menuClickListener != null) {
                    menuClickListener.onBrightnessChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passes the final position when the user lets go of the thumb.
                if (menuClickListener != null) {
                    menuClickListener.onOrientationChanged(seekBar.getProgress());
                }
            }
        });

        // During a drag the listener sees every value, and the value is stored only at the end of
        // the drag.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (menuClickListener != null) {
                    menuClickListener.onFontSizeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (menuClickListener != null) {
                    menuClickListener.onFontSizeChanged(seekBar.getProgress());
                    // Brightness is written to ReadConfigManager only on release, and only when a
                    // listener is attached.
                    ReadConfigManager.getInstance().setBrightness(seekBar.getProgress());
                }
            }
        });

        // Dragging notifies nothing. Only release snaps the value, and that snap is what tells the
        // listener.
        textSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When a drag releases at 47, the value snaps to 40, the listener gets code 102,
                // and the thumb jumps to 40.
                int progress = seekBar.getProgress();
                progress = snapFontProgress(progress);
                seekBar.setProgress(progress);
            }
        });
    }

    /**
     * Rounds to the nearest multiple of 20 within 0 to 100, with ties rounding down. For example,
     * 30 gives 20, 31 gives 40, and 120 gives 100. The snapped value is then mapped to a code: 0
     * to 100, 20 to 101, and up to 100 to 105.
     */
    public final int snapFontProgress(int progress) {
        if (progress <= 10) {
            progress = 0;
        } else if (progress <= 30) {
            progress = 20;
        } else if (progress <= 50) {
            progress = 40;
        } else if (progress <= 70) {
            progress = 60;
        } else if (progress <= 90) {
            progress = 80;
        } else {
            progress = 100;
        }
        // The snapped value is always one of the six cases, so default is never reached.
        if (menuClickListener != null) {
            switch (progress) {
                case 0:
                    menuClickListener.onTextSizeChanged(100);
                    break;
                case 20:
                    menuClickListener.onTextSizeChanged(101);
                    break;
                case 40:
                    menuClickListener.onTextSizeChanged(102);
                    break;
                case 60:
                    menuClickListener.onTextSizeChanged(103);
                    break;
                case 80:
                    menuClickListener.onTextSizeChanged(104);
                    break;
                case 100:
                    menuClickListener.onTextSizeChanged(105);
                    break;
                default:
                    break;
            }
        }
        return progress;
    }

    /**
     * Runs from the constructor before any listener is set, so these setProgress calls update only
     * the views.
     */
    public final void applySavedSettings() {
        ReadConfigManager config = ReadConfigManager.getInstance();
        setCurrentBrightness(config.getBrightness());
        setCurrentStyle(config.getPageStyleIndex());
        setCurrentFont(config.getLineSpacing());
        // Mode is always reset to 100 and the scroll button is hidden, so only the cover mode
        // button is visible after construction.
        setCurrentMode(100);
        modeScrollLayout.setVisibility(GONE);
    }

    /**
     * Setting the progress fires the brightness listener, which has no target during construction.
     */
    private void setCurrentBrightness(int progress) {
        brightnessSeekBar.setProgress(progress);
    }

    /**
     * Reverse of the mapping in snapFontProgress: codes 100 to 105 become progress 0, 20, up to
     * 100. Any other code leaves the bar where it is.
     */
    private void setCurrentFont(int index) {
        switch (index) {
            case 100:
                textSeekBar.setProgress(0);
                break;
            case 101:
                textSeekBar.setProgress(20);
                break;
            case 102:
                textSeekBar.setProgress(40);
                break;
            case 103:
                textSeekBar.setProgress(60);
                break;
            case 104:
                textSeekBar.setProgress(80);
                break;
            case 105:
                textSeekBar.setProgress(100);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 100 gives the cover controls the theme values that the scroll controls get under 101,
     * and the reverse. Any other mode changes nothing.
     */
    private void setCurrentMode(int mode) {
        if (mode == 100) {
            coverModeLayout.setStrokeColor(3);
            modeScrollLayout.setStrokeColor(9);
            coverModeIcon.setIconType(6);
            scrollModeIcon.setIconType(2);
            coverModeText.setTextType(8);
            scrollModeText.setTextType(5);
        } else if (mode == 101) {
            coverModeLayout.setStrokeColor(9);
            modeScrollLayout.setStrokeColor(3);
            coverModeIcon.setIconType(2);
            scrollModeIcon.setIconType(6);
            coverModeText.setTextType(5);
            scrollModeText.setTextType(8);
        }
    }

    /**
     * All three icons are reset to their _1 drawable first, and only the matching style code gets
     * _4. An unknown code leaves all three at _1.
     */
    private void setCurrentStyle(int style) {
        styleIcon0.setImageResource(R.drawable.icon_novel_style_0_1);
        styleIcon1.setImageResource(R.drawable.icon_novel_style_1_1);
        styleIcon2.setImageResource(R.drawable.icon_novel_style_2_1);
        switch (style) {
            case 100:
                styleIcon0.setImageResource(R.drawable.icon_novel_style_0_4);
                break;
            case 101:
                styleIcon1.setImageResource(R.drawable.icon_novel_style_1_4);
                break;
            case 102:
                styleIcon2.setImageResource(R.drawable.icon_novel_style_2_4);
                break;
            default:
                break;
        }
    }

    public final void selectStyle0() {
        // The previous style must be read before setNovelDayStyle overwrites it, because
        // startStyleBlink animates that older icon.
        savedStyle = SharedPreferencesUtil.getNovelDayStyle(100);
        // In night theme the change always runs, even mid-animation or for the same style. In day
        // theme it runs only when the style differs and no change is in progress.
        if (ThemeManager.INSTANCE.isNightTheme() || (savedStyle != 100 && !styleChanging)) {
            styleChanging = true;
            menuClickListener.onPageStyleChanged(100);
            startStyleBlink();
            SharedPreferencesUtil.setNovelDayStyle(100);
            startStyleAnimation(100);
        }
        // The default theme is applied on every tap, whether or not the style changed.
        ThemeManager.INSTANCE.setDefaultTheme();
    }

    /**
     * Same flow as selectStyle0, with code 101.
     */
    public final void selectStyle1() {
        savedStyle = SharedPreferencesUtil.getNovelDayStyle(100);
        if (ThemeManager.INSTANCE.isNightTheme() || (savedStyle != 101 && !styleChanging)) {
            styleChanging = true;
            menuClickListener.onPageStyleChanged(101);
            startStyleBlink();
            SharedPreferencesUtil.setNovelDayStyle(101);
            startStyleAnimation(101);
        }
        ThemeManager.INSTANCE.setDefaultTheme();
    }

    /**
     * Same flow as selectStyle0, with code 102.
     */
    public final void selectStyle2() {
        savedStyle = SharedPreferencesUtil.getNovelDayStyle(100);
        if (ThemeManager.INSTANCE.isNightTheme() || (savedStyle != 102 && !styleChanging)) {
            styleChanging = true;
            menuClickListener.onPageStyleChanged(102);
            startStyleBlink();
            SharedPreferencesUtil.setNovelDayStyle(102);
            startStyleAnimation(102);
        }
        ThemeManager.INSTANCE.setDefaultTheme();
    }

    public final void goToNextChapter() {
        long curTime = System.currentTimeMillis();
        long readTime = curTime - menuClickListener.getReadDuration();
        // Returns without effect if the current time in milliseconds minus the listener's
        // getReadDuration value is under 800.
        if (readTime < 800) {
            return;
        }
        // Capped at the bar's maximum. setProgress also fires the progress listener's
        // onProgressChanged.
        if (progressSeekBar.getProgress() < progressSeekBar.getMax()) {
            progressSeekBar.setProgress(progressSeekBar.getProgress() + 1);
        }
        menuClickListener.onBackClick();
    }

    /**
     * Same 800 ms guard as goToNextChapter, with the decrement floored at 0.
     */
    public final void goToPreviousChapter() {
        long curTime = System.currentTimeMillis();
        long readTime = curTime - menuClickListener.getReadDuration();
        if (readTime < 800) {
            return;
        }
        if (progressSeekBar.getProgress() > 0) {
            progressSeekBar.setProgress(progressSeekBar.getProgress() - 1);
        }
        menuClickListener.onShowCatalog();
    }

    /**
     * Frame must be 0 to 3, and style must be 100, 101 or 102; any other style gives resource id
     * 0.
     */
    public final int pickStyleIcon(int style, int frame) {
        if (style == 100) {
            return styleIds0[frame];
        }
        if (style == 101) {
            return styleIds1[frame];
        }
        if (style == 102) {
            return styleIds2[frame];
        }
        return 0;
    }

    /**
     * Frame must be 0 to 7. An unknown style gives resource id 0.
     */
    public final int pickSequenceFrame(int style, int frame) {
        if (style == 100) {
            return styleSequence0[frame];
        }
        if (style == 101) {
            return styleSequence1[frame];
        }
        if (style == 102) {
            return styleSequence2[frame];
        }
        return 0;
    }

    /**
     * Any unknown code falls back to styleIcon0, so the handler always has a view to update.
     */
    public final ThemeImageView getStyleView(int style) {
        if (style == 100) {
            return styleIcon0;
        }
        if (style == 101) {
            return styleIcon1;
        }
        if (style == 102) {
            return styleIcon2;
        }
        return styleIcon0;
    }

    /**
     * Restarting the countdown at 3 means four backward frames, with the first one posted right
     * away.
     */
    public final void startStyleBlink() {
        remainingBlinks = 3;
        animationHandler.sendEmptyMessage(200);
    }

    /**
     * Resetting the step to 0 restarts the sequence from its first frame, and styleCategory
     * decides which icon and array the handler uses.
     */
    public final void startStyleAnimation(int style) {
        styleCategory = style;
        animationStep = 0;
        animationHandler.sendEmptyMessage(100);
    }

    /**
     * The auto-buy row is only shown here; nothing in this class hides it again.
     */
    public void showAutoBuy() {
        autoBuyLayout.setVisibility(View.VISIBLE);
    }
}
