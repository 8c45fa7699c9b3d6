/*
 * Builds a bottom panel of four labelled seek bars in code. A user's drag goes through the bar's
 * listener to apply(), which maps the progress onto a DanmuManager call; showing the panel works
 * the other way, reading the current settings back into the bars. Tapping outside the rows hides
 * the panel, and nothing is applied while no manager is set.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.danmu.DanmuManager;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;

/**
 * The danmu settings panel of the reading menu: opacity, text size (levels 1 to 5), speed (levels
 * 1 to 5) and the number of tracks, each a seek bar that writes through the DanmuManager.
 */
public class ReadingMenuDanmuSetView extends BaseMenuView {
    public DanmuManager manager;
    public IReadingMenuListener listener;
    private final SeekBar alphaBar;
    private final SeekBar sizeBar;
    private final SeekBar speedBar;
    private final SeekBar trajectoryBar;

    public ReadingMenuDanmuSetView(Context context) {
        this(context, null);
    }

    public ReadingMenuDanmuSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.parseColor("#E6000000"));
        int padding = ScreenUtils.dpToPx(16f);
        rows.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(rows, params);
        alphaBar = addRow(rows, "不透明度", 100);
        sizeBar = addRow(rows, "字号", 4);
        speedBar = addRow(rows, "速度", 4);
        // The track count runs from 1 to the config's max height, so the bar counts from 0 to one
        // less.
        trajectoryBar = addRow(rows, "弹幕行数", new DanmuManager.Config().getMaxHeight() - 1);
        // Taps on this view outside the rows close the panel; the empty listener on the rows
        // consumes taps there so they don't close it.
        setOnClickListener(v -> setVisibiltyWithAnimation(GONE));
        rows.setOnClickListener(v -> { });
        setVisibility(GONE);
    }

    private SeekBar addRow(LinearLayout rows, String title, int max) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(getContext());
        label.setText(title);
        label.setTextColor(Color.WHITE);
        // A fixed label width lines the bars up; each bar takes the rest of its row.
        row.addView(label, new LinearLayout.LayoutParams(ScreenUtils.dpToPx(72f), LayoutParams.WRAP_CONTENT));
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags apply, so the setProgress calls made when the panel shows do not
                // write values back to the manager.
                if (fromUser) {
                    apply(seekBar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rows.addView(row);
        return bar;
    }

    private void apply(SeekBar bar, int progress) {
        if (manager == null) {
            return;
        }
        if (bar == alphaBar) {
            // Progress 0 to 100 maps onto 0 to 1, so 80 becomes 0.8.
            manager.setDanmuAlpha(progress / 100f);
        } else if (bar == sizeBar) {
            // Five levels, 0 to 4; progress 2, like any unlisted value, falls to standard.
            switch (progress) {
                case 0: manager.setDanmuSizeSmall(); break;
                case 1: manager.setDanmuSizeSmaller(); break;
                case 3: manager.setDanmuSizeLarger(); break;
                case 4: manager.setDanmuSizeLarge(); break;
                default: manager.setDanmuSizeStandard(); break;
            }
        } else if (bar == speedBar) {
            // Speed uses the same five levels, with 2 and any unlisted value falling to normal.
            switch (progress) {
                case 0: manager.setDanmuSpeedSlowest(); break;
                case 1: manager.setDanmuSpeedSlow(); break;
                case 3: manager.setDanmuSpeedFast(); break;
                case 4: manager.setDanmuSpeedFastest(); break;
                default: manager.setDanmuSpeedNormal(); break;
            }
        } else if (bar == trajectoryBar) {
            // The track count is one more than the progress, so 0 gives one track.
            manager.setTrajectoryMode(progress + 1);
        }
    }

    public void setManager(DanmuManager manager) {
        this.manager = manager;
    }

    public void setReadingMenuListener(IReadingMenuListener listener) {
        this.listener = listener;
    }

    /** Shows the panel with the stored settings, or hides it. */
    public void setVisibiltyWithAnimation(int visibility) {
        if (visibility == VISIBLE && manager != null) {
            // The cast truncates, so an alpha of 0.555 shows as 55.
            alphaBar.setProgress((int) (manager.getDanmuAlpha() * 100));
            // Stored levels 1 to 5 become progress 0 to 4, and out-of-range values are clamped: 3
            // gives 2, 0 gives 0 and 9 gives 4.
            sizeBar.setProgress(Math.max(0, Math.min(4, SharedPreferencesUtil.getComicDanmuSize() - 1)));
            speedBar.setProgress(Math.max(0, Math.min(4, SharedPreferencesUtil.getComicDanmuSpeed() - 1)));
            // Only the lower end is clamped here; SeekBar caps a mode above its max.
            trajectoryBar.setProgress(Math.max(0, manager.getTrajectoryMode() - 1));
        }
        setVisibility(visibility);
    }
}
