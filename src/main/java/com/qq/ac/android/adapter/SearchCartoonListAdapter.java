/*
 * Shows cartoon search results in a ListView adapter and highlights the first match of the search
 * keyword in each title and author name. Items come in through setItems, which replaces the list,
 * or appendItems, which adds to the end; both then refresh the list. Only
 * SearchResultResponse.Cartoon entries get a real row, and other entries get the recycled view or
 * a blank one. Tapping a row opens the item's action through PubJumpType, first filling in the
 * last watched video id from AnimationModel history when there is one. A visible forecast title
 * opens the item's extraAction instead. setKeyword does not refresh, so a new keyword shows only
 * as rows are next drawn.
 */
package com.qq.ac.android.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.AnimationHistory;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.model.AnimationModel;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.activity.SearchCartoonListActivity;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchCartoonListAdapter extends BaseAdapter {

    /**
     * A raw list, so it can hold entries of mixed types; null until the first setItems or
     * appendItems.
     */
    public List items;
    public SearchCartoonListActivity activity;

    public String keyword;

    public SearchCartoonListAdapter(SearchCartoonListActivity activity){
        this.activity = activity;
    }


    /**
     * Creates the list on first use; otherwise it appends into the current list object, so a list
     * handed to setItems earlier is itself changed.
     */
    public void appendItems(List list) {
        if (items == null) {
            items = new ArrayList();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    /**
     * No bounds check; positions come from getCount.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Entries that are not Cartoon get back whatever view was recycled, or an empty view when
        // none was.
        if(!(getItem(position) instanceof SearchResultResponse.Cartoon)){
            return convertView != null ? convertView : new View(activity);
        }
        CartoonViewHolder holder;
        View view = convertView;
        // Inflates a new row when nothing is recycled or the recycled view carries no
        // CartoonViewHolder.
        if (view == null || !(view.getTag() instanceof CartoonViewHolder)) {
            holder = new CartoonViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.search_list_animation_item, parent, false);
            holder.cover = (RoundImageView) view.findViewById(R.id.cover);
            holder.cover.setBorderRadiusInDP(4);
            holder.title = (ThemeTextView) view.findViewById(R.id.title);
            holder.author = (ThemeTextView) view.findViewById(R.id.author);
            holder.playCount = (ThemeTextView) view.findViewById(R.id.play_count);
            holder.forecastTitle = (ThemeTextView) view.findViewById(R.id.forecast_title);
            holder.forecastContainer = (RelativeLayout) view.findViewById(R.id.forecast_container);
            holder.topSpace = view.findViewById(R.id.top_space);
            holder.bottomSpace = view.findViewById(R.id.bottom_space);
            holder.bottomLine = view.findViewById(R.id.bottom_line);
            view.setTag(holder);
        } else {
            holder = (CartoonViewHolder) convertView.getTag();
        }
        final SearchResultResponse.Cartoon cartoon = (SearchResultResponse.Cartoon) getItem(position);


        // Loaded on every bind, because a recycled row still shows the previous item's cover.
        ImageLoaderHelper.getDefault().loadImageDefault(activity, cartoon.coverUrl, holder.cover);

        String title = cartoon.title;
        // Only the first occurrence is coloured: keyword "One" in title "One Piece One" colours
        // characters 0 to 3 only.
        if (keyword != null && title != null && title.contains(keyword)) {
            int start = title.indexOf(keyword);
            SpannableStringBuilder style = new SpannableStringBuilder(title);
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightTextColor())), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.title.setText(style);
        } else {
            holder.title.setText(title);
        }
        String artistName = cartoon.artistName;
        // Same highlighting rule as the title, applied to the author name.
        if (keyword != null && artistName != null && artistName.contains(keyword)) {
            int start = artistName.indexOf(keyword);
            SpannableStringBuilder style = new SpannableStringBuilder(artistName);
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightTextColor())), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.author.setText(style);
        } else {
            holder.author.setText(artistName);
        }
        holder.playCount.setText(cartoon.playCount + "播放");

        // A new listener is set on each bind so that it captures this position's cartoon and not a
        // recycled row's earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationModel animationModel = new AnimationModel();
                // Without an action or its params the tap does nothing.
                if(cartoon.action != null && cartoon.action.getParams() != null){
                    // The vid is written into the item's own params object, so the item keeps that
                    // vid after the tap.
                    AnimationHistory history = animationModel.getAnimationHistory(cartoon.action.getParams().getAnimationId());
                    if(history != null){
                        cartoon.action.getParams().setVid(history.vid);
                    }
                    // The trace id and the page value passed to the jump come from the same string
                    // resource.
                    cartoon.action.getParams().setTraceId(activity.getResources().getString(R.string.PdElsePage));

                    PubJumpType.Companion.startToJump(activity, cartoon.action, activity.getResources().getString(R.string.PdElsePage), activity.getFromId(""));
                }
            }
        });
        // The forecast is hidden when its text is blank or its vid is null or empty; clearing the
        // listener stops a recycled row from keeping the previous item's handler.
        if (StringUtil.isBlank(cartoon.forecast) || StringUtil.isEmptyOrNullString(cartoon.forecastVid)) {
            holder.forecastContainer.setVisibility(View.GONE);
            holder.forecastTitle.setOnClickListener(null);
        } else {
            String forecast = cartoon.forecast;
            holder.forecastTitle.setText(forecast);
            holder.forecastContainer.setVisibility(View.VISIBLE);
            holder.forecastTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no extraAction, a tap on the forecast title does nothing.
                    if(cartoon.extraAction != null){
                        cartoon.extraAction.getParams().setTraceId(activity.getResources().getString(R.string.PdElsePage));

                        PubJumpType.Companion.startToJump(activity, cartoon.extraAction, activity.getResources().getString(R.string.PdElsePage), activity.getFromId(""));
                    }
                }
            });

        }
        // Only the value 2 hides the top space; any other value shows it.
        if (cartoon.hideTopSpace == 2) {
            holder.topSpace.setVisibility(View.GONE);
        } else {
            holder.topSpace.setVisibility(View.VISIBLE);
        }
        // Only the value 2 hides the divider and the bottom space together.
        if (cartoon.showMore == 2) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.bottomSpace.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bottomSpace.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Cached row views, stored as the row's tag so getView reuses them instead of looking them up
     * in the layout again.
     */
    public static class CartoonViewHolder {
        public RoundImageView cover;
        public ThemeTextView title;
        public ThemeTextView author;
        public ThemeTextView playCount;
        public ThemeTextView forecastTitle;
        public RelativeLayout forecastContainer;
        public View topSpace;
        public View bottomSpace;
        public View bottomLine;


    }
}
