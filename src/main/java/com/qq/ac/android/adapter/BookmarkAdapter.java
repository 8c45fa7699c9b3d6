/*
 * A ListView adapter over a list of Bookmark beans that builds its rows in code rather than from a
 * layout. setData swaps the list silently, while updateData also tells the list to redraw. Row
 * clicks go to the OnBookmarkClickListener with the row position. The listener is looked up at
 * click time, so it may be set after the rows exist.
 */
package com.qq.ac.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.bean.Bookmark;
import com.qq.ac.android.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader menu's bookmark rows: chapter title and page; tapping a row opens the bookmark,
 * tapping its delete mark removes it.
 */
public class BookmarkAdapter extends BaseAdapter {
    public Context context;
    public List<Bookmark> bookmarks;
    public OnBookmarkClickListener listener;

    public interface OnBookmarkClickListener {
        void onBookmarkDelete(int position);

        void onBookmarkSelect(int position);
    }

    public BookmarkAdapter(Context context, List<Bookmark> bookmarks) {
        this.context = context;
        // A null list becomes an empty one, so getCount never sees null.
        this.bookmarks = bookmarks == null ? new ArrayList<Bookmark>() : bookmarks;
    }

    public void setOnBookmarkClickListener(OnBookmarkClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks == null ? new ArrayList<Bookmark>() : bookmarks;
    }

    public void updateData(ArrayList<Bookmark> bookmarks) {
        setData(bookmarks);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is one built below, with the title as child 0 and the delete mark as
        // child 1; a new row is built only when none is passed in.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int padding = ScreenUtils.dpToPxWithContext(context, 15);
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setTextColor(Color.WHITE);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setPadding(padding, 0, 0, 0);
            row.addView(delete);
        }
        // The page is shown one-based: a stored picture index of "4" reads 第5页. The index must
        // parse as an integer.
        Bookmark bookmark = bookmarks.get(position);
        ((TextView) row.getChildAt(0)).setText(bookmark.getChapterTitle() + "  第" + (Integer.parseInt(bookmark.getPictureIndex()) + 1) + "页");
        // Both click handlers are set on every bind, because a recycled row still holds the
        // handlers of the position it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookmarkSelect(position);
                }
            }
        });
        row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookmarkDelete(position);
                }
            }
        });
        return row;
    }
}
