/*
 * A final themed text view, built only from layout attributes, that applies TextUtil's T20 size,
 * resets the typeface to normal style and falls back to text type 3.
 */
package com.qq.ac.android.view.uistandard.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.qq.ac.android.readengine.utils.TextUtil;
import com.qq.ac.android.view.themeview.ThemeTextView;

public final class T20TextView extends ThemeTextView {
    public T20TextView(Context context, AttributeSet attr) {
        super(context, attr);

        applyTextSize();
    }

    public final void applyTextSize() {
        int textSize = TextUtil.getT20TextSize();
        setTextSize(textSize);
        // Runs after super construction, so a typeface style set earlier is replaced by normal
        // style.
        setTypeface(null, Typeface.NORMAL);

        if (this.textType == 0) {
            this.setTextType(3);
        }
    }

}
