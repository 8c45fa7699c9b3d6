/*
 * Frame that the auto-play manager plays video into. It inflates a play icon and a player
 * container, hands the container out through getPlayerFrame, and hides the icon in show and
 * restores it in hide. isPlayerShowing reads both visibilities; DailyListItemView uses it to
 * decide whether a tap starts playback or opens the content.
 */
package com.qq.ac.android.view.uistandard.covergrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.autoplay.IAutoPlayFrame;

public final class DailyTYPlayerFrame extends RelativeLayout implements IAutoPlayFrame {
	public View mPlayIcon;
	public FrameLayout mPlayerFrame;

	public final void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.daily_typlayer_frame, this);
		this.mPlayIcon = findViewById(R.id.play_icon);
		this.mPlayerFrame = findViewById(R.id.player_container);
	}

	@Override
	public void show() {
		mPlayIcon.setVisibility(GONE);
	}

	@Override
	public void hide() {
		mPlayIcon.setVisibility(VISIBLE);
	}

	/**
	 * True only when the icon is gone and the container is visible. Either one alone gives false.
	 */
	public final boolean isPlayerShowing() {
		if (mPlayIcon.getVisibility() == GONE) {
			if (mPlayerFrame.getVisibility() == VISIBLE) {
				return true;
			}
		}
		return false;
	}

	public DailyTYPlayerFrame(Context context) {
		super(context);
		initViews();
	}

	public DailyTYPlayerFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public DailyTYPlayerFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public final View getMPlayIcon() {
		return mPlayIcon;
	}

	public final FrameLayout getMPlayerFrame() {
		return mPlayerFrame;
	}

	@Override
	public FrameLayout getPlayerFrame() {
		return mPlayerFrame;
	}

	/**
	 * The setters only swap the stored references. show, hide and isPlayerShowing then act on the
	 * new views, which this class does not add to the layout.
	 */
	public final void setMPlayIcon(View playIcon) {
		this.mPlayIcon = playIcon;
	}

	public final void setMPlayerFrame(FrameLayout playerFrame) {
		this.mPlayerFrame = playerFrame;
	}
}
