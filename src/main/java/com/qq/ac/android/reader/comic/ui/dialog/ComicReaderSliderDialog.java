/*
 * Shows the chapter slider as a dialog that slides up from below when shown and back down when
 * hidden. initView finds the ComicChapterSliderView and gives it the shared reader view model.
 * initData then observes the view model's current item, so each non-null item moves the slider's
 * seek bar to match. The observer is bound to this dialog's lifecycle, so updates stop when the
 * dialog's lifecycle ends.
 */
package com.qq.ac.android.reader.comic.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.qq.ac.android.R;
import com.qq.ac.android.reader.comic.data.ComicCurrentItem;
import com.qq.ac.android.reader.comic.ui.view.ComicChapterSliderView;
import com.qq.ac.android.utils.ScreenUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class ComicReaderSliderDialog extends ComicReaderBaseDialog {
    public HashMap findViewCache;
    public ComicChapterSliderView mSliderView;
    /**
     * Vertical travel of the show and hide animations, converted once from 55dp to pixels when the
     * dialog is constructed.
     */
    public final float slideDistance = ScreenUtils.dpToPx(55.0f);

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

    public static final ComicChapterSliderView sliderViewOf(ComicReaderSliderDialog comicReaderSliderDialog) {
        return comicReaderSliderDialog.mSliderView;
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public Animation createAnimation(boolean show) {
        TranslateAnimation translateAnimation;
        // Show starts the content slideDistance pixels below its resting place and moves it up to
        // 0; hide does the reverse. For example, at 3x density 55dp is 165px, so show slides from
        // y=165px to 0 over 300 ms.
        if (show) {
            translateAnimation = new TranslateAnimation(0.0f, 0.0f, this.slideDistance, 0.0f);
        } else {
            translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.slideDistance);
        }
        translateAnimation.setDuration(300L);
        return translateAnimation;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comic_reader_slider;
    }

    @Override
    public void initData() {
        getComicReaderViewModel().getCurrentItemLiveData().observe(this, new Observer<ComicCurrentItem>() {
            @Override
            public final void onChanged(ComicCurrentItem comicCurrentItem) {
                // Null items are skipped. The slider view is null when findViewById found no
                // slider_view, so both are checked before the seek bar is updated.
                if (comicCurrentItem != null) {
                    ComicChapterSliderView sliderView = ComicReaderSliderDialog.sliderViewOf(ComicReaderSliderDialog.this);
                    if (sliderView != null) {
                        sliderView.setSeekBarState(comicCurrentItem);
                    }
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        this.mSliderView = (ComicChapterSliderView) view.findViewById(R.id.slider_view);
        ComicChapterSliderView comicChapterSliderView = this.mSliderView;
        if (comicChapterSliderView != null) {
            // The slider's touch and button handlers read this view model without null checks, so
            // it has to be set here before the user can interact.
            comicChapterSliderView.setViewModel(getComicReaderViewModel());
        }
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.page_msg);
        TextView chapterText = (TextView) view.findViewById(R.id.tv_chapter);
        TextView pageText = (TextView) view.findViewById(R.id.tv_page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
