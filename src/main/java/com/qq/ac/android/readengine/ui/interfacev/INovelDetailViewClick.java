package com.qq.ac.android.readengine.ui.interfacev;

/**
 * User actions on the detail page: the header (grade entry, collect, start read), the scroll alpha
 * of the title bar, the chapter list and the page's retry and refresh.
 */
public interface INovelDetailViewClick {
    void onCommentEntryClick(int grade);
    void onCollectClick();
    void onChapterClick(String chapterId, boolean readed);
    void onAlphaChanged(float alpha);
    void openChapterList();
    void refreshView();
    void onReloadClick();
    void onSaveLocalClick();
    void onHintClosed();
    void onDataRefresh();
}
