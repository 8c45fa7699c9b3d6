/*
 * Shows one tag's ranked comics in a RecyclerView followed by a single footer row. setDataList
 * replaces the adapter's own copy of the cards and refreshes everything. getItemViewType marks
 * every position past the last card as footer type 101. For that type, onCreateViewHolder wraps
 * the base adapter's footerView, while every other row inflates item_rank_list into a ComicHolder.
 * onBindViewHolder fills each card row with its cover, medal or rank number, tags, update text and
 * reader count, and passes taps to the OnItemClickListener given at construction.
 */
package com.qq.ac.android.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.HeaderAndFooterAdapter;
import com.qq.ac.android.bean.httpresponse.TagRankComicListResponse.ComicCard;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签排行列表adapter
 */
public final class TagRankComicListAdapter extends HeaderAndFooterAdapter {

    /**
     * Cards shown, in rank order. They are filled only through setDataList, which copies the given
     * elements in rather than keeping the caller's list.
     */
    public final ArrayList<ComicCard> dataList;
    /**
     * Receives every tap on a card row, with the row's position and its card.
     */
    public final OnItemClickListener listener;
    public Context context;

    /**
     * Holds the views of one item_rank_list row, looked up once when the holder is built so
     * binding does not search the view tree again.
     */
    public static final class ComicHolder extends RecyclerView.ViewHolder {

        public RoundImageView albumImage;

        public final RoundImageView getAlbumImage() {
            return albumImage;
        }

        public ImageView medalImage;

        public final ImageView getMedalImage() {
            return medalImage;
        }

        public ImageView trendImage;

        public final ImageView getTrendImage() {
            return trendImage;
        }

        public LinearLayout rankLayout;

        public final LinearLayout getRankLayout() {
            return rankLayout;
        }

        public LinearLayout rightLayout;

        public final LinearLayout getRightLayout() {
            return rightLayout;
        }

        public TextView titleText;

        public final TextView getTitleText() {
            return titleText;
        }

        public TextView typeText;

        public final TextView getTypeText() {
            return typeText;
        }

        public TextView authorText;

        public final TextView getAuthorText() {
            return authorText;
        }

        public TextView updateDescText;

        public final TextView getUpdateDescText() {
            return updateDescText;
        }

        public TextView descMainText;

        public final TextView getDescMainText() {
            return descMainText;
        }

        public TextView descSubText;

        public final TextView getDescSubText() {
            return descSubText;
        }

        public TextView descUnitText;

        public final TextView getDescUnitText() {
            return descUnitText;
        }

        public TextView rankText;

        public final TextView getRankText() {
            return rankText;
        }

        {
            // The instance initializer runs after super(itemView) has set itemView, so every
            // lookup below targets the row passed to the constructor. The cover's corners are
            // rounded to 4 dp here, once per holder.
            albumImage = (RoundImageView) itemView.findViewById(R.id.img_album);
            medalImage = (ImageView) itemView.findViewById(R.id.img_medal);
            albumImage.setBorderRadiusInDP(4);
            authorText = (TextView) itemView.findViewById(R.id.tv_author);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            updateDescText = (TextView) itemView.findViewById(R.id.tv_desc_update);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            rankLayout = (LinearLayout) itemView.findViewById(R.id.rank_layout);
            descMainText = (TextView) itemView.findViewById(R.id.tv_desc_main);
            descSubText = (TextView) itemView.findViewById(R.id.tv_desc_sub);
            descUnitText = (TextView) itemView.findViewById(R.id.tv_desc_unit);
            trendImage = (ImageView) itemView.findViewById(R.id.img_trend);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.right_layout);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.view_stub_discuss);
        }

        public ComicHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * @property context 上下文
     * @property listener 监听器
     */
    public TagRankComicListAdapter(Context context, OnItemClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.dataList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still gives a count of 1 and shows only
        // the footer.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the card count is the footer. With 3 cards, position 3 returns
        // 101 and positions 0 to 2 return 2.
        if (position >= dataList.size()) {
            return 101;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case 2:
                // Guards the list lookup, so an out-of-range position leaves the row untouched.
                if (position >= dataList.size() || position < 0) {
                    return;
                }
                final ComicCard card = dataList.get(position);
                ComicHolder comicHolder = (ComicHolder) holder;
                ImageLoaderHelper.getDefault().loadImageDefault(context, card.getCoverUrl(), comicHolder.getAlbumImage());
                // Holders are recycled, so every branch sets the visibility of both the medal
                // image and the rank layout. Without this, a row reused from the top three could
                // keep its medal or hide its number.
                switch (position) {
                    // The first three positions get gold, silver and bronze medals instead of a
                    // number.
                    case 0:
                        comicHolder.getMedalImage().setVisibility(View.VISIBLE);
                        comicHolder.getRankLayout().setVisibility(View.GONE);
                        comicHolder.getMedalImage().setImageResource(R.drawable.gold_medal);
                        break;
                    case 1:
                        comicHolder.getMedalImage().setVisibility(View.VISIBLE);
                        comicHolder.getRankLayout().setVisibility(View.GONE);
                        comicHolder.getMedalImage().setImageResource(R.drawable.silver_medal);
                        break;
                    case 2:
                        comicHolder.getMedalImage().setVisibility(View.VISIBLE);
                        comicHolder.getRankLayout().setVisibility(View.GONE);
                        comicHolder.getMedalImage().setImageResource(R.drawable.bronze_medal);
                        break;
                    default:
                        comicHolder.getMedalImage().setVisibility(View.GONE);
                        comicHolder.getRankLayout().setVisibility(View.VISIBLE);
                        comicHolder.getMedalImage().setImageDrawable(null);
                        // Ranks below 10 are zero-padded to two digits: position 3 shows "04",
                        // position 8 shows "09", and position 9 shows "10".
                        String rank = position < 9 ? ("0" + (position + 1)) : String.valueOf(position + 1);
                        comicHolder.getRankText().setText(rank);
                }
                comicHolder.getTitleText().setText(card.getComicTitle());
                // The type and update lines are shown and the author line is hidden on every bind,
                // for the same recycling reason.
                comicHolder.getTypeText().setVisibility(View.VISIBLE);
                comicHolder.getAuthorText().setVisibility(View.GONE);
                comicHolder.getUpdateDescText().setVisibility(View.VISIBLE);
                comicHolder.getTypeText().setText(card.getTags());
                comicHolder.getUpdateDescText().setText(card.getUpdateDesc());
                comicHolder.getRightLayout().setVisibility(View.VISIBLE);
                comicHolder.getDescMainText().setVisibility(View.VISIBLE);
                comicHolder.getDescUnitText().setVisibility(View.VISIBLE);
                // The right column reads as the UV description, then the fixed unit 人 and the
                // caption 正在阅读, with the trend arrow hidden.
                comicHolder.getDescMainText().setText(card.getUVDesc());
                comicHolder.getDescUnitText().setText("人");
                comicHolder.getDescSubText().setVisibility(View.VISIBLE);
                comicHolder.getDescSubText().setText("正在阅读");
                comicHolder.getTrendImage().setVisibility(View.GONE);
                // A new listener is set on each bind and captures this bind's position and card,
                // so a recycled row never reports an earlier card.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        listener.onItemClick(position, card);
                    }
                });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Footer rows reuse the base adapter's single footerView, wrapped into a holder by
            // wrapView.
            case 101:
                RecyclerView.ViewHolder createHeaderAndFooterViewHolder =
                        wrapView(footerView);
                return createHeaderAndFooterViewHolder;
            default:
                // Inflated with attachToRoot set to false, so the RecyclerView attaches the row
                // itself while the parent's layout params still apply.
                View itemView =
                        LayoutInflater.from(context).inflate(R.layout.item_rank_list, parent, false);
                return new ComicHolder(itemView);
        }
    }

    /**
     * 设置数据
     *
     * @param datas 数据
     */
    public final void setDataList(List<ComicCard> datas) {
        // Clears first so the new cards replace the old ones rather than extend them. datas must
        // not be null, since isEmpty is called on it. notifyDataSetChanged then rebinds every row,
        // including the footer.
        dataList.clear();
        if (!datas.isEmpty()) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }


    /**
     * 监听器接口
     */
    public interface OnItemClickListener {

        /**
         * position is the row index, which is also the card's index in the adapter's dataList.
         */
        void onItemClick(int position, ComicCard comicCard);
    }

}
