/*
 * A themed text view that takes its size from TextUtil's T11 value in both constructors and falls
 * back to text type 5 when no type has been set.
 */
package com.qq.ac.android.view.uistandard.text;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.ac.android.readengine.utils.TextUtil;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class T11TextView extends ThemeTextView {

    public T11TextView(Context context) {
        super(context);

        applyTextSize();
    }

    public T11TextView(Context context, AttributeSet attr) {
        super(context, attr);

        applyTextSize();
    }

    /**
     * Final, so subclasses of this non-final class cannot change what the constructors run; a
     * textType already set to anything other than 0 is kept.
     */
    public final void applyTextSize() {
        int textSize = TextUtil.getT11TextSize();
        setTextSize(textSize);

        if (this.textType == 0) {
            this.setTextType(5);
        }
    }
}
