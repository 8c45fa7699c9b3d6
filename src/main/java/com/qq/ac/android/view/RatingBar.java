/*
 * Draws five stars from one shared path: each is drawn once as a dim track, then again in the fill
 * colour, clipped to the part the rating covers. setRating clamps and redraws.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars filled up to the rating (0 to 5, halves and other fractions shown in part), for a
 * comic's score.
 */
public class RatingBar extends View {
    private static final int STARS = 5;
    private float rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        // Out-of-range values are clamped: 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The star size fits both dimensions: a 200×30 view gives min(30, 40) = 30.
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        buildStar(size / 2);
        for (int i = 0; i < STARS; i++) {
            int save = canvas.save();
            // Each star is centred size/2 from the left of its fifth, so with a width of 200 and a
            // size of 30 the centres fall at 15, 55, 95, 135 and 175.
            canvas.translate(i * getWidth() / (float) STARS + size / 2, getHeight() / 2f);
            paint.setColor(0x33FFFFFF);
            canvas.drawPath(star, paint);
            // A rating of 3.5 fills stars 0 to 2 fully, fills star 3 halfway from the left and
            // leaves star 4 empty.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.clipRect(-size / 2, -size / 2, -size / 2 + size * fill, size / 2);
                paint.setColor(0xFFFFC440);
                canvas.drawPath(star, paint);
            }
            canvas.restoreToCount(save);
        }
    }

    private void buildStar(float radius) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            // Ten points 36° apart, starting straight up, alternate between the outer and inner
            // radius.
            float r = i % 2 == 0 ? radius : radius * 0.45f;
            float x = (float) (r * Math.cos(angle)), y = (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
