/*
 * Supplies BaseChapterTopicDelegate with a ComicRollChapterTopicView that fills its parent's width
 * and wraps its height.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.ac.android.reader.comic.ui.view.BaseChapterTopicView;
import com.qq.ac.android.reader.comic.ui.view.ComicRollChapterTopicView;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.view.ChapterTopicPreload;

public final class RollChapterTopicDelegate extends BaseChapterTopicDelegate {

    public RollChapterTopicDelegate(ChapterTopicPreload chapterTopicPreload,
                                    ComicReaderViewModel viewModel) {
        super(chapterTopicPreload, viewModel);
    }

    @Override
    public BaseChapterTopicView createTopicView(Context context, ViewGroup parent) {
        ComicRollChapterTopicView view = new ComicRollChapterTopicView(context);
        // The height wraps the content, so the topic view takes only the space it needs among the
        // other rows. PageChapterTopicDelegate instead fills the parent in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return view;
    }
}
