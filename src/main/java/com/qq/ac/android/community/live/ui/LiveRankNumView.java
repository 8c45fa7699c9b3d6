/*
 * Text view that draws a list rank as a bold, centred badge at text size 12. setRank chooses the
 * colour and background from the rank and formats it as a one-based, two-digit label, with -1
 * meaning not ranked.
 */
package com.qq.ac.android.community.live.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LiveRankNumView extends AppCompatTextView {

    public LiveRankNumView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTextSize(12f);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setGravity(Gravity.CENTER);
    }

    /**
     * Rank is zero-based: -1 shows the fixed unranked label in color_9 with no background and
     * returns early; 3 and 4 get the yellow badge; any other value gets bg_rank_num.
     */
    public final void setRank(int rank) {
        if (rank != -1) {
            if (rank == 3 || rank == 4) {
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_3));
                setBackgroundResource(R.drawable.bg_rank_num_yellow);
            } else {
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_3));
                setBackgroundResource(R.drawable.bg_rank_num);
            }
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_9));
            setText("未上榜");
            setBackgroundResource(0);
            return;
        }
        // The displayed number is rank + 1, padded to two digits: rank 3 shows 04, and rank 12
        // shows 13.
        String string = String.valueOf(rank + 1);
        if (string.length() == 1) {
            string = "0" + string;
        }
        setText(string);
    }
}
