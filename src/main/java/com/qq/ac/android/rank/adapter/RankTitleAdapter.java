/*
 * Shows the rank tabs as a selectable list, one title per row. The row at selectedPosition is
 * drawn in white with an icon chosen from the rank's filterType. The activity supplies tabs
 * through setRanks, marks the current tab through setSelectedPosition, and receives taps through
 * OnItemClickListener. Both setters redraw every row.
 */
package com.qq.ac.android.rank.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ComicRank;
import com.qq.ac.android.utils.ThemeColorUtil;

import java.util.ArrayList;

public class RankTitleAdapter extends RecyclerView.Adapter<RankTitleAdapter.RankTitleHolder> {

    public ArrayList<ComicRank> rankList;
    public OnItemClickListener itemClickListener;
    /**
     * -1 means no row is selected, since no adapter position equals it.
     */
    public int selectedPosition = -1;//-1 未选中

    @NonNull
    @Override
    public RankTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rank_title_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RankTitleHolder holder, int position) {
        // Assumes rankList is non-null, which holds whenever getItemCount is above zero.
        ComicRank comicRank = rankList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the reported index matches the
                    // row's current place even if the list changed after binding.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }

            }
        });

        holder.titleText.setText(comicRank.title);

        boolean isSelected = position == selectedPosition;
        holder.itemView.setSelected(isSelected);
        if (isSelected) {
            holder.titleText.setTextColor(ContextCompat.getColor(holder.titleText.getContext(), R.color.white));
            holder.rankIcon.setVisibility(View.VISIBLE);
            // filterType values day, week, month and year each pick an icon. Any other or empty
            // value leaves iconRes at 0, which clears an icon left from an earlier bind.
            int iconRes = 0;
            if (!TextUtils.isEmpty(comicRank.filterType)) {
                switch (comicRank.filterType) {
                    case "day":
                        iconRes = R.drawable.rank_day;
                        break;
                    case "week":
                        iconRes = R.drawable.rank_week;
                        break;
                    case "month":
                        iconRes = R.drawable.rank_month;
                        break;
                    case "year":
                        iconRes = R.drawable.rank_year;
                        break;
                    default:
                        break;
                }
            }
            holder.rankIcon.setImageResource(iconRes);
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(holder.titleText.getContext(), ThemeColorUtil.getNormalTextColor()));
            holder.rankIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rankList == null ? 0 : rankList.size();
    }

    public void setRanks(ArrayList<ComicRank> list) {
        this.rankList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A full refresh is needed because both the previously selected row and the new one must be
     * bound again to swap their colours and icons.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public static class RankTitleHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView rankIcon;

        public RankTitleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            rankIcon = itemView.findViewById(R.id.img_rank_type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
