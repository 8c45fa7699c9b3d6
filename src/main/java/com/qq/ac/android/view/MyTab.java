/*
 * A RelativeLayout that inflates view_tab_layout into itself in each of its three constructors and
 * then looks up the line image and title text views into local variables.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class MyTab extends RelativeLayout{

	public MyTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With attachToRoot true, the inflated views become children of this layout, which is why
		// the findViewById calls that follow can find them.
		LayoutInflater.from(context).inflate(R.layout.view_tab_layout, this, true);
		ThemeImageView tabLine = (ThemeImageView) findViewById(R.id.tab_line2);
        ThemeTextView tabTitle = (ThemeTextView) findViewById(R.id.tab_title);
	}

	public MyTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_tab_layout, this, true);
		ThemeImageView tabLine = (ThemeImageView) findViewById(R.id.tab_line2);
        ThemeTextView tabTitle = (ThemeTextView) findViewById(R.id.tab_title);
	}

	public MyTab(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_tab_layout, this, true);
		ThemeImageView tabLine = (ThemeImageView) findViewById(R.id.tab_line2);
        ThemeTextView tabTitle = (ThemeTextView) findViewById(R.id.tab_title);
	}

}
