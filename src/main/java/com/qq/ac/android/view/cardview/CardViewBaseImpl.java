/*
 * Runs a card view by storing all of its state in a RoundRectDrawableWithShadow installed as the
 * view's background. Every getter and setter fetches that drawable through getShadowDrawable.
 * Changes to corner radius, shadow size or corner overlap then call updatePadding, which copies
 * the drawable's shadow padding and minimum size back to the view. createBackground or
 * createBackgroundWithPadding must therefore run before any other per-card call. initStatic
 * installs a static helper that builds rounded rectangles from four quarter arcs and three
 * rectangles.
 */
package com.qq.ac.android.view.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Nullable;

public class CardViewBaseImpl implements CardViewImpl {
    /**
     * Scratch rectangle reused by the corner helper on every draw; it is reset before each use.
     */
    public final RectF cornerBounds = new RectF();

    public static RectF getCornerBounds(CardViewBaseImpl impl) {
        return impl.cornerBounds;
    }

    @Override
    public void initStatic() {
        // The helper is stored statically but captures this instance, so every card drawn through
        // it shares this object's cornerBounds.
        RoundRectDrawableWithShadow.Companion.setRoundRectHelper((new RoundRectDrawableWithShadow.RoundRectHelper() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                float innerBounds = 2.0F * cornerRadius;
                // The extra unit pulls the arc centres one unit closer together. Example: bounds
                // 100 by 50 with radius 8 give innerWidth 100 - 16 - 1 = 83 and innerHeight 50 -
                // 16 - 1 = 33.
                float innerWidth = bounds.width() - innerBounds - (float)1;
                float innerHeight = bounds.height() - innerBounds - (float)1;
                // Below radius 1 no arcs or strips are drawn, and only the middle rectangle is
                // painted.
                if (cornerRadius >= (float)1) {
                    // 依次旋转画出四个圆角，再补齐上下两条边
                    float roundBounds = cornerRadius + 0.5F;
                    RectF corner = CardViewBaseImpl.getCornerBounds(CardViewBaseImpl.this);
                    float negativeRoundBounds = -roundBounds;
                    // A square of half-size radius + 0.5 centred on the origin, so each drawArc
                    // paints the quarter from 180 to 270 degrees around the current corner centre.
                    corner.set(negativeRoundBounds, negativeRoundBounds, roundBounds, roundBounds);

                    int saved = canvas.save();
                    // Example with radius 8: roundBounds 8.5 puts the first centre at (8.5, 8.5),
                    // the top-left corner.
                    canvas.translate(bounds.left + roundBounds, bounds.top + roundBounds);
                    canvas.drawArc(CardViewBaseImpl.getCornerBounds(CardViewBaseImpl.this), 180.0F, 90.0F, true, paint);
                    canvas.translate(innerWidth, 0.0F);
                    // Each translate runs along the rotated x axis and each rotate turns the next
                    // quarter outward. For the 100 by 50 example the centres go to (91.5, 8.5),
                    // then (91.5, 41.5), then (8.5, 41.5).
                    canvas.rotate(90.0F);
                    canvas.drawArc(CardViewBaseImpl.getCornerBounds(CardViewBaseImpl.this), 180.0F, 90.0F, true, paint);
                    canvas.translate(innerHeight, 0.0F);
                    canvas.rotate(90.0F);
                    canvas.drawArc(CardViewBaseImpl.getCornerBounds(CardViewBaseImpl.this), 180.0F, 90.0F, true, paint);
                    canvas.translate(innerWidth, 0.0F);
                    canvas.rotate(90.0F);
                    canvas.drawArc(CardViewBaseImpl.getCornerBounds(CardViewBaseImpl.this), 180.0F, 90.0F, true, paint);
                    // Undoes the translations and rotations before the straight edges are drawn in
                    // plain coordinates.
                    canvas.restoreToCount(saved);
                    // Top strip between the corners, reaching one unit into each corner column; in
                    // the example it spans x 7.5 to 92.5 and y 0 to 8.5.
                    canvas.drawRect(
                        bounds.left + roundBounds - (float)1,
                        bounds.top,
                        bounds.right - roundBounds + (float)1,
                        bounds.top + roundBounds,
                        paint
                    );
                    // Bottom strip with the same overlap; in the example it spans y 41.5 to 50.
                    canvas.drawRect(
                        bounds.left + roundBounds - (float)1,
                            bounds.bottom - roundBounds,
                        bounds.right - roundBounds + (float)1,
                        bounds.bottom,
                        paint
                    );
                }

                // Middle band across the full width, drawn for every radius; in the example it
                // spans y 8 to 42, which meets both strips.
                canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right, bounds.bottom - cornerRadius, paint);
            }
        }));
    }

    /**
     * Recomputes padding from the installed drawable, so the background must be set before this
     * runs.
     */
    @Override
    public void updatePadding(CardViewDelegate cardView) {
        Rect shadowPadding = new Rect();
        this.getShadowDrawable(cardView).getShadowPadding(shadowPadding);
        // Minimum sizes are rounded up, so 20.3 becomes 21 and the card is never smaller than its
        // shadow needs.
        cardView.setMinWidthHeightInternal((int)Math.ceil((double)this.getMinWidth(cardView)), (int)Math.ceil((double)this.getMinHeight(cardView)));
        cardView.setShadowPadding(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
    }

    @Override
    public void setRadius(CardViewDelegate cardView, float radius) {
        this.getShadowDrawable(cardView).setCornerRadius(radius);
        this.updatePadding(cardView);
    }

    @Override
    public void setShadowSize(CardViewDelegate cardView, float shadowSize) {
        this.getShadowDrawable(cardView).setShadowSize(shadowSize);
        this.updatePadding(cardView);
    }

    @Override
    public void setElevation(CardViewDelegate cardView, float elevation) {
        // Only the elevation value changes here; padding and minimum size keep their current
        // values.
        this.getShadowDrawable(cardView).setShadowElevation(elevation);
    }

    @Override
    public void onAttach(CardViewDelegate cardView) {

    }

    @Override
    public float getMaxElevation(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getMaxShadowElevation();
    }

    @Override
    public void applyPreventCornerOverlap(CardViewDelegate cardView) {
        this.getShadowDrawable(cardView).setPreventCornerOverlap(cardView.getPreventCornerOverlap());
        this.updatePadding(cardView);
    }

    @Override
    public void createBackgroundWithPadding(CardViewDelegate cardView, Context context, @Nullable ColorStateList backgroundColor, float radius, float elevation, float maxElevation, int userPaddingLeft, int userPaddingRight, float userPaddingTop) {
        RoundRectDrawableWithShadow background = this.createRoundRectDrawableWithPadding(context, backgroundColor, radius, elevation, maxElevation, userPaddingLeft, userPaddingRight, userPaddingTop);
        // The overlap setting is copied from the view before installation, and setCardBackground
        // must come before updatePadding because updatePadding reads the installed background.
        background.setPreventCornerOverlap(cardView.getPreventCornerOverlap());
        cardView.setCardBackground(background);
        this.updatePadding(cardView);
    }

    @Override
    public float getMinWidth(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getMinWidth();
    }

    @Override
    public float getMinHeight(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getMinHeight();
    }

    @Override
    public float getRadius(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getCornerRadius();
    }

    @Override
    public void setBackgroundColor(CardViewDelegate cardView, @Nullable ColorStateList color) {
        this.getShadowDrawable(cardView).setColor(color);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getColor();
    }

    @Override
    public float getElevation(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getShadowElevation();
    }

    @Override
    public void createBackground(CardViewDelegate cardView, Context context, @Nullable ColorStateList color, float radius, float elevation, float maxElevation, float userPaddingTop) {
        RoundRectDrawableWithShadow background = this.createRoundRectDrawable(context, color, radius, elevation, maxElevation, userPaddingTop);
        background.setPreventCornerOverlap(cardView.getPreventCornerOverlap());
        cardView.setCardBackground(background);
        this.updatePadding(cardView);
    }

    public final RoundRectDrawableWithShadow createRoundRectDrawable(Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation, float userPaddingTop) {
        return new RoundRectDrawableWithShadow(context.getResources(), backgroundColor, radius, elevation, maxElevation, userPaddingTop);
    }

    public final RoundRectDrawableWithShadow createRoundRectDrawableWithPadding(Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation, int userPaddingLeft, int userPaddingRight, float userPaddingTop) {
        return new RoundRectDrawableWithShadow(context.getResources(), backgroundColor, radius, elevation, maxElevation, userPaddingLeft, userPaddingRight, userPaddingTop);
    }

    public final RoundRectDrawableWithShadow getShadowDrawable(CardViewDelegate cardView) {
        // A null background makes the caller's next method call throw NullPointerException, and
        // any other drawable type throws ClassCastException.
        return (RoundRectDrawableWithShadow) cardView.getCardBackground();
    }
}
