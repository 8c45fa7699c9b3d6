/*
 * Chapter slider that combines a SeekBar over the pages of the current chapter, previous and next
 * chapter buttons, and a floating popup showing page and chapter labels during a drag. The view
 * listens to its own seek bar. Starting a drag, or moving the bar by hand, refreshes and
 * repositions the popup. Releasing it closes the popup and posts the page offset to the view
 * model's page-changed event. setSeekBarState syncs the bar from outside. The handlers all read
 * the view model set through setViewModel, so that call must come before any interaction.
 */
package com.qq.ac.android.reader.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.reader.comic.data.ComicChapterData;
import com.qq.ac.android.reader.comic.data.ComicCurrentItem;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ComicChapterSliderView extends ConstraintLayout implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "ComicChapterSliderView";
    public final TextView chapterText;
    public final View nextButton;
    public final TextView pageText;
    public final PopupWindow popupWindow;
    /**
     * Popup width of 60dp in pixels, used both when creating the popup and when updating it while
     * it is showing.
     */
    public final int popupWidth = ScreenUtils.dpToPx(60.0f);
    public final View preButton;
    public final SeekBar seekBar;
    /**
     * Popup content inflated without being attached to this layout. It is never laid out as a
     * child, so measureSliderPage measures it by hand.
     */
    public final View mSliderPageView;
    public ComicReaderViewModel mViewModel;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ComicChapterSliderView(Context context) {
        // Mask 6 sets bits 2 and 4, so the bridge constructor substitutes null attributes and a
        // zero default style.
        this(context, null, 0, 6, null);
    }

    public ComicChapterSliderView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and substitutes only the zero default style.
        this(context, attributeSet, 0, 4, null);
    }

    public static final ComicReaderViewModel viewModelOf(ComicChapterSliderView comicChapterSliderView) {
        ComicReaderViewModel comicReaderViewModel = comicChapterSliderView.mViewModel;
        return comicReaderViewModel;
    }

    public final void dismissPopup() {
        this.popupWindow.dismiss();
    }

    public final void measureSliderPage() {
        // Measures the popup content only while it still reports height 0. It uses UNSPECIFIED
        // specs (mode 0) so the content takes its natural size, which showPopup needs before the
        // popup has ever been laid out.
        if (this.mSliderPageView.getMeasuredHeight() == 0) {
            this.mSliderPageView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), 0), View.MeasureSpec.makeMeasureSpec(getHeight(), 0));
        }
    }

    public final void showPopup(String pageLabel, String chapterLabel) {
        this.pageText.setText(pageLabel);
        this.chapterText.setText(chapterLabel);
        measureSliderPage();
        // Horizontal offset is 25dp plus the progress fraction times (seek bar width minus half
        // the popup's measured width). For example, progress 5 of max 10 on a 600px bar with a
        // 120px popup gives 25dp + 0.5 * (600 - 60) = 25dp + 270px.
        float dpToPxWithContext = ScreenUtils.dpToPxWithContext(getContext(), 25.0f) + ((((float) this.seekBar.getProgress()) / ((float) this.seekBar.getMax())) * (((float) this.seekBar.getWidth()) - (((float) this.mSliderPageView.getMeasuredWidth()) / 2.0f)));
        // The negative y offset lifts the popup above the anchor's bottom edge, where
        // showAsDropDown would otherwise place it, by 70dp plus the popup's measured height.
        int dpToPx = -(ScreenUtils.dpToPx(70.0f) + this.mSliderPageView.getMeasuredHeight());
        // A popup that is already visible is moved with update, keeping the fixed width and
        // wrap-content height (-2), rather than shown a second time.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.update(this, (int) dpToPxWithContext, dpToPx, this.popupWidth, -2);
        } else {
            this.popupWindow.showAsDropDown(this, (int) dpToPxWithContext, dpToPx);
        }
    }

    public final void updateSliderText() {
        ComicReaderViewModel comicReaderViewModel = this.mViewModel;
        // Nothing is shown while the view model has no current item.
        ComicCurrentItem value = comicReaderViewModel.getCurrentItemLiveData().getValue();
        if (value != null) {
            ComicReaderViewModel comicReaderViewModel2 = this.mViewModel;
            ComicChapterData chapterData = comicReaderViewModel2.getChapterData(value.getChapterId());
            String chapterTitle = getResources().getString(R.string.comic_reader_title, chapterData != null ? chapterData.getPageCount() : null);
            // Labels are one-based: progress 0 with max 19 is formatted with 1 and 20.
            String pageCountText = getResources().getString(R.string.comic_reader_page_count, Integer.valueOf(this.seekBar.getProgress() + 1), Integer.valueOf(this.seekBar.getMax() + 1));
            showPopup(pageCountText, chapterTitle);
        }
    }

    public final void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        // This replaces the view itself as the seek bar's listener, so the popup handling and the
        // page-changed posting below stop unless the new listener does them.
        this.seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    public final void setSeekBarState(ComicCurrentItem comicCurrentItem) {
        ComicReaderViewModel comicReaderViewModel = this.mViewModel;
        // Without chapter data for the item's chapter, the bar is left unchanged.
        ComicChapterData chapterData = comicReaderViewModel.getChapterData(comicCurrentItem.getChapterId());
        if (chapterData != null) {
            int baseIndex = chapterData.getBaseIndex();
            int localIndex = comicCurrentItem.getComicItem().getLocalIndex();
            // The max is the chapter's base index minus one, floored at 0. For example, base index
            // 20 gives max 19, and local index 7 then sets progress 7.
            int maxProgress = baseIndex - 1;
            if (maxProgress < 0) {
                maxProgress = 0;
            }
            // the max goes first so the new progress is not clamped to the previous chapter's range
            this.seekBar.setMax(maxProgress);
            this.seekBar.setProgress(localIndex);
        }
    }

    public final void setSliderNextClickListener(final Function1<? super View, Unit> l) {
        // Replaces the next-chapter handler installed by the constructor with the given Kotlin
        // function.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                l.invoke(view);
            }
        });
    }

    public final void setSliderPreClickListener(final Function1<? super View, Unit> l) {
        // Replaces the previous-chapter handler installed by the constructor with the given Kotlin
        // function.
        this.preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                l.invoke(view);
            }
        });
    }

    public final void setViewModel(ComicReaderViewModel comicReaderViewModel) {
        this.mViewModel = comicReaderViewModel;
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags refresh the popup; programmatic changes such as those from
        // setSeekBarState do not.
        if (fromUser) {
            updateSliderText();
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
        // Shows the popup as soon as a drag starts, before any progress change arrives.
        updateSliderText();
    }

    public void onStopTrackingTouch(SeekBar bar) {
        dismissPopup();
        ComicReaderViewModel comicReaderViewModel = this.mViewModel;
        ComicCurrentItem value = comicReaderViewModel.getCurrentItemLiveData().getValue();
        if (value != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("onStopTrackingTouch: progress=");
            sb.append(this.seekBar.getProgress());
            sb.append(" currentItem=");
            sb.append(value.getComicItem().getLocalIndex());
            LogUtil.log(TAG, sb.toString());
            ComicReaderViewModel comicReaderViewModel2 = this.mViewModel;
            // Posts a relative page offset, not an absolute index. Progress 12 with the current
            // item at local index 7 posts 5, and dragging back to 3 posts -4.
            comicReaderViewModel2.getPageChangedEvent().setValue(Integer.valueOf(this.seekBar.getProgress() - value.getComicItem().getLocalIndex()));
        }
    }

    public ComicChapterSliderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The bar layout is attached to this view directly. The popup content is inflated with
        // attachToRoot false so it can live in the PopupWindow instead.
        LayoutInflater.from(context).inflate(R.layout.view_comic_chapter_slider, this);
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_comic_reader_slider_page, this, false);
        this.mSliderPageView = inflate;
        this.chapterText = (TextView) inflate.findViewById(R.id.tv_chapter);
        this.pageText = (TextView) this.mSliderPageView.findViewById(R.id.tv_page);
        // The popup has a fixed width of popupWidth and a wrap-content height (-2).
        this.popupWindow = new PopupWindow(this.mSliderPageView, this.popupWidth, -2);
        SeekBar seekBar = (SeekBar) findViewById(R.id.slider_seek_bar);
        this.seekBar = seekBar;
        this.preButton = findViewById(R.id.slider_pre);
        this.nextButton = findViewById(R.id.slider_next);
        // The view registers itself so the seek bar callbacks below drive the popup and the
        // page-changed event.
        seekBar.setOnSeekBarChangeListener(this);
        this.preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String prevChapterId;
                ComicCurrentItem value = ComicChapterSliderView.viewModelOf(ComicChapterSliderView.this).getCurrentItemLiveData().getValue();
                if (value != null) {
                    ComicReaderViewModel viewModel = ComicChapterSliderView.viewModelOf(ComicChapterSliderView.this);
                    ComicChapterData chapterData = ComicChapterSliderView.viewModelOf(ComicChapterSliderView.this).getChapterData(value.getChapterId());
                    // Missing chapter data and a null previous chapter id both lead to the
                    // first-chapter toast.
                    if (chapterData == null || (prevChapterId = chapterData.getPrevChapterId()) == null) {
                        prevChapterId = null;
                    }
                    if (prevChapterId != null) {
                        viewModel.jumpToChapter(prevChapterId, -1);
                    } else {
                        ToastHelper.showCurrentAlertRes(R.string.comic_first_chapter_tips);
                    }
                }
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String nextChapterId;
                ComicCurrentItem value = ComicChapterSliderView.viewModelOf(ComicChapterSliderView.this).getCurrentItemLiveData().getValue();
                if (value != null) {
                    ComicReaderViewModel viewModel = ComicChapterSliderView.viewModelOf(ComicChapterSliderView.this);
                    ComicChapterData chapterData = ComicChapterSliderView.viewModelOf(ComicChapterSliderView.this).getChapterData(value.getChapterId());
                    // When the chapter data yields a non-null value, that value is passed on as
                    // the target id. Otherwise, or with no chapter data at all, the last-chapter
                    // toast is shown.
                    if (chapterData == null || (nextChapterId = chapterData.getTipText()) == null) {
                        nextChapterId = null;
                    }
                    if (nextChapterId != null) {
                        viewModel.jumpToChapter(nextChapterId, -1);
                    } else {
                        ToastHelper.showCurrentAlertRes(R.string.comic_last_chapter_tips);
                    }
                }
            }
        });
    }

    public ComicChapterSliderView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bits of mask pick defaults, following Kotlin's default-argument bridge: bit 2 replaces
        // attributeSet with null and bit 4 replaces defStyleAttr with 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
