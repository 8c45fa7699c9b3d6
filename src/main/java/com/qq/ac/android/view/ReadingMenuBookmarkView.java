/*
 * Bookmark panel of the reading menu: it inflates a row with read and add buttons plus a list
 * section, and onClick routes taps on them. showBookmarks builds the adapter once, loading the
 * bookmarks from ComicBookMarkFacade for the comic given to setData. Deletions and selections come
 * back through bookmarkClickListener. The bookmarks field is shared state: adding or deleting
 * reloads it from the facade, and adapter positions index into it. setData must be called before
 * any click, because each path reads comic.getId(). adjustListHeight caps the list at 40% of the
 * screen height.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.BookmarkAdapter;
import com.qq.ac.android.bean.Bookmark;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.db.facade.ComicBookMarkFacade;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读界面的书签部分
 *
 */
public class ReadingMenuBookmarkView extends BaseMenuView implements View.OnClickListener {

    public LinearLayout readOrAddLayout;
    public LinearLayout addBookmarkLayout;
    public LinearLayout readBookmarkLayout;
    /**
     * Only one of this list container and readOrAddLayout is shown at a time.
     */
    public LinearLayout bookmarkLayout;
    public ListView bookmarkListView;
    public Comic comic;
    public IReadingMenuListener readingMenuListener;

    public BookmarkAdapter bookmarkAdapter;
    /**
     * Indexed by adapter position, so it must hold the same list the adapter shows.
     */
    public List<Bookmark> bookmarks;


    public ReadingMenuBookmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before initViews, which inflates with it.
        this.menuContext = context;
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ReadingMenu);
        // Reads index 0 of the ReadingMenu styleable into the inherited menuIndex, defaulting to
        // 1.
        menuIndex = attributes.getInt(0, 1);
        attributes.recycle();
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lin_read_bookmark) {
            // 显示书签
            showBookmarks();
        } else if (id == R.id.lin_add_bookmark) {
            // 添加书签
            if(null != readingMenuListener){
                readingMenuListener.onMenuReportClick();
            }

            // Reloads after notifying the listener; the adapter is refreshed only if showBookmarks
            // has already created it.
            bookmarks = ComicBookMarkFacade.instance.getBookmarks(comic.getId());
            // The cast throws ClassCastException if the facade returns any List other than an
            // ArrayList.
            ArrayList<Bookmark> bookmarkList = (ArrayList<Bookmark>) bookmarks;
            if (bookmarkAdapter != null) {
                bookmarkAdapter.updateData(bookmarkList);
                adjustListHeight();
            }

            setVisibiltyWithAnimation(View.GONE);
        }
    }

    public void setData(Comic comic) {
        this.comic = comic;
    }

    public void setReadingMenuListener(IReadingMenuListener readingMenuListener) {
        this.readingMenuListener = readingMenuListener;
    }

    /**
     * 显示或隐藏书签菜单
     */
    public void setVisibiltyWithAnimation(int visibility) {

        // Only VISIBLE and GONE are handled; any other value, e.g. INVISIBLE, changes nothing.
        // Showing always resets to the read-or-add row with the list hidden.
        if (visibility == VISIBLE) {
            this.setVisibility(VISIBLE);
            readOrAddLayout.setVisibility(VISIBLE);
            bookmarkLayout.setVisibility(GONE);

        } else if (visibility == GONE) {
            this.setVisibility(GONE);
            readOrAddLayout.setVisibility(GONE);
            bookmarkLayout.setVisibility(GONE);
        }
    }

    public final void initViews() {
        LayoutInflater.from(menuContext).inflate(R.layout.reading_menu_bookmark_layout, ReadingMenuBookmarkView.this);
        readOrAddLayout = (LinearLayout) findViewById(R.id.lin_read_or_add_bookmark);
        addBookmarkLayout = (LinearLayout) findViewById(R.id.lin_add_bookmark);
        readBookmarkLayout = (LinearLayout) findViewById(R.id.lin_read_bookmark);
        bookmarkLayout = (LinearLayout) findViewById(R.id.lin_bookmark);
        bookmarkListView = (ListView) findViewById(R.id.lv_bookmark);

        // The containers get this listener so taps on them reach onClick; ids matching neither
        // branch do nothing, so the tap does not fall through to the outer listener that hides the
        // panel.
        readOrAddLayout.setOnClickListener(this);
        addBookmarkLayout.setOnClickListener(this);
        readBookmarkLayout.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);

        // A tap on the panel outside the inner rows hides it and calls onMenuShareClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                if (null != readingMenuListener) {
                    readingMenuListener.onMenuShareClick();
                }
            }
        });
    }


    public void deleteBookmark(String chaperId, String pageNum) {
        // Relies on the adapter already existing, which holds because this runs only from adapter
        // callbacks.
        ComicBookMarkFacade.instance.deleteBookmark(comic.getId(), chaperId, String.valueOf(pageNum));
        bookmarks = ComicBookMarkFacade.instance.getBookmarks(comic.getId());
        bookmarkAdapter.updateData((ArrayList<Bookmark>) bookmarks);
        adjustListHeight();
        ToastHelper.showCurrentAlertRes(R.string.bookmark_delete);
        // Removing the last bookmark hides the whole panel.
        if (bookmarks.size() == 0) {
            setVisibiltyWithAnimation(GONE);
        }
    }

    public void showBookmarks() {
        // The adapter is built once; later calls reuse the list last loaded by this method, an add
        // or a delete.
        if (null == bookmarkAdapter) {
            bookmarks = new ArrayList<>();
            bookmarks = ComicBookMarkFacade.instance.getBookmarks(comic.getId());
            bookmarkAdapter = new BookmarkAdapter(menuContext, bookmarks);
            bookmarkAdapter.setOnBookmarkClickListener(bookmarkClickListener);
            bookmarkListView.setAdapter(bookmarkAdapter);
            adjustListHeight();
        }

        // With no bookmarks, a toast is shown and the read-or-add row stays visible.
        if (bookmarks == null || bookmarks.size() == 0) {
            ToastHelper.showCurrentAlertRes(R.string.bookmark_no);
            return;
        }

        bookmarkAdapter.setData(bookmarks);
        bookmarkAdapter.notifyDataSetChanged();
        bookmarkLayout.setVisibility(View.VISIBLE);
        readOrAddLayout.setVisibility(View.GONE);
    }

    public void adjustListHeight() {
        // E.g. a 2000 px screen gives a maxHeight of 800.
        int maxHeight = (int) (DeviceManager.getInstance().getScreenHeight() * 0.4);
        if (null == bookmarkListView.getAdapter() || bookmarkListView.getAdapter().getCount() < 1) {
            return;
        }

        //获取绘制高度
        int itemHeight = 0;
        ListAdapter adapter = bookmarkListView.getAdapter();
        // Only the first row is measured, so every row is treated as having its height.
        View itemView = adapter.getView(0, null, bookmarkListView);
        if (null != itemView) {
            // measure(0, 0) passes UNSPECIFIED in both dimensions, giving the row's natural size.
            itemView.measure(0, 0);
            itemHeight = itemView.getMeasuredHeight();
        }
        // A zero height would make the division below fail, so the height is left unchanged.
        if (itemHeight <= 0) {
            return;
        }

        // With 100 px rows, maxCount is 8: 8 or more items fix the height at 800, fewer use
        // wrap_content.
        int maxCount = maxHeight / itemHeight;
        if (bookmarkListView.getAdapter().getCount() >= maxCount) {
            ViewGroup.LayoutParams params = bookmarkListView.getLayoutParams();
            params.height = maxHeight;
            bookmarkListView.setLayoutParams(params);
        } else if (bookmarkListView.getAdapter().getCount() < maxCount) {
            ViewGroup.LayoutParams params = bookmarkListView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * 书签点击事件
     */
    public BookmarkAdapter.OnBookmarkClickListener bookmarkClickListener = new BookmarkAdapter.OnBookmarkClickListener() {

        @Override
        public void onBookmarkDelete(int position) {
            // 删除书签
            deleteBookmark(bookmarks.get(position).getChapterId(), bookmarks.get(position).getPictureIndex());
        }

        @Override
        public void onBookmarkSelect(int position) {
            // 选择书签
            if (null != readingMenuListener) {
                // The listener gets the chosen Bookmark before the panel is hidden.
                readingMenuListener.onBookmarkClick(bookmarks.get(position));
            }
            setVisibiltyWithAnimation(GONE);
        }
    };

}
