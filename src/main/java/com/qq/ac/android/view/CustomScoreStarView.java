/*
 * Shows a row of star ImageViews for picking a comic rating, where each star is worth two points.
 * The attribute constructor reads the star count, the full and empty drawables, the sizes in dp
 * and clickability, then builds the stars with view ids counting up from baseId. A click on a star
 * turns its id back into an index, sets score to (index + 1) * 2, repaints every star through
 * updateStars and then tells the listener. setScore repaints the same way but does not notify the
 * listener.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画评分选择星星的控件
 * 最小分数是2，最大可以配置，按2分来算
 */
public final class CustomScoreStarView extends LinearLayout implements View.OnClickListener {
    /**
     * First star id; onClick ignores any view whose id falls outside baseId..maxChildId.
     */
    public int baseId = 1000;
    public int maxChildId;
    /**
     * Index of the last star, one less than the configured count; -1 when the attribute is absent,
     * so no stars are built.
     */
    public int maxStarIndex;
    public List<ImageView> starViews;
    public int score;
    public Drawable fullStarDrawable;
    public Drawable emptyStarDrawable;
    public int starMargin;
    public int starWidth;
    public int starHeight;
    public OnScoreSelectListener scoreSelectListener;
    public boolean clickable;

    public CustomScoreStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScoreStarView);
        // Attribute 5 is the star count, so 5 stars give a last index of 4.
        maxStarIndex = typedArray.getInt(5, 0) - 1;
        fullStarDrawable = typedArray.getDrawable(1);
        emptyStarDrawable = typedArray.getDrawable(0);
        // Margin, height and width are read as plain ints and converted from dp to px.
        starMargin = ScreenUtils.dpToPx(typedArray.getInt(4, 0));
        starHeight = ScreenUtils.dpToPx(typedArray.getInt(3, 0));
        starWidth = ScreenUtils.dpToPx(typedArray.getInt(6, 0));
        clickable = typedArray.getBoolean(2, false);
        typedArray.recycle();
        init();
    }

    public CustomScoreStarView(Context context) {
        super(context);
    }

    /**
     * Builds one star with the empty drawable, sized starWidth x starHeight and shifted by
     * marginLeft; a click listener is attached only when clickable is set.
     */
    public final void addStar(int marginLeft, int index) {
        ImageView scoreStarImage = new ImageView(getContext());
        scoreStarImage.setId(baseId + index);
        if (starViews != null) {
            starViews.add(scoreStarImage);
        }
        scoreStarImage.setImageDrawable(emptyStarDrawable);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(starWidth, starHeight);
        lp.height = starHeight;
        lp.leftMargin = marginLeft;
        scoreStarImage.setLayoutParams(lp);
        if (clickable) {
            scoreStarImage.setOnClickListener(this);
        }
        addView(scoreStarImage);
    }

    public final void initStars() {
        starViews = new ArrayList<>();
        for (int i = 0; i <= maxStarIndex; i++) {
            // The first star gets no left margin so the row starts flush; each later star is
            // spaced by starMargin.
            addStar(i > 0 ? starMargin:0, i);
        }
        // Id of the last star, e.g. 1000 + 4 = 1004 for five stars.
        maxChildId = baseId + maxStarIndex;
    }

    public final void init() {
        initStars();
    }

    public final void updateStars() {
        // Integer division rounds odd scores down: score 7 gives 3 full stars, and the rest show
        // as empty.
        int fullStarNum = score / 2;
        for (int i = 0; i <= maxStarIndex; i++) {
            // Expects starViews to hold maxStarIndex + 1 entries, as initStars builds it.
            ImageView scoreStarImage = starViews != null?starViews.get(i) : null;
            if (i < fullStarNum) {
                if (scoreStarImage != null) {
                    scoreStarImage.setImageDrawable(fullStarDrawable);
                }
            } else {
                if (scoreStarImage != null) {
                    scoreStarImage.setImageDrawable(emptyStarDrawable);
                }
            }
        }
    }

    public final int getScore() {
        return score;
    }

    @Override
    public void onClick(View v) {
        int id = v != null?v.getId() : 0;
        // A null view gives id 0, and that id, like any foreign id, is out of range and ignored.
        if (id > maxChildId || id < baseId) {
            return;
        }
        int localPos = id - baseId;
        // Tapping the third star (id 1002) gives localPos 2 and score 6; the first star gives the
        // minimum of 2.
        score = (localPos + 1) * 2;
        updateStars();
        if (scoreSelectListener != null) {
            scoreSelectListener.onScoreSelected(score);
        }
    }

    /**
     * Takes any int without a range check and skips the listener, unlike a click.
     */
    public final void setScore(int score) {
        this.score = score;
        updateStars();
    }

    public final void setScoreSelectListener(
            OnScoreSelectListener scoreSelectListener) {
        this.scoreSelectListener = scoreSelectListener;
    }

    public interface OnScoreSelectListener {
        void onScoreSelected(int score);
    }
}
