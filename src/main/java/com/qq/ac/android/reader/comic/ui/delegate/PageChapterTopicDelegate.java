/*
 * Supplies BaseChapterTopicDelegate with a ComicPageChapterTopicView that fills its parent in both
 * directions.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.ac.android.reader.comic.ui.view.BaseChapterTopicView;
import com.qq.ac.android.reader.comic.ui.view.ComicPageChapterTopicView;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.view.ChapterTopicPreload;

public final class PageChapterTopicDelegate extends BaseChapterTopicDelegate {

    public PageChapterTopicDelegate(ChapterTopicPreload chapterTopicPreload,
                                    ComicReaderViewModel viewModel) {
        super(chapterTopicPreload, viewModel);
    }

    @Override
    public BaseChapterTopicView createTopicView(Context context, ViewGroup parent) {
        ComicPageChapterTopicView view = new ComicPageChapterTopicView(context);
        // With match-parent in both directions, the topic view takes the parent's full size.
        // RollChapterTopicDelegate differs only in wrapping the height.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return view;
    }

}
