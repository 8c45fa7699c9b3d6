/*
 * Drives the reading screen's chapter slider: a seek bar over the pages of the current chapter,
 * plus previous and next chapter buttons. A menuIndex of 2 selects the horizontal layout, which
 * has no slide animations, no outside-tap handler and no page popup of its own unless
 * setPageMsgView supplies one. Any other value selects the vertical layout with all three. While
 * the user drags, the popup shows the chapter and page and follows the thumb. On release the
 * chosen page goes to the listener. setProgressMsg loads the page range and chapter number.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;

public class ReadingMenuSliderView extends BaseMenuView implements View.OnClickListener {

    public RelativeLayout prevChapterLayout;
    public SeekBar seekBar;
    public RelativeLayout nextChapterLayout;
    public LinearLayout pageMsgLayout;
    public TextView chapterText;
    public TextView pageText;
    public IReadingMenuListener listener;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    public View sliderContainer;
    /**
     * Attached only in the vertical layout. It hides the slider container and then the whole view
     * once the slide-out has finished.
     */
    public Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            sliderContainer.setVisibility(View.GONE);
            setVisibility(View.GONE);
        }
    };

    /**
     * chapterNumber is set by setProgressMsg; progress mirrors the seek bar, but only when
     * updateProgressUi runs with a page popup present.
     */
    public int chapterNumber;
    public int progress;

    public ReadingMenuSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.menuContext = context;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ReadingMenu);
        menuIndex = a.getInt(0, 1);
        a.recycle();
        initView();
    }

    public final void initView() {
        // The value comes from the first ReadingMenu attribute, defaulting to 1, so a view without
        // the attribute gets the vertical layout.
        if (menuIndex == 2) {
            LayoutInflater inflater = LayoutInflater.from(menuContext);
            inflater.inflate(R.layout.reading_menu_slider_horizontal_layout, this);
        } else {
            LayoutInflater inflater = LayoutInflater.from(menuContext);
            inflater.inflate(R.layout.reading_menu_slider_vertical_layout, this);
            pageMsgLayout = (LinearLayout) findViewById(R.id.page_msg);
            chapterText = (TextView) findViewById(R.id.chapter);
            pageText = (TextView) findViewById(R.id.page);
            sliderContainer = findViewById(R.id.rel_slider);

            showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            showAnimation.setDuration(300);
            hideAnimation.setDuration(300);
            hideAnimation.setAnimationListener(hideAnimationListener);

            // In the vertical layout, a tap outside the slider starts the hide and also calls
            // onMenuPageModeClick on the listener.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    setVisibiltyWithAnimation(View.GONE);
                    if (listener != null) {
                        listener.onMenuPageModeClick();
                    }
                }
            });
        }


        // These ids are looked up after either inflation, so both layouts must contain the two
        // chapter buttons and the seek bar.
        prevChapterLayout = (RelativeLayout) findViewById(R.id.to_pre_chapter);
        nextChapterLayout = (RelativeLayout) findViewById(R.id.to_next_chapter);
        seekBar = (SeekBar) findViewById(R.id.slider_seekbar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        prevChapterLayout.setOnClickListener(this);
        nextChapterLayout.setOnClickListener(this);
    }

    /**
     * Compared with progress when a drag ends, so a release only reports a page that differs from
     * this value.
     */
    public int lastProgress = -1;
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic changes are skipped here; setProgressMsg calls updateProgressUi itself
            // after setting the bar.
            if (fromUser) {
                updateProgressUi();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (pageMsgLayout != null) {
                pageMsgLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sends the progress field, not the seek bar's argument, so the reported page is the
            // one last captured by updateProgressUi.
            if (lastProgress != progress && listener != null) {
                listener.onMenuProgressChanged(progress);
            }
            if (pageMsgLayout != null) {
                pageMsgLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The previous-chapter button calls onMenuSearchClick and the next-chapter button calls
        // onMenuTicketClick on the listener. Both do nothing when no listener is set.
        switch (v.getId()) {
            case R.id.to_pre_chapter:
                if (listener != null) {
                    listener.onMenuSearchClick();
                }
                break;
            case R.id.to_next_chapter:
                if (listener != null) {
                    listener.onMenuTicketClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets the horizontal layout borrow a popup from outside this view. Both text views are looked
     * up inside the given layout, and the popup is shown only while the thumb is dragged.
     */
    public void setPageMsgView(LinearLayout pageMsgLayout) {
        this.pageMsgLayout = pageMsgLayout;
        chapterText = (TextView) pageMsgLayout.findViewById(R.id.chapter);
        pageText = (TextView) this.pageMsgLayout.findViewById(R.id.page);
    }

    /**
     * Does nothing, and leaves progress unchanged, when there is no popup. Pages are shown
     * one-based: with max 19 and progress 4, the text reads 5/20.
     */
    public final void updateProgressUi() {
        if (pageMsgLayout == null) {
            return;
        }

        progress = seekBar.getProgress();
        chapterText.setText("第" + chapterNumber + "话");
        pageText.setText((progress + 1) + "/" + (seekBar.getMax() + 1));

        int offset = ScreenUtils.dpToPxWithContext(getContext(), 25.0F);
        // The popup is placed at 25 dp plus the thumb's share of the bar width minus half the
        // popup width. For example, with max 19, progress 19, a 600 px bar and a 100 px popup, x
        // is 550 px plus the offset. With max 0 the float division gives NaN, which the int cast
        // turns into 0, leaving x at the offset.
        int x = offset + (int) (progress / (float) seekBar.getMax() * (seekBar.getWidth() - pageMsgLayout.getWidth() / 2));
        pageMsgLayout.setX(x);
    }

    /**
     * setMax runs before setProgress so the new position is not clamped to the previous maximum.
     */
    public void setProgressMsg(int chapterNumber, int max, int current) {
        seekBar.setMax(max);
        seekBar.setProgress(current);
        this.chapterNumber = chapterNumber;
        updateProgressUi();
    }

    public void setReadingMenuListener(IReadingMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Only the vertical layout animates. GONE starts the slide-out, and the listener hides the
     * view at its end. The horizontal layout shows and hides at once. Values other than VISIBLE
     * and GONE do nothing beyond the resets.
     */
    public void setVisibiltyWithAnimation(int visibility) {
        // the horizontal layout creates no animations
        if (showAnimation != null) {
            showAnimation.reset();
            hideAnimation.reset();
        }

        if (visibility == View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (menuIndex != 2) {
                sliderContainer.setVisibility(View.VISIBLE);
                sliderContainer.startAnimation(showAnimation);
            }
        } else if (visibility == View.GONE) {
            if (menuIndex != 2) {
                sliderContainer.startAnimation(hideAnimation);
            } else {
                setVisibility(GONE);
            }
        }
    }
}
