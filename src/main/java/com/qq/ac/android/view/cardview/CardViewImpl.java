/*
 * Sets out the card behaviour used through a CardViewDelegate: creating the background, reading
 * and setting radius, elevation, shadow size and colour, and keeping padding in step. Every method
 * except initStatic takes the delegate, so one implementation can serve many cards.
 */
package com.qq.ac.android.view.cardview;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.Nullable;

public interface CardViewImpl {
    /**
     * Takes no card; in CardViewBaseImpl and CardViewApi17Impl it installs the static
     * corner-drawing helper.
     */
    void initStatic();

    void updatePadding(CardViewDelegate cardView);

    void setRadius(CardViewDelegate cardView, float radius);

    void setShadowSize(CardViewDelegate cardView, float shadowSize);

    void setElevation(CardViewDelegate cardView, float elevation);

    void onAttach(CardViewDelegate cardView);

    float getMaxElevation(CardViewDelegate cardView);

    float getMinWidth(CardViewDelegate cardView);

    float getMinHeight(CardViewDelegate cardView);

    float getRadius(CardViewDelegate cardView);

    void setBackgroundColor(CardViewDelegate cardView, @Nullable ColorStateList color);

    ColorStateList getBackgroundColor(CardViewDelegate cardView);

    float getElevation(CardViewDelegate cardView);

    void applyPreventCornerOverlap(CardViewDelegate cardView);

    /**
     * Only top user padding is passed here, while createBackgroundWithPadding also takes left and
     * right padding as whole numbers.
     */
    void createBackground(CardViewDelegate cardView, Context context, @Nullable ColorStateList color, float radius, float elevation, float maxElevation, float userPaddingTop);

    void createBackgroundWithPadding(CardViewDelegate cardView, Context context, @Nullable ColorStateList backgroundColor, float radius, float elevation, float maxElevation, int userPaddingLeft, int userPaddingRight, float userPaddingTop);
}
