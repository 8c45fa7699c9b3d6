/*
 * Bookshelf list entry for one row of up to three comics, in left, center and right slots. Each
 * slot is a plain field that stays null until its setter runs. The class and its accessors are
 * final.
 */
package com.qq.ac.android.bookshelf.comic.request.bean;

import com.qq.ac.android.bean.ComicCollect;

public final class ComicLine extends BookShelfItem {
    private ComicCollect leftComic;
    private ComicCollect centerComic;
    private ComicCollect rightComic;

    public final ComicCollect getLeftComic() {
        return leftComic;
    }

    public final void setLeftComic(ComicCollect leftComic) {
        this.leftComic = leftComic;
    }

    public final ComicCollect getCenterComic() {
        return centerComic;
    }

    public final void setCenterComic(ComicCollect centerComic) {
        this.centerComic = centerComic;
    }

    public final ComicCollect getRightComic() {
        return rightComic;
    }

    public final void setRightComic(ComicCollect rightComic) {
        this.rightComic = rightComic;
    }
}
