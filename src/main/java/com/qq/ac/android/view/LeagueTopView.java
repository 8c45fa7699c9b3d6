/*
 * Custom LinearLayout that fills itself from league_top_layout when constructed. Both constructors
 * run the same inflation.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

public class LeagueTopView extends LinearLayout {

    public LeagueTopView(Context context) {
        super(context);
        init(context);
    }

    public LeagueTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing true attaches the inflated tree under this view, so the findViewById that
        // follows searches inside it.
        LayoutInflater.from(context).inflate(R.layout.league_top_layout, this, true);
        TextView topContent = (TextView) findViewById(R.id.top_content);
    }
}
