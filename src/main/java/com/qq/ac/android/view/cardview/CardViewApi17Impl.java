/*
 * Replaces the base class's corner-drawing helper with one that paints the whole rounded rectangle
 * in a single Canvas.drawRoundRect call; every other behaviour comes from CardViewBaseImpl.
 */
package com.qq.ac.android.view.cardview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class CardViewApi17Impl extends CardViewBaseImpl {

    @Override
    public void initStatic() {
        RoundRectDrawableWithShadow.Companion.setRoundRectHelper((new RoundRectDrawableWithShadow.RoundRectHelper() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        }));
    }

}
