/*
 * Inflates the vote multi-choose layout into this LinearLayout. Both constructors do the same
 * work: one serves creation from code, and the other serves inflation from XML with an
 * AttributeSet.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

public class MultiChooseView extends LinearLayout {
    public MultiChooseView(Context context) {
        super(context);
        // With attachToRoot set to true, the inflated views become children of this view.
        LayoutInflater.from(context).inflate(R.layout.vote_multichoose_layout, this, true);
        TextView voteTime = findViewById(R.id.vote_time);
        TextView voteStatus = findViewById(R.id.vote_status);
        TextView votePeopleNum = findViewById(R.id.vote_people_num);
    }

    public MultiChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vote_multichoose_layout, this, true);
        TextView voteTime = findViewById(R.id.vote_time);
        TextView voteStatus = findViewById(R.id.vote_status);
        TextView votePeopleNum = findViewById(R.id.vote_people_num);
    }
}
