/*
 * Shows the reader's share menu as a dialog. initView looks up the ReadingMenuShareView in the
 * inflated layout. initData then attaches the menu listener, gives the view the comic currently
 * held by the view model and reveals it with the view's own visibility animation. The listener
 * sends menu taps to one of three places: the comic detail screen, the view model's login event
 * after hiding the view, or dismissing the dialog.
 */
package com.qq.ac.android.reader.comic.ui.dialog;

import android.view.View;
import android.view.animation.Animation;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.reader.comic.ui.view.ComicReadingMenuListener;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.view.ReadingMenuShareView;

import java.util.HashMap;

public final class ComicReaderShareDialog extends ComicReaderBaseDialog {
    public HashMap findViewCache;
    public ReadingMenuShareView mShareView;
    /**
     * Each override runs the base listener's handling first and then adds dialog-specific work. It
     * reaches mShareView and the view model through the static accessors below.
     */
    public final ComicReadingMenuListener mShareViewListener = new ComicReadingMenuListener() {
        @Override
        public void onMenuAutoPlayClick() {
            super.onMenuAutoPlayClick();
            // Opens the comic detail screen for the view model's comic id from the host activity;
            // requireActivity expects the dialog to still be attached.
            UIHelper.openComicDetail(ComicReaderShareDialog.this.requireActivity(), ComicReaderShareDialog.viewModelOf(ComicReaderShareDialog.this).getComicId(), 2);
        }

        @Override
        public void onMenuSwitchChapterClick() {
            super.onMenuSwitchChapterClick();
            // Hides the share view with animation, then fires the view model's login event; the
            // dialog itself stays open.
            ComicReaderShareDialog.shareViewOf(ComicReaderShareDialog.this).setVisibiltyWithAnimation(View.GONE);
            ComicReaderShareDialog.viewModelOf(ComicReaderShareDialog.this).getLoginEvent().call();
        }

        @Override
        public void onMenuHistoryClick() {
            super.onMenuHistoryClick();
            // History taps only close the dialog once the base handling has run.
            ComicReaderShareDialog.this.dismiss();
        }
    };

    public static final ReadingMenuShareView shareViewOf(ComicReaderShareDialog comicReaderShareDialog) {
        ReadingMenuShareView readingMenuShareView = comicReaderShareDialog.mShareView;
        return readingMenuShareView;
    }

    public static final ComicReaderViewModel viewModelOf(ComicReaderShareDialog comicReaderShareDialog) {
        return comicReaderShareDialog.getComicReaderViewModel();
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
        // No dialog-level animation is built here; the share view animates itself through
        // setVisibiltyWithAnimation in initData.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comic_reader_share;
    }

    @Override
    public void initData() {
        // Relies on initView having already assigned mShareView. setData receives a one-time
        // snapshot of the comic LiveData's value, so later changes to that LiveData do not reach
        // the view from here.
        ReadingMenuShareView readingMenuShareView = this.mShareView;
        readingMenuShareView.setReadingMenuListener(this.mShareViewListener);
        ReadingMenuShareView readingMenuShareView2 = this.mShareView;
        readingMenuShareView2.setData(getComicReaderViewModel().getComicLiveData().getValue());
        ReadingMenuShareView readingMenuShareView3 = this.mShareView;
        readingMenuShareView3.setVisibiltyWithAnimation(View.VISIBLE);
    }

    @Override
    public void initView(View view) {
        View findViewById = view.findViewById(R.id.share_view);
        this.mShareView = (ReadingMenuShareView) findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache once the base class has torn the view down.
        clearCache();
    }
}
