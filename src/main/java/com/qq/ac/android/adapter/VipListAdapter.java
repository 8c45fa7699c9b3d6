/*
 * Shows comics in a ListView-style adapter built on HeaderViewAdapter, as rows of three cells,
 * each a cover and a title, while the inherited state value chooses between that content and one
 * full-height status row. When state is 3, getCount, getItem and getView all map row n to
 * comics[3n] through comics[3n+2]. Any other state gives a single row showing loading, empty or
 * error. setComics replaces the data and refreshes, and each cover click goes to the listener
 * passed to the constructor.
 */
package com.qq.ac.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.activity.VipListActivity;

import java.util.ArrayList;
import java.util.List;

public class VipListAdapter extends HeaderViewAdapter {
    public Context context;
    /**
     * Pixel width of each cover, computed once from the screen width at construction.
     */
    public int coverWidth;
    public VipListActivity.OnCoverClickListener coverClickListener;
    /**
     * Base height in pixels, used to size the status row in getView.
     */
    public int listHeightBase;
    public List<Comic> comics = new ArrayList<Comic>();

    public VipListAdapter(Context context, int listHeightBase, VipListActivity.OnCoverClickListener listener) {
        this.context = context;
        this.listHeightBase = listHeightBase;
        this.coverClickListener = listener;
        // Screen width less the normal_pacing dimension, split in three; e.g. 1080px minus 60px
        // gives 340px per cover.
        coverWidth = (ScreenUtils.getRealScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.normal_pacing)) / 3;
    }

    public void setComics(List<Comic> newComics) {
        // If the public field was set to null, the list is created again.
        if (comics == null) {
            comics = new ArrayList<Comic>();
        }
        // Cleared and refilled in place, so the same list object is kept; newComics must be
        // non-null.
        comics.clear();
        comics.addAll(newComics);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // state and the status view fields come from HeaderViewAdapter; only 3 means content.
        if (state == 3) {
            // Rounds up to whole rows: 7 comics give 3 rows, and an empty list gives none.
            if (comics.size() == 0) return 0;
            if (comics.size() % 3 == 0) {
                return comics.size() / 3;
            }
            return comics.size() / 3 + 1;
        } else {
            // Any other state shows one status row.
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        if (state == 3) {
            // A copy of this row's slice; e.g. position 2 with 7 comics gives subList(6, 7), a
            // one-comic list. The position must lie within getCount or subList throws.
            return new ArrayList<Comic>(comics.subList(position * 3, Math.min(position * 3 + 3, comics.size())));
        }
        // Outside the content state the item is just the Integer 0.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a context nothing can be inflated, so convertView is returned unchanged, even if
        // it is null.
        if (context == null) {
            return convertView;
        }
        if (state == 3) {
            ClassifyHolder holder;
            // A recycled view with no holder tag is not reused; a new row is inflated and tagged
            // instead.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ClassifyHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_list, null);
                holder.cover1 = (ImageView) convertView.findViewById(R.id.cover1);
                holder.title1 = (TextView) convertView.findViewById(R.id.title1);
                holder.cover2 = (ImageView) convertView.findViewById(R.id.cover2);
                holder.title2 = (TextView) convertView.findViewById(R.id.title2);
                holder.cover3 = (ImageView) convertView.findViewById(R.id.cover3);
                holder.title3 = (TextView) convertView.findViewById(R.id.title3);

                RelativeLayout.LayoutParams layoutParams;
                layoutParams = (RelativeLayout.LayoutParams) holder.cover1.getLayoutParams();
                layoutParams.width = coverWidth;
                // Height is width / 0.75, a 3:4 portrait cover; 300px wide gives 400px high.
                layoutParams.height = (int) (layoutParams.width / 0.75);
                holder.cover1.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) holder.cover2.getLayoutParams();
                layoutParams.width = coverWidth;
                layoutParams.height = (int) (layoutParams.width / 0.75);
                holder.cover2.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) holder.cover3.getLayoutParams();
                layoutParams.width = coverWidth;
                layoutParams.height = (int) (layoutParams.width / 0.75);
                holder.cover3.setLayoutParams(layoutParams);

                convertView.setTag(holder);
            } else {
                holder = (ClassifyHolder) convertView.getTag();
            }

            int cur;
            // First comic of the row; row 2 starts at comics[6].
            cur = position * 3;
            // A missing slot hides both cover and title as GONE, so a short last row collapses and
            // no empty columns stay.
            if (cur < comics.size()) {
                holder.cover1.setVisibility(View.VISIBLE);
                holder.title1.setVisibility(View.VISIBLE);
                final Comic comic = comics.get(cur);
                ImageLoaderHelper.getDefault().loadImageDefault(context, comic.getCoverUrl(), holder.cover1);
                holder.title1.setText(comic.getTitle());
                holder.cover1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time; if it is null, the click does
                        // nothing.
                        if (getCoverClickListener(VipListAdapter.this) != null) {
                            getCoverClickListener(VipListAdapter.this).onCoverClick(comic.getTitle(), comic.getId());
                        }
                    }
                });
            } else {
                holder.cover1.setVisibility(View.GONE);
                holder.title1.setVisibility(View.GONE);
            }

            cur = cur + 1;
            if (cur < comics.size()) {
                holder.cover2.setVisibility(View.VISIBLE);
                holder.title2.setVisibility(View.VISIBLE);
                final Comic comic = comics.get(cur);
                ImageLoaderHelper.getDefault().loadImageDefault(context, comic.getCoverUrl(), holder.cover2);
                holder.title2.setText(comic.getTitle());
                holder.cover2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCoverClickListener(VipListAdapter.this) != null) {
                            getCoverClickListener(VipListAdapter.this).onCoverClick(comic.getTitle(), comic.getId());
                        }
                    }
                });
            } else {
                holder.cover2.setVisibility(View.GONE);
                holder.title2.setVisibility(View.GONE);
            }

            cur = cur + 1;
            if (cur < comics.size()) {
                holder.cover3.setVisibility(View.VISIBLE);
                holder.title3.setVisibility(View.VISIBLE);
                final Comic comic = comics.get(cur);
                ImageLoaderHelper.getDefault().loadImageDefault(context, comic.getCoverUrl(), holder.cover3);
                holder.title3.setText(comic.getTitle());
                holder.cover3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCoverClickListener(VipListAdapter.this) != null) {
                            getCoverClickListener(VipListAdapter.this).onCoverClick(comic.getTitle(), comic.getId());
                        }
                    }
                });
            } else {
                holder.cover3.setVisibility(View.GONE);
                holder.title3.setVisibility(View.GONE);
            }
        } else {
            // The status view is inflated once, with its child references, and reused for every
            // status bind.
            if (stateView == null) {
                stateView = LayoutInflater.from(context).inflate(R.layout.layout_list_loading_errore_mpty, null);
                transparentView = stateView.findViewById(R.id.transparent_view);
                loadingView = (LinearLayout) stateView.findViewById(R.id.loading);
                emptyView = (LinearLayout) stateView.findViewById(R.id.empty);
                errorView = (LinearLayout) stateView.findViewById(R.id.error);
                emptyText = (TextView) stateView.findViewById(R.id.empty_tx);
            }

            convertView = stateView;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            // Height is the screen height minus 1.7 times listHeightBase, truncated; e.g. 1920 -
            // (int) (400 * 1.7) = 1240px.
            params.height = DeviceManager.getInstance().getScreenHeight() - (int) (listHeightBase * 1.7);

            stateView.setLayoutParams(params);

            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) transparentView.getLayoutParams();
            // Collapses transparent_view to zero height in the status row.
            layoutParams.height = 0;
            transparentView.setLayoutParams(layoutParams);

            // All three panels are hidden first, so that only the one for the current state shows.
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            // 0 shows loading, 1 shows empty, and any other value except 3 shows error.
            if (state == 0) {
                loadingView.setVisibility(View.VISIBLE);
            } else if (state == 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
            // A null or blank emptyMessage leaves the text as it was.
            if (emptyMessage != null && !emptyMessage.equals("")) {
                emptyText.setText(emptyMessage);
            }
        }
        return convertView;
    }

    public static class ClassifyHolder {
        public ImageView cover1;
        public TextView title1;
        public ImageView cover2;
        public TextView title2;
        public ImageView cover3;
        public TextView title3;

        /**
         * The private constructor still lets the enclosing VipListAdapter create holders.
         */
        private ClassifyHolder() {}
    }

    /**
     * Static accessor used by the click listeners to read coverClickListener.
     */
    public static VipListActivity.OnCoverClickListener getCoverClickListener(VipListAdapter adapter) {
        return adapter.coverClickListener;
    }
}
