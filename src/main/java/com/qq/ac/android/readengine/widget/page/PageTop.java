/*
 * Draws one line of text in the reader's top area over the reader background colour, painting each
 * Word's character at that word's own x and y. The background is painted on every draw, but
 * characters appear only after setParams has supplied the paint, the text and the line.
 */
package com.qq.ac.android.readengine.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.qq.ac.android.readengine.kernel.ReadConfigManager;

public class PageTop extends View {
    public PageLine pageLine;
    public String text;
    public TextPaint textPaint;

    public PageTop(Context context) {
        this(context, null);
    }

    public PageTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(ReadConfigManager.getInstance().getBackgroundColor());

        if (textPaint == null || text == null || pageLine == null) {
            return;
        }
        for (int i = 0; i < pageLine.words.size(); i++) {
            Word word = pageLine.words.get(i);
            // Each Word picks a single char of text by index; an index beyond the text length
            // throws.
            canvas.drawText(String.valueOf(text.charAt(word.index)), word.x, word.y, textPaint);
        }
    }

    public void setParams(TextPaint textPaint, String text, PageLine pageLine) {
        this.textPaint =textPaint;
        this.text = text;
        this.pageLine = pageLine;
    }
}
