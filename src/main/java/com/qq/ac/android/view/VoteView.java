/*
 * Single vote option row that switches between mutually exclusive display modes. Those modes are a
 * vote button, a multi-select check icon, or a result block with percent, participant count and a
 * proportional bar. The show methods only toggle visibility and images, so callers pick the mode
 * after setting text through the setters. The voted marker is separate and is only ever turned on.
 * Code-built instances inflate a different layout from XML-inflated ones, so both layouts must
 * contain every id looked up here or the fields stay null.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeButton2;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeRelativeLayout;
import com.qq.ac.android.view.themeview.ThemeTextView;

/**
 * A single vote option with select, vote and result states.
 */
public class VoteView extends RelativeLayout {
    public Context context;
    public ThemeTextView descView;
    public ThemeImageView votedIcon;
    public ThemeImageView selectIcon;
    public ThemeButton2 voteButton;
    public ThemeTextView percentView;
    public ThemeTextView countView;
    /**
     * Its width is recomputed from a percentage by the two show-progress methods.
     */
    public View progressBar;
    public ThemeRelativeLayout resultContainer;
    public ThemeRelativeLayout container;

    public VoteView(Context context) {
        super(context);
        this.context = context;
        // The single-argument constructor inflates the item layout, while the XML constructor
        // inflates the result layout.
        LayoutInflater.from(context).inflate(R.layout.layout_vote_item, this, true);
        this.container = (ThemeRelativeLayout) findViewById(R.id.main_container);
        this.descView = (ThemeTextView) findViewById(R.id.vote_desc);
        this.votedIcon = (ThemeImageView) findViewById(R.id.img_voted);
        this.selectIcon = (ThemeImageView) findViewById(R.id.img_select);
        this.voteButton = (ThemeButton2) findViewById(R.id.btn_vote);
        this.resultContainer = (ThemeRelativeLayout) findViewById(R.id.vote_result_container);
        this.percentView = (ThemeTextView) findViewById(R.id.vote_percent);
        this.countView = (ThemeTextView) findViewById(R.id.vote_count);
        this.progressBar = findViewById(R.id.process_bar);
    }

    public VoteView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.vote_result_layout, this, true);
        this.container = (ThemeRelativeLayout) findViewById(R.id.main_container);
        this.descView = (ThemeTextView) findViewById(R.id.vote_desc);
        this.votedIcon = (ThemeImageView) findViewById(R.id.img_voted);
        this.selectIcon = (ThemeImageView) findViewById(R.id.img_select);
        this.voteButton = (ThemeButton2) findViewById(R.id.btn_vote);
        this.resultContainer = (ThemeRelativeLayout) findViewById(R.id.vote_result_container);
        this.percentView = (ThemeTextView) findViewById(R.id.vote_percent);
        this.countView = (ThemeTextView) findViewById(R.id.vote_count);
        this.progressBar = findViewById(R.id.process_bar);
    }

    public void showGrayProgress(int percent) {
        // The available width is the real screen width minus 16 dp on each side. At density 3 on a
        // 1080 px screen that is 1080 - 96 = 984 px.
        int dpToPxWithContext = ScreenUtils.getRealScreenWidth() - (ScreenUtils.dpToPxWithContext(this.context, 16.0f) * 2);
        // The cast assumes the bar's parent is a RelativeLayout, which is the LayoutParams type
        // inherited here.
        LayoutParams layoutParams = (LayoutParams) this.progressBar.getLayoutParams();
        // Integer math truncates. With 984 px and 37 percent, 36408 / 100 gives 364 px. Percent is
        // not clamped, so values above 100 overflow the available width.
        layoutParams.width = (dpToPxWithContext * percent) / 100;
        this.progressBar.setLayoutParams(layoutParams);
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setBackgroundResource(R.drawable.bg_gray_shape_with_corner);
    }

    public void showOrangeProgress(int percent) {
        int dpToPxWithContext = ScreenUtils.getRealScreenWidth() - (ScreenUtils.dpToPxWithContext(this.context, 16.0f) * 2);
        LayoutParams layoutParams = (LayoutParams) this.progressBar.getLayoutParams();
        layoutParams.width = (dpToPxWithContext * percent) / 100;
        this.progressBar.setLayoutParams(layoutParams);
        this.progressBar.setVisibility(View.VISIBLE);
        // Identical to the gray version apart from the background drawable.
        this.progressBar.setBackgroundResource(R.drawable.bg_orange_shape_with_corner);
    }

    /**
     * Hides the button and result so only the checked icon shows. The unselected variant differs
     * only in its image.
     */
    public void showMulSelected() {
        this.voteButton.setVisibility(View.GONE);
        this.selectIcon.setVisibility(View.VISIBLE);
        this.selectIcon.setImageResource(R.drawable.icon_mul_selected);
        this.resultContainer.setVisibility(View.GONE);
    }

    public void showMulUnselected() {
        this.voteButton.setVisibility(View.GONE);
        this.selectIcon.setVisibility(View.VISIBLE);
        this.selectIcon.setImageResource(R.drawable.icon_mul_unselect);
        this.resultContainer.setVisibility(View.GONE);
    }

    public void showVoteButton() {
        this.voteButton.setVisibility(View.VISIBLE);
        this.selectIcon.setVisibility(View.GONE);
        this.resultContainer.setVisibility(View.GONE);
    }

    public void showResult() {
        this.voteButton.setVisibility(View.GONE);
        this.selectIcon.setVisibility(View.GONE);
        this.resultContainer.setVisibility(View.VISIBLE);
    }

    public void showVoted() {
        // Nothing here hides the marker again, so a reused row keeps it until the caller hides it
        // directly.
        this.votedIcon.setVisibility(View.VISIBLE);
    }

    public void setSelectClickListener(OnClickListener onClickListener) {
        // The whole row container is the click target for selection, not just the icon.
        this.container.setOnClickListener(onClickListener);
    }

    public void setVoteClickListener(OnClickListener onClickListener) {
        this.voteButton.setOnClickListener(onClickListener);
    }

    public void setVoteCount(int count) {
        // Appends a fixed participant suffix to the count.
        this.countView.setText(count + "人参与");
    }

    public void setVoteDesc(String vote_title) {
        this.descView.setText(vote_title);
    }

    public void setVotePercent(int i) {
        // For example, 37 is shown as "37%". No range check is applied.
        this.percentView.setText(i + "%");
    }
}
