/*
 * Overlay that shows the comic's bookmark list through a ReadingMenuBookmarkView and routes its
 * menu callbacks. A hide callback dismisses it, an add callback stores a bookmark for the current
 * reading position, and picking a bookmark jumps the view model to that chapter and picture.
 * initView finds the bookmark view. initData then wires the listener, loads the current comic into
 * the view and animates it visible, so initView must run first. No fragment animation is supplied.
 */
package com.qq.ac.android.reader.comic.ui.dialog;

import android.view.View;
import android.view.animation.Animation;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Bookmark;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.db.facade.ComicBookMarkFacade;
import com.qq.ac.android.reader.comic.data.ComicChapterData;
import com.qq.ac.android.reader.comic.data.ComicCurrentItem;
import com.qq.ac.android.reader.comic.ui.view.ComicReadingMenuListener;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.ReadingMenuBookmarkView;

import java.util.HashMap;

/**
 * 漫画阅读页书签目录dialog
 */
public final class ComicReaderBookMarkDialog extends ComicReaderBaseDialog {

    static {
        new Companion();
    }

    public HashMap viewCache6;

    public ReadingMenuBookmarkView bookMarkView;

    /**
     * Each override calls super first and logs under the dialog's tag before it acts.
     */
    public final ComicReadingMenuListener bookMarkListener = new ComicReadingMenuListener() {
        /**
         * bookmark点击了：Gone
         */
        @Override
        public void onMenuShareClick() {
            super.onMenuShareClick();
            LogUtil.infoWithTag("ComicReaderBookMarkDialog", "OnBookmarkGone: ");
            dismiss();
        }

        /**
         * bookmark点击了：Add
         */
        @Override
        public void onMenuReportClick() {
            super.onMenuReportClick();
            LogUtil.infoWithTag("ComicReaderBookMarkDialog", "OnBookmarkAdd: ");
            addBookmark();
        }

        /**
         * bookmark点击了：Enter
         * @param bookmark
         */
        @Override
        public void onBookmarkClick(Bookmark bookmark) {
            super.onBookmarkClick(bookmark);
            LogUtil.infoWithTag("ComicReaderBookMarkDialog", "OnBookmarkEnter: " + bookmark);
            if (bookmark != null) {
                // The stored picture index is converted to an int with DataTypeCastUtil before the
                // jump.
                getComicReaderViewModel().jumpToChapter(bookmark.getChapterId(),
                        DataTypeCastUtil.Companion.toInt(bookmark.getPictureIndex()));
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_comic_reader_book_mark;
    }

    @Override
    public void initView(View view) {
        View findViewById = view.findViewById(R.id.book_mark_view);
        bookMarkView = (ReadingMenuBookmarkView) findViewById;
    }

    @Override
    public void initData() {
        bookMarkView.setReadingMenuListener(bookMarkListener);
        // The comic LiveData value is read once here; later changes to it are not pushed to the
        // view by this method.
        bookMarkView.setData(getComicReaderViewModel().getComicLiveData().getValue());
        bookMarkView.setVisibiltyWithAnimation(View.VISIBLE);
    }

    public final void addBookmark() {
        // The current item gives the comic, the chapter id and the local picture index. Its
        // chapter id also looks up the chapter data that supplies the page count.
        ComicCurrentItem currentItem = getComicReaderViewModel().getCurrentItemLiveData().getValue();
        ComicChapterData chapterData = getComicReaderViewModel().getChapterData(currentItem == null ? null
                : currentItem.getChapterId());
        // If either value is missing, nothing is stored and no toast appears.
        if (currentItem != null && chapterData != null) {
            // Duplicates are matched by comic id, chapter id and local picture index as a string,
            // so one picture holds at most one bookmark.
            if (ComicBookMarkFacade.instance
                    .hasBookmark(currentItem.getComic().comicId, currentItem.getChapterId(),
                            String.valueOf(currentItem.getComicItem().getLocalIndex()))) {
                ToastHelper.showAlertRes(requireActivity(), R.string.bookmark_duplicate);
            } else {
                // All values are stored as strings: a 30-page chapter at local index 5 stores page
                // count "30" and index "5".
                ComicBookMarkFacade.instance
                        .addBookmark(currentItem.getComic().comicId, currentItem.getChapterId(),
                                String.valueOf(chapterData.getPageCount().intValue()),
                                String.valueOf(currentItem.getComicItem().getLocalIndex()));
                ToastHelper.showToastRes(requireActivity(), R.string.bookmark_add);
            }
        }
    }

    @Override
    public Animation createAnimation(boolean enter) {
        // Returns null for no custom fragment animation, since the bookmark view animates itself
        // in initData.
        return null;
    }

    @Override
    public void clearCache() {
        // This override replaces the base clearing, so the clearCache call inside
        // super.onDestroyView also reaches this method.
        HashMap cache = this.viewCache6;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
