/*
 * Wraps a title label and a SeekBar inflated from a settings layout, with setters that forward
 * straight to those two views. The view keeps no state of its own; range, progress and change
 * events all live in the SeekBar.
 */
package com.qq.ac.android.reader.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingsSeekBarView extends ConstraintLayout {

    public final TextView titleView;
    public final SeekBar seekBar;

    public SettingsSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_settings_seek_bar_view, this);
        View findViewById = findViewById(R.id.tv_title);
        this.titleView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.seek_bar);
        this.seekBar = (SeekBar) findViewById2;
    }

    /**
     * Same default-argument bridge as the other views here: bit 2 nulls attrs and bit 4 zeroes
     * defStyleAttr.
     */
    public SettingsSeekBarView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SettingsSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public SettingsSeekBarView(Context context) {
        this(context, null, 0, 6, null);
    }


    public final void setMax(int max) {
        seekBar.setMax(max);
    }

    public final void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * ProgressBar clamps progress to its range, so set the maximum before the progress. If the
     * layout sets no max, the default is 100, and setProgress(150) stores 100.
     */
    public final void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }
}
