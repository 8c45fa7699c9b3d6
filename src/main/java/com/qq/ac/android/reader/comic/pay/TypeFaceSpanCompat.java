package com.qq.ac.android.reader.comic.pay;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that puts one Typeface on the paint for both drawing and measuring, so measured text width
 * matches the drawn glyphs.
 */
public final class TypeFaceSpanCompat extends MetricAffectingSpan {
    public final Typeface typeface;

    public TypeFaceSpanCompat(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint p) {
        // A null paint is ignored when drawing.
        if (p != null) {
            p.setTypeface(typeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
    }
}
