/*
 * Shows the available video filters as a list of thumbnail tiles with names, and keeps one
 * highlighted tile for the current choice. The constructor loads a key-to-name map, keeps only the
 * RecordSettings keys that have a name, and selects the first of them. Binding reads each tile's
 * thumbnail from the app assets under its filter key. It also wires a tap that notifies the
 * FilterPanelListener, moves the highlight and records the key. selectFilter and indexOfFilter let
 * a surrounding panel restore a selection and scroll to it.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.thirdlibs.qiniu.util.RecordSettings;
import com.qq.ac.android.thirdlibs.qiniu.util.VideoFilterReader;
import com.qq.ac.android.view.RoundImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterItemViewHolder> {
    public Context context;
    /**
     * Parallel to filterNames: index i holds the key whose display name is at index i in
     * filterNames.
     */
    public ArrayList<String> filterKeys;
    public ArrayList<String> filterNames;
    public FilterPanelListener listener;
    public Map<String, String> map;
    /**
     * The highlight view last made visible, remembered so showSelection can hide it before showing
     * another.
     */
    public ViewGroup selectedBackground;
    public String selectedFilter;

    public class FilterItemViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup iconContainer;
        public RoundImageView icon;
        public TextView nameView;
        public ViewGroup selectBackground;

        public FilterItemViewHolder(View view) {
            super(view);
            this.iconContainer = (ViewGroup) view.findViewById(R.id.video_filter_icon);
            this.icon = (RoundImageView) view.findViewById(R.id.icon);
            this.icon.setBorderRadiusInDP(4);
            this.selectBackground = (ViewGroup) view.findViewById(R.id.video_filter_select_background);
            this.selectBackground.setVisibility(View.GONE);
            this.nameView = (TextView) view.findViewById(R.id.name);
        }
    }

    public FilterListAdapter(Context context, FilterPanelListener listener) {
        this.context = context;
        this.listener = listener;
        this.map = VideoFilterReader.loadFilterNames(context);
        this.filterNames = new ArrayList<>();
        this.filterKeys = new ArrayList<>();
        loadFilters();
        // Needs at least one filter to have loaded; with an empty key list, get(0) throws here.
        this.selectedFilter = this.filterKeys.get(0);
    }

    @Override
    public int getItemCount() {
        ArrayList<String> arrayList = this.filterNames;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    public String getSelectedFilter() {
        return this.selectedFilter;
    }

    /**
     * Linear search by equals. An unknown or null key yields 0, the same as the first filter, so
     * callers cannot tell a miss from index 0.
     */
    public int indexOfFilter(String key) {
        int i = 0;
        while (i < this.filterKeys.size()) {
            String current = this.filterKeys.get(i);
            if (current == null || !current.equals(key)) {
                i++;
            } else {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final FilterItemViewHolder filterItemViewHolder, int position) {
        InputStream inputStream = null;
        try {
            String name = this.filterNames.get(position);
            if (!TextUtils.isEmpty(name)) {
                filterItemViewHolder.nameView.setText(name);
            } else {
                // Falls back to a fixed label when the map gives an empty or null name.
                filterItemViewHolder.nameView.setText("原色");
            }
            // Hidden first because holders are reused; only the tile whose key matches
            // selectedFilter gets the highlight back.
            filterItemViewHolder.selectBackground.setVisibility(View.GONE);
            final String key = this.filterKeys.get(position);
            if (key.equals(this.selectedFilter)) {
                showSelection(filterItemViewHolder);
            }
            // Thumbnails live in assets, so key "abc" reads filters/abc/thumb.png. A missing file
            // throws and is caught below, which skips the rest of this bind, including the click
            // listener.
            inputStream = this.context.getAssets().open("filters/" + key + "/thumb.png");
            filterItemViewHolder.icon.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            filterItemViewHolder.iconContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FilterListAdapter.this.listener != null) {
                        FilterListAdapter.this.listener.onFilterSelected(key);
                    }
                    // Highlights the tapped holder directly without notifying the adapter. It then
                    // records the key so later binds keep the highlight on it.
                    FilterListAdapter.this.showSelection(filterItemViewHolder);
                    FilterListAdapter.this.selectedFilter = key;
                }
            });
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    @Override
    public FilterItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.filter_item, viewGroup, false));
    }

    /**
     * Rebinds every row so the highlight follows the new key.
     */
    public void selectFilter(String key) {
        this.selectedFilter = key;
        notifyDataSetChanged();
    }

    /**
     * Order follows RecordSettings.filterKeys. A key absent from the name map is skipped, as is
     * every key when the map is null, which keeps both lists aligned.
     */
    public final void loadFilters() {
        for (String key : RecordSettings.filterKeys) {
            Map<String, String> nameMap = this.map;
            if (nameMap != null && nameMap.containsKey(key)) {
                this.filterKeys.add(key);
                this.filterNames.add(this.map.get(key));
            }
        }
    }

    /**
     * Keeps at most one highlight visible by hiding the previous one before showing this holder's.
     */
    public final void showSelection(FilterItemViewHolder filterItemViewHolder) {
        ViewGroup viewGroup = this.selectedBackground;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
        this.selectedBackground = filterItemViewHolder.selectBackground;
        this.selectedBackground.setVisibility(View.VISIBLE);
    }
}
