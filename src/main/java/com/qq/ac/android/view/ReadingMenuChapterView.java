package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;

/**
 * The chapter entry of the reading menu. The chapter list itself is the reader's catalog, so
 * showing this panel hands over to it through the menu listener; the panel never stays on screen.
 */
public class ReadingMenuChapterView extends BaseMenuView {
    public Comic comic;
    public IReadingMenuListener listener;
    // Set when the chapter list has changed (new chapters bought or loaded) since it was last shown.
    public boolean needRefresh;

    public ReadingMenuChapterView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public ReadingMenuChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setData(Comic comic) {
        this.comic = comic;
    }

    public void setReadingMenuListener(IReadingMenuListener listener) {
        this.listener = listener;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** The catalog reads the chapters afresh each time it opens, so only the flag is cleared. */
    public void refresh() {
        needRefresh = false;
    }

    public void setVisibiltyWithAnimation(int visibility) {
        if (visibility == VISIBLE && listener != null) {
            refresh();
            listener.onMenuCatalogClick();
        }
        setVisibility(GONE);
    }
}
