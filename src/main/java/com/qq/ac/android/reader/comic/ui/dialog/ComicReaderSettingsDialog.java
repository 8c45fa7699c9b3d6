/*
 * Builds the comic reader's settings panel, where the user changes brightness, page mode, screen
 * orientation, chapter topic display, tap side, danmu display and image resolution. The
 * constructor fixes the orientation once, and that choice picks the layout that initView binds.
 * initData then seeds each control from SharedPreferencesUtil or the reader view model and
 * attaches listeners. Each listener saves the choice, posts it to a view model event or live data
 * so the reader reacts, and reports a click under "setting". Mode and orientation choices clear
 * mAnimateOnDismiss before dismissing, so the panel closes without sliding down; on its first draw
 * it slides up into view.
 */
package com.qq.ac.android.reader.comic.ui.dialog;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.reader.comic.data.ComicChapterData;
import com.qq.ac.android.reader.comic.data.ComicReaderMode;
import com.qq.ac.android.reader.comic.data.LoadType;
import com.qq.ac.android.reader.comic.ui.view.SettingsSeekBarView;
import com.qq.ac.android.reader.comic.ui.widget.ComicReaderSwitch;
import com.qq.ac.android.reader.comic.util.ComicLocalHDType;
import com.qq.ac.android.reader.comic.util.ComicReaderUtil;
import com.qq.ac.android.reader.comic.util.ComicResolutionUtil;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Objects;

/**
 * <将阅读器相关设置放于此处>
 */
public final class ComicReaderSettingsDialog extends ComicReaderBaseDialog implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Captured once at construction and never refreshed, so layout, mode locks and the preselected
     * orientation all follow the orientation at the time the dialog was created.
     */
    public final boolean mIsPortrait;
    /**
     * Emptied by clearCache when the view is destroyed; nothing else is done with it in this
     * class.
     */
    public HashMap cacheMap;
    /**
     * Read by createAnimation; mode and orientation handlers set it to false so that closing after
     * those choices skips the slide-down animation.
     */
    public boolean mAnimateOnDismiss = true;
    public View mContainer;
    public SettingsSeekBarView mBrightnessSeekBar;
    public View mBtnModeLTR;
    public View mBtnModeRTL;
    public View mBtnModeRoll;
    /**
     * Overlay views made visible next to a mode button when that mode cannot be chosen.
     */
    public View mModeLTRDisable;
    public View mModeRTLDisable;
    public View mModeRollDisable;
    public RadioButton mBtnOrientationPortrait;
    public RadioButton mBtnOrientationLandscape;
    public ComicReaderSwitch mChapterTopicSwitch;
    public ComicReaderSwitch mReadClickSwitch;
    public ComicReaderSwitch mDanmuSwitch;
    public View mDanmuSettingLayout;
    public View mResolutionLD;
    public View mResolutionSD;
    public View mResolutionSDDisable;

    public ComicReaderSettingsDialog() {
        mIsPortrait = ComicBookUtil.isVerticalOrientation();
    }

    @Override
    public int getLayoutId() {
        // Portrait and landscape use separate layouts, so both must contain every view id looked
        // up in initView.
        return mIsPortrait ? R.layout.layout_comic_reader_settings :
                R.layout.layout_comic_reader_settings_landscape;
    }

    @Override
    public void initView(View view) {

        mContainer = view.findViewById(R.id.container);
        mBrightnessSeekBar = view.findViewById(R.id.brightness_seek_bar);
        mBtnModeLTR = view.findViewById(R.id.mode_ltr);
        mModeLTRDisable = view.findViewById(R.id.mode_ltr_disable);
        mBtnModeRTL = view.findViewById(R.id.mode_rtl);
        mModeRTLDisable = view.findViewById(R.id.mode_rtl_disable);
        mBtnModeRoll = view.findViewById(R.id.mode_roll);
        mModeRollDisable = view.findViewById(R.id.mode_roll_disable);

        mBtnOrientationPortrait = view.findViewById(R.id.orientation_portrait);
        mBtnOrientationLandscape = view.findViewById(R.id.orientation_landscape);

        mChapterTopicSwitch = view.findViewById(R.id.chapter_topic_switch);
        mReadClickSwitch = view.findViewById(R.id.click_switch);
        mDanmuSwitch = view.findViewById(R.id.danmu_switch);
        mDanmuSettingLayout = view.findViewById(R.id.danmu_setting);

        mResolutionLD = view.findViewById(R.id.resolution_ld);
        mResolutionSD = view.findViewById(R.id.resolution_sd);
        mResolutionSDDisable = view.findViewById(R.id.resolution_sd_disable);
    }

    @Override
    public void initData() {
        initBrightnessSeekBar();
        initModeButtons();
        initOrientation();
        initChapterTopicSwitch();
        initReadClickSwitch();
        initDanmuSwitch();
        initResolution();
        // Runs last, after every control has its state, so the slide-up starts from a fully seeded
        // panel.
        animateContainerOnPreDraw();
    }

    public final void animateContainerOnPreDraw() {
        // A pre-draw listener is used because the container's measured height is only known once
        // layout has run.
        mContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Start just below the visible area once measured, then slide up
                        mContainer.setTranslationY(mContainer.getMeasuredHeight());
                        // Animates from the measured height back to zero over 300 ms, e.g. a 400
                        // px panel starts 400 px down and rises into place.
                        mContainer.animate().translationY(0)
                                .setDuration(300).start();

                        // Removed on its first call so later redraws do not restart the entry
                        // animation.
                        mContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                        return true;
                    }
                });
    }

    @Override
    public Animation createAnimation(boolean isShown) {
        // Returning null leaves opening and non-animated closing to the default behaviour; only an
        // ordinary dismissal slides out.
        if (isShown || !mAnimateOnDismiss) {
            return null;
        }
        // Stops any entry animation still running so it does not fight the exit animation.
        mContainer.animate().cancel();
        float distance = mContainer.getMeasuredHeight();
        // Moves from the current position down by the container's full height, taking it out of
        // view.
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                0, distance) ;

        animation.setDuration(300L);

        return animation;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio button unchecks the other, which also fires this callback with false;
        // only the newly checked button is acted on.
        if (!isChecked) {
            return;
        }
        mAnimateOnDismiss = false;
        Integer id = buttonView != null ? buttonView.getId() : null;
        // The id is boxed so a null button falls through both branches and the dialog is still
        // dismissed.
        if (id != null && id == R.id.orientation_portrait) {
            // Returning to portrait restores the saved read state, whereas landscape always forces
            // the horizontal roll state.
            ComicBookUtil.setReadState(ComicBookUtil.getSavedReadState());
            getComicReaderViewModel().getChapterChangedEvent().setValue(true);
            reportButtonClick("setting", "vertical");
        } else if (id != null && id == R.id.orientation_landscape) {
            ComicBookUtil.setReadState("READ_STATE_ROLL_HORIZONTAL");
            getComicReaderViewModel().getChapterChangedEvent().setValue(false);
            reportButtonClick("setting", "horizontal");
        }
        // Dismisses after either orientation change, and also when the id matches neither button.
        dismiss();
    }

    public final void initOrientation() {
        // The current orientation's button is checked and disabled, so the user can only pick the
        // other one.
        if (mIsPortrait) {
            mBtnOrientationPortrait.setChecked(true);
            mBtnOrientationPortrait.setEnabled(false);
        } else {
            mBtnOrientationLandscape.setChecked(true);
            mBtnOrientationLandscape.setEnabled(false);
        }

        // Listeners are attached after the initial setChecked so seeding the state does not
        // trigger an orientation change.
        mBtnOrientationPortrait.setOnCheckedChangeListener(this);
        mBtnOrientationLandscape.setOnCheckedChangeListener(this);
    }

    public final void initBrightnessSeekBar() {
        // The seek bar's progress is the stored brightness minus 75
        mBrightnessSeekBar.setMax(180);
        // Progress 0..180 maps to stored values 75..255; a stored 200 shows as progress 125.
        mBrightnessSeekBar.setProgress(SharedPreferencesUtil.getStrBrightAlpha()  - 75);

        mBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reverses the offset, so progress 180 gives 255 and progress 0 gives 75.
                int value = progress + 75;
                // The value is published on every progress change, including drags, while the
                // click is only reported once tracking stops.
                getComicReaderViewModel().getPageIndexLiveData().setValue(value);
                SharedPreferencesUtil.setStrBrightAlpha(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                reportButtonClick("setting", "light");
            }
        });
    }

    public final void initModeButtons() {
        // The current comic decides both which mode buttons are locked and which one starts
        // selected.
        Comic comic = (Comic) getComicReaderViewModel().getComicLiveData().getValue();
        ComicReaderMode readerMode = ComicReaderUtil.INSTANCE.getReaderMode(comic);
        // In landscape all three modes are locked; a portrait comic whose isStrip is 2 may only
        // use roll mode.
        if (!mIsPortrait) {
            mBtnModeLTR.setEnabled(false);
            mModeLTRDisable.setVisibility(View.VISIBLE);
            mBtnModeRTL.setEnabled(false);
            mModeRTLDisable.setVisibility(View.VISIBLE);
            mBtnModeRoll.setEnabled(false);
            mModeRollDisable.setVisibility(View.VISIBLE);
        } else if (comic.getIsStrip() == 2) {
            mBtnModeLTR.setEnabled(false);
            mModeLTRDisable.setVisibility(View.VISIBLE);
            mBtnModeRTL.setEnabled(false);
            mModeRTLDisable.setVisibility(View.VISIBLE);
            mBtnModeRoll.setEnabled(true);
        }

        // Listeners go on every button, but disabled views do not dispatch clicks, so locked modes
        // stay inert.
        mBtnModeRoll.setOnClickListener(modeClickListener);
        mBtnModeLTR.setOnClickListener(modeClickListener);
        mBtnModeRTL.setOnClickListener(modeClickListener);

        // setClickable(false) must come after setOnClickListener, because setting a click listener
        // makes a view clickable again; this keeps the active mode from being re-selected.
        switch (readerMode) {
            case PAGE_LTR:
                mBtnModeLTR.setSelected(true);
                mBtnModeLTR.setClickable(false);
                break;
            case PAGE_RTL:
                mBtnModeRTL.setSelected(true);
                mBtnModeRTL.setClickable(false);
                break;
            case ROLL:
                mBtnModeRoll.setSelected(true);
                mBtnModeRoll.setClickable(false);
                break;
        }
    }

    /**
     * Created by a field initializer, so it exists before initData runs initModeButtons, which
     * attaches it.
     */
    public final View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            // Cleared before the switch, so any click on a mode button closes the panel without
            // the slide-down animation.
            mAnimateOnDismiss = false;
            ComicReaderMode mode = null;
            switch (it.getId()) {
                case R.id.mode_ltr:
                    mode = ComicReaderMode.PAGE_LTR;
                    reportButtonClick("setting", "common");
                    ComicBookUtil.setReadState("READ_STATE_VERTICAL_NORMAL");
                    break;
                case R.id.mode_rtl:
                    mode = ComicReaderMode.PAGE_RTL;
                    reportButtonClick("setting", "jp");
                    ComicBookUtil.setReadState("READ_STATE_VERTICAL_JAPAN");
                    break;
                case R.id.mode_roll:
                    mode = ComicReaderMode.ROLL;
                    reportButtonClick("setting", "scroll");
                    ComicBookUtil.setReadState("READ_STATE_ROLL");
                    break;
            }
            // Only a recognised button id posts a new mode; an unknown id still dismisses the
            // dialog.
            if (mode != null) {
                getComicReaderViewModel().getReaderModeEvent().setValue(mode);
            }
            dismiss();
        }
    };

    public final void initChapterTopicSwitch() {
        // setInitState seeds the switch before the listener is attached, so seeding does not save
        // or report anything.
        mChapterTopicSwitch.setInitState(SharedPreferencesUtil.isShowChapterTopic());
        mChapterTopicSwitch.setOnCheckedChangeListener(new ComicReaderSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ComicReaderSwitch view, boolean isChecked) {
                SharedPreferencesUtil.setShowChapterTopic(isChecked);
                // The chosen visibility is saved and also posted to the view model's font changed
                // event.
                getComicReaderViewModel().getFontChangedEvent().setValue(isChecked);
                String elemId = isChecked ? "topic_on" : "topic_off";
                reportButtonClick("setting", elemId);
            }
        });
    }

    public final void initReadClickSwitch() {
        // The stored tap side is shown in both branches; only page modes let the user change it.
        boolean readingRightHand = SharedPreferencesUtil.isReadingRightHand();
        Comic comic = (Comic) getComicReaderViewModel().getComicLiveData().getValue();
        ComicReaderMode readerMode = ComicReaderUtil.INSTANCE.getReaderMode(comic);
        if (readerMode.isPage()) {
            mReadClickSwitch.setInitState(readingRightHand);
            mReadClickSwitch.setOnCheckedChangeListener(
                    new ComicReaderSwitch.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(ComicReaderSwitch view, boolean isChecked) {
                            SharedPreferencesUtil.setReadingRightHand(isChecked);
                            // Checked reports "exchange_off" and unchecked reports "exchange_on".
                            String str = isChecked ? "exchange_off" : "exchange_on";
                            reportButtonClick("setting", str);
                        }
                    });
        } else {
            // In roll mode the switch is disabled and gets no listener, so its shown state cannot
            // change the preference.
            mReadClickSwitch.setEnabled(false);
            mReadClickSwitch.setInitState(readingRightHand);
        }
    }

    public final void initDanmuSwitch() {
        mDanmuSwitch.setInitState(SharedPreferencesUtil.isShowDanmu());
        mDanmuSwitch.setOnCheckedChangeListener(
                new ComicReaderSwitch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(ComicReaderSwitch view, boolean isChecked) {
                        SharedPreferencesUtil.setShowDanmu(isChecked);
                        // The new danmu preference is saved and posted to the view model's pay
                        // result event.
                        getComicReaderViewModel().getPayResultEvent().setValue(isChecked);
                    }
                });
        mDanmuSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Fires the close event and dismisses, leaving the reader to handle the danmu
                // settings entry.
                getComicReaderViewModel().getCloseEvent().call();
                reportButtonClick("setting", "roast_set");
                dismiss();
            }
        });
    }

    public final void initResolution() {
        View.OnClickListener buttonListener = createResolutionClickListener();
        mResolutionLD.setOnClickListener(buttonListener);
        mResolutionSD.setOnClickListener(buttonListener);

        ComicChapterData data = getComicReaderViewModel().getCurrentChapterData();
        // Without current chapter data, or when low definition is required, SD is locked, LD is
        // shown as selected, and the saved default is ignored.
        if (data == null || ComicResolutionUtil.instance.isLdRequired(data)) {
            mResolutionSD.setEnabled(false);
            mResolutionSDDisable.setVisibility(View.VISIBLE);
            mResolutionLD.setSelected(true);
            return;
        }
        // Hides the SD lock overlay, which the layout may show by default.
        mResolutionSDDisable.setVisibility(View.GONE);
        String defaultTypeString = ComicResolutionUtil.instance.getDefaultTypeString();
        // If the saved default matches neither LD nor SD, neither button starts selected.
        if (Objects.equals(defaultTypeString, ComicLocalHDType.LD.getType())) {
            mResolutionLD.setSelected(true);
        } else if (Objects.equals(defaultTypeString, ComicLocalHDType.SD.getType())) {
            mResolutionSD.setSelected(true);
        }
    }

    public final View.OnClickListener createResolutionClickListener() {
        return new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Tapping the resolution already selected does nothing, avoiding a needless
                // reload.
                if (v.isSelected()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.resolution_sd:
                        // Each branch deselects the other button and saves the new type before the
                        // tapped button is marked selected below.
                        mResolutionLD.setSelected(false);
                        SharedPreferencesUtil.setComicReaderHdType(ComicLocalHDType.SD.getType());
                        reportButtonClick("setting", "pic_high");
                        break;
                    case R.id.resolution_ld:
                        mResolutionSD.setSelected(false);
                        SharedPreferencesUtil.setComicReaderHdType(ComicLocalHDType.LD.getType());
                        reportButtonClick("setting", "pic_normal");
                        break;
                }

                v.setSelected(true);
                ComicChapterData comicChapterData = getComicReaderViewModel().getCurrentChapterData();
                // With no current chapter the preference is still saved, but nothing reloads until
                // a chapter is available.
                if (comicChapterData != null) {
                    // Drops cached pictures, then stores the current chapter again under its own
                    // chapter id, so the reload has that chapter to work from.
                    getComicReaderViewModel().getMemoryCache().clearPictureData();
                    getComicReaderViewModel().getMemoryCache().savePictureWrapper(comicChapterData.getDetailId().getChapterId(),
                            comicChapterData);
                    // Load parameters are filled in before the refresh event fires, so the handler
                    // reloads this chapter as a resolution change without applying reading
                    // history.
                    getComicReaderViewModel().getLoadParams().setLoadChapterId(comicChapterData.getDetailId().getChapterId());
                    getComicReaderViewModel().getLoadParams().setLoadType(LoadType.CHANGE_RESOLUTION);
                    getComicReaderViewModel().getLoadParams().setLoadHistory(false);
                    getComicReaderViewModel().getRefreshChapterEvent().call();
                }
            }
        };
    }

    @Override
    public void clearCache() {
        // Reads the field once into a local and skips clearing when it was never assigned.
        HashMap map = this.cacheMap;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view, so cached entries are released with
        // it.
        clearCache();
    }
}
