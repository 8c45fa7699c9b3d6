/*
 * Draws a level badge: a themed text with the level over a background picked by grade. Three
 * static tables map a grade to a text colour, a small background and a large background. Both
 * constructors inflate the layout and apply the normal style. Callers then call setLevel, which
 * puts small backgrounds on bgPic, or setLevelBig, which fixes a 24dp height and puts large
 * backgrounds behind the text itself. setNormalStyle and setSmallStyle change the height, text
 * size and left padding. A null grade, or a grade with no background entry, hides the whole view.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.TScanTextView;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class LevelNumView extends FrameLayout {

    /**
     * Text colour per grade, with keys 1 to 7 only.
     */
    public static final HashMap<Integer, Integer> textColorMap;
    /**
     * Small background per grade, with keys 0 to 7.
     */
    public static final HashMap<Integer, Integer> bgSmallMap;
    /**
     * Large background per grade, with keys 0 to 7. Key 0 shares the drawable used by bgSmallMap.
     */
    public static final HashMap<Integer, Integer> bgMap;

    /**
     * Found in init after inflation. The null checks below guard uses before that.
     */
    public TScanTextView levelText;
    public ImageView bgPic;

    static {
        // Keys are post-incremented, and the last pair uses index without ++, so this table ends
        // at 7 with no entry for grade 0.
        int index = 1;
        Pair<Integer, Integer>[] tmp = new Pair[]{
                new Pair<>(index++, R.color.level_num_color_grade1),
                new Pair<>(index++, R.color.level_num_color_grade2), new Pair<>(index++, R.color.level_num_color_grade3),
                new Pair<>(index++, R.color.level_num_color_grade4), new Pair<>(index++, R.color.level_num_color_grade5),
                new Pair<>(index++, R.color.level_num_color_grade6), new Pair<>(index, R.color.level_num_color_grade7)
                };
        textColorMap = MapsKt.hashMapOf(tmp);

        // Both background tables restart at 0, so grade 0 has a background but no text colour.
        index = 0;
        tmp = new Pair[]{
                TuplesKt.to(index++, R.drawable.leve_num_bg_0),
                TuplesKt.to(index++,R.drawable.leve_num_bg_1_small),
                TuplesKt.to(index++,R.drawable.leve_num_bg_2_small),
                TuplesKt.to(index++,R.drawable.leve_num_bg_3_small),
                TuplesKt.to(index++,R.drawable.leve_num_bg_4_small),
                TuplesKt.to(index++,R.drawable.leve_num_bg_5_small),
                TuplesKt.to(index++,R.drawable.leve_num_bg_6_small),
                TuplesKt.to(index,R.drawable.leve_num_bg_7_small),
        };
        bgSmallMap = MapsKt.hashMapOf(tmp);

        index = 0;
        tmp = new Pair[]{
                TuplesKt.to(index++, R.drawable.leve_num_bg_0),
                TuplesKt.to(index++,R.drawable.leve_num_bg_1),
                TuplesKt.to(index++,R.drawable.leve_num_bg_2),
                TuplesKt.to(index++,R.drawable.leve_num_bg_3),
                TuplesKt.to(index++,R.drawable.leve_num_bg_4),
                TuplesKt.to(index++,R.drawable.leve_num_bg_5),
                TuplesKt.to(index++,R.drawable.leve_num_bg_6),
                TuplesKt.to(index,R.drawable.leve_num_bg_7)
        };
        bgMap = MapsKt.hashMapOf(tmp);
    }

    public LevelNumView(Context context) {
        super(context);
        init(getContext());
        setNormalStyle();
    }

    public LevelNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getContext());
        setNormalStyle();
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_level_num, this);
        levelText = (TScanTextView) findViewById(R.id.level_tv);
        bgPic = (ImageView) findViewById(R.id.bg_pic);
    }

    public final int getTextColor(Integer grade) {
        // A null grade is looked up as 0. Grade 0, or any grade outside 1 to 7, has no colour
        // entry and falls back to the grade-1 colour. For example, grade 9 gives
        // level_num_color_grade1.
        return ContextCompat.getColor(getContext(), (textColorMap.get(grade != null ? grade : 0) != null ? textColorMap.get(grade != null ? grade : 0) : R.color.level_num_color_grade1));
    }

    /**
     * Shows "Lv" plus the level on the small background. This method never sets the view VISIBLE,
     * so after it hides the view, the view stays hidden until setLevelBig or a style setter runs.
     */
    public void setLevel(Integer grade, Integer level) {
        if (levelText != null) {
            // Text and colour are set before the grade checks, so the grade-0 branch below has to
            // overwrite the text.
            levelText.setText("Lv" + level);
        }
        if (levelText != null) {
            levelText.setTextColor(getTextColor(grade));
        }
        if (grade != null) {
            // Grade 0 blanks the text with three spaces and shows the grade-0 background.
            if (grade == 0) {
                if (levelText != null) {
                    levelText.setText("   ");
                }
                if (bgPic != null) {
                    Integer bgRes = bgSmallMap.get(0);
                    bgPic.setImageResource(bgRes.intValue());
                }
                return;
            }
        }

        if (grade != null) {
            // Grades 1 to 7 use their own small background. The method returns early so the view
            // stays visible.
            if (bgSmallMap.containsKey(grade)) {
                if (bgPic != null) {
                    Integer bgRes = bgSmallMap.get(grade);
                    bgPic.setImageResource(bgRes);
                }
                return;
            }
        }

        // Reached for a null grade or any grade outside 0 to 7.
        setVisibility(View.GONE);
    }

    /**
     * Large variant that shows the bare level number without the "Lv" prefix. It reads
     * getLayoutParams directly, unlike the style setters, so the view must already have layout
     * params.
     */
    public void setLevelBig(Integer grade, Integer level) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ScreenUtils.dpToPx(24.0F);
        setLayoutParams(layoutParams);
        // Forced visible first so an earlier hide is undone. The lookups below may hide it again.
        setVisibility(View.VISIBLE);
        if (levelText != null) {
            levelText.setTextSize(9);
        }
        if (levelText != null) {
            levelText.setText(String.valueOf(level));
        }
        if (levelText != null) {
            levelText.setTextColor(getTextColor(grade));
        }
        if (grade != null) {
            if (grade == 0) {
                if (levelText != null) {
                    levelText.setText("   ");
                }
                if (levelText != null) {
                    Integer bgRes = bgMap.get(0);
                    // The large background goes on the text view, not bgPic, so bgPic keeps
                    // whatever it showed before.
                    levelText.setBackgroundResource(bgRes.intValue());
                }
                return;
            }
        }

        if (grade != null) {
            if (bgMap.containsKey(grade)) {
                if (levelText != null) {
                    Integer bgRes = bgMap.get(grade);
                    levelText.setBackgroundResource(bgRes);
                }
                return;
            }
        }

        setVisibility(View.GONE);
    }

    /**
     * Default style: 24dp tall, 9sp text, with 18dp left and 4dp top padding to place the text on
     * the background. It also makes the view visible again.
     */
    public void setNormalStyle() {
        ViewGroup.LayoutParams layoutParams = getCurrentLayoutParams();
        layoutParams.height = ScreenUtils.dpToPx(24.0F);
        setLayoutParams(layoutParams);
        setVisibility(View.VISIBLE);
        if (levelText != null) {
            levelText.setTextSize(9);
        }
        if (levelText != null) {
            levelText.setPadding(ScreenUtils.dpToPx(18.0F), ScreenUtils.dpToPx(4.0F), 0, 0);
        }
    }

    /**
     * Compact style: 21dp tall, 7sp text and 16dp left padding. Top padding stays at 4dp.
     */
    public void setSmallStyle() {
        ViewGroup.LayoutParams layoutParams = getCurrentLayoutParams();
        layoutParams.height = ScreenUtils.dpToPx(21.0F);
        setLayoutParams(layoutParams);
        setVisibility(View.VISIBLE);
        if (levelText != null) {
            levelText.setTextSize(7);
        }
        if (levelText != null) {
            levelText.setPadding(ScreenUtils.dpToPx(16.0F), ScreenUtils.dpToPx(4.0F), 0, 0);
        }
    }

    /**
     * Falls back to new wrap_content params when the view has none yet, as when the constructor
     * calls setNormalStyle before the view is added to a parent.
     */
    private ViewGroup.LayoutParams getCurrentLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        return layoutParams != null ? layoutParams : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Has no members, and its private constructor allows no instances from outside.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
