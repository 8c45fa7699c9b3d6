/*
 * An avatar badge for a ranked user. setData uses the zero-based rank to pick a border color and a
 * rank badge image, then loads the avatar URL into the round head view. Both constructors parse
 * the three border colors and inflate the same layout, so either creation path leaves the view
 * ready for setData.
 */
package com.qq.ac.android.tag.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.RoundImageView;

import org.jetbrains.annotations.NotNull;

public final class RankUserHead extends RelativeLayout {

    public RoundImageView headView;
    public ImageView rankIndexView;
    /**
     * Border colors for ranks 0, 1 and 2, parsed once per instance in each constructor.
     */
    public final int firstRankColor;
    public final int secondRankColor;
    public final int thirdRankColor;


    public RankUserHead(Context context) {
        super(context);
        firstRankColor = Color.parseColor("#FFD03F");
        secondRankColor = Color.parseColor("#71C3FF");
        thirdRankColor = Color.parseColor("#FD9E73");
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_talent_head, this);
        headView = findViewById(R.id.head);
        rankIndexView = findViewById(R.id.rank_index);
    }

    /**
     * Ranks 0 to 2 each get their own color and badge. Any other value, including a negative one,
     * reuses the third-place pair, so rank 7 looks the same as rank 2.
     */
    public final void setData(@NotNull String picUrl, int rank) {
        if (headView != null) {
            int rankColor;
            switch (rank) {
                case 0:
                    rankColor = firstRankColor;
                    break;
                case 1:
                    rankColor = secondRankColor;
                    break;
                case 2:
                    rankColor = thirdRankColor;
                    break;
                default:
                    rankColor = thirdRankColor;
            }
            headView.setBorderColor(rankColor);
        }
        // The badge follows the same rank rule as the border color, checked separately from it.
        if (rankIndexView != null) {
            int rankIndex;
            switch (rank) {
                case 0:
                    rankIndex = R.drawable.fans_rank_first;
                    break;
                case 1:
                    rankIndex = R.drawable.fans_rank_second;
                    break;
                case 2:
                    rankIndex = R.drawable.fans_rank_third;
                    break;
                default:
                    rankIndex = R.drawable.fans_rank_third;
            }
            rankIndexView.setImageResource(rankIndex);
        }
        ImageLoaderHelper.getDefault().loadImage(getContext(), picUrl, headView);
    }

    /**
     * Mirrors the one-argument constructor for inflation from XML, with the same color setup and
     * child lookups.
     */
    public RankUserHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstRankColor = Color.parseColor("#FFD03F");
        secondRankColor = Color.parseColor("#71C3FF");
        thirdRankColor = Color.parseColor("#FD9E73");
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_talent_head, this);
        headView = findViewById(R.id.head);
        rankIndexView = findViewById(R.id.rank_index);
    }
}
