/*
 * A theme edit view that, while selectionLocked is set, stops the cursor from moving in front of
 * lockedIndex.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.ac.android.view.themeview.ThemeEditView;

public class SuperTagEditText extends ThemeEditView {

	public boolean selectionLocked = false;// default enable selection.
	public int lockedIndex = 0;

	public SuperTagEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SuperTagEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperTagEditText(Context context) {
		super(context);
	}

	// Keeps the cursor from moving in front of the locked prefix.
	@Override
	public void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		if (selectionLocked) {
			// Applies only when the text is at least lockedIndex long. For example, with
			// lockedIndex 3, a tap at position 1 moves the cursor to 3, collapsing any selection.
			if (length() >= lockedIndex && selStart < lockedIndex)
				setSelection(lockedIndex);
		}
	}

}
