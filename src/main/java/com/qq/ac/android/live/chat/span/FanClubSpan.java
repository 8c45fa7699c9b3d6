/*
 * Draws a fan club badge inline in text: a rounded box with the club name, plus a level icon at
 * its right end that shows a number. getSize must run before draw. It sets a 10sp text size on the
 * paint, measures clubName into textBounds and sizes background, and draw reuses all three. The
 * box is filled white, then tinted with color at a per-level alpha. The name is drawn in white and
 * the number in color, centred on the icon, which comes from fanClubIcons or falls back to
 * icon_fan_club_4. Names shorter than two characters are padded with spaces.
 */
package com.qq.ac.android.live.chat.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import com.qq.ac.android.live.chat.ChatConstant;
import com.qq.ac.android.live.chat.R;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FanClubSpan extends ReplacementSpan {
    public float textWidth;
    public String clubName;
    public final int color;
    public final int level;
    public final int number;
    public final Context context;
    public final RectF background;

    public final Paint backgroundPaint;
    public final float textSize;
    public final Rect textBounds;
    public final Rect numberBounds;

    static {
        new Companion(null);
    }

    /**
     * Adds 0.5 as a rounding bias but returns a float without truncating; at density 3, 14.5dp
     * gives 44.0.
     */
    public final float floatDpToPx(float dps) {
        Resources resources = this.context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        return dps * resources.getDisplayMetrics().density + 0.5F;
    }

    public final float intDpToPx(int dps) {
        float dp = (float)dps;
        Resources resources = this.context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        return dp * resources.getDisplayMetrics().density + 0.5F;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");

        canvas.save();
        canvas.translate(x, 0.0F);
        paint.setColor(-1);
        // White is painted first and the translucent colour over it, so the badge shows the tint
        // over white rather than over the content behind it.
        canvas.drawRoundRect(new RectF(this.background), this.intDpToPx(2), this.intDpToPx(2), paint);
        canvas.drawRoundRect(new RectF(this.background), this.intDpToPx(2), this.intDpToPx(2), this.backgroundPaint);
        paint.setAntiAlias(true);
        // Since background width is textWidth plus the same 14.5dp, innerWidth equals the measured
        // advance; margin is the advance minus the ink width, and half of it goes on the left.
        float innerWidth = this.background.width() - this.floatDpToPx(14.5F);
        float margin = innerWidth - this.textBounds.width();
        // Centres the name within the 14dp box: the baseline is the glyph height above bottom,
        // plus the 3dp top offset, plus half the spare height. At density 2 with a 20px-tall name,
        // that spare half is (28.5 − 20) / 2 = 4.25.
        float nameYOfs = (this.intDpToPx(14) - (float)this.textBounds.height()) / (float)2;
        float nameY = this.textBounds.height() - this.textBounds.bottom + this.background.top + nameYOfs;
        canvas.drawText(this.clubName, this.background.left + this.intDpToPx(2) + margin / (float)2, nameY, paint);
        Map<Integer, Integer> icons = ChatConstant.instance.getFanClubIcons();
        Integer icon = icons.get(this.level);
        int iconRes = icon != null ? (int)icon : R.drawable.icon_fan_club_4;

        Drawable drawable = this.context.getResources().getDrawable(iconRes);
        // The 20dp icon starts 10.5dp left of the box's right edge, so it overhangs by 9.5dp,
        // which matches the extra width getSize reports.
        int icX = (int)(this.background.right + this.floatDpToPx(-10.5F));
        drawable.setBounds(icX, 0, icX + (int)this.intDpToPx(20), (int)this.intDpToPx(20));
        drawable.draw(canvas);
        paint.setColor(this.color);
        paint.setTypeface(Typeface.DEFAULT);
        paint.getTextBounds(String.valueOf(this.number), 0, String.valueOf(this.number).length(), this.numberBounds);
        float numWidth = paint.measureText(String.valueOf(this.number));
        // Centres the number horizontally in the 20dp icon; its baseline sits one glyph height
        // below 5dp from the top.
        float numXOfs = (this.intDpToPx(20) - numWidth) / (float)2;
        float numX = (float)icX + numXOfs;
        float numHeight = (float)this.numberBounds.height() - (float)this.numberBounds.bottom;
        float numY = numHeight + this.intDpToPx(5);
        canvas.drawText(String.valueOf(this.number), numX, numY, paint);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        // Text size is set here on the shared paint, and draw relies on it still being set for
        // both the name and the number.
        paint.setTextSize(this.textSize);
        String name = this.clubName;
        paint.getTextBounds(name, 0, name.length(), this.textBounds);
        this.textWidth = paint.measureText(this.clubName);
        // The box is the measured width plus 14.5dp wide and 14dp tall, shifted down 3dp; fm is
        // left untouched, so the line height does not change.
        this.background.set(0.0F, 0.0F, this.textWidth + this.floatDpToPx(14.5F), this.intDpToPx(14));
        this.background.offset(0.0F, this.intDpToPx(3));
        // Reports the box width plus 9.5dp for the icon overhang, about textWidth + 24dp in total.
        return (int)(this.background.width() + this.floatDpToPx(9.5F));
    }

    public FanClubSpan(Context context, String clubName, int color, int level, int number) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(clubName, "clubName");

        this.context = context;
        this.clubName = clubName;
        this.color = color;
        this.level = level;
        this.number = number;
        this.background = new RectF();
        this.textBounds = new Rect();
        this.numberBounds = new Rect();
        Resources resources = this.context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        // Unit 2 is COMPLEX_UNIT_SP, giving 10sp in pixels.
        this.textSize = TypedValue.applyDimension(2, 10, resources.getDisplayMetrics());
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(this.color);
        Map<Integer, Float> alphas = ChatConstant.instance.getLevelAlphas();
        Float alpha = alphas.get(this.level);
        // A level missing from levelAlphas gets full opacity 255; level 3 gives 0.75 × 255 = 191.
        this.backgroundPaint.setAlpha((int)((alpha != null ? (float)alpha : 1.0F) * (float)255));
        // A single-character name becomes three characters, which widens the box.
        if (this.clubName.length() < 2) {
            this.clubName = " " + this.clubName + " ";
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
