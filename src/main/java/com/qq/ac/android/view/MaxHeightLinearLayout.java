/*
 * Vertical LinearLayout whose height is capped at maxHeight. The cap is computed once at
 * construction as the screen height minus a dimension from the MaxHeightLayout attributes, and
 * setMaxHeight can replace it. onMeasure clamps the parent's height spec to the cap and records
 * whether the result reached it. It tells an OnMeasureChangedListener when that state flips, and
 * remeasure repeats the last stored specs.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeLinearLayout;

/**
 * Description:限制自身最大高度
 */
public class MaxHeightLinearLayout extends ThemeLinearLayout {
    /**
     * Integer.MAX_VALUE means no cap. It stays that way when no attribute set is given or the
     * reduce dimension is zero.
     */
    public int maxHeight = Integer.MAX_VALUE;
    /**
     * Cap computed from attributes, kept unchanged by setMaxHeight so callers can restore it. It
     * is 0 when no cap was computed.
     */
    public int originalMaxHeight = 0;
    public int heightMeasureSpec;
    public int lastWidthSpec;
    /**
     * True when the last measured height reached or passed maxHeight.
     */
    public boolean atMaxHeight;
    public MaxHeightLinearLayout.OnMeasureChangedListener
            measureChangedListener;

    public MaxHeightLinearLayout(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public MaxHeightLinearLayout(Context context) {
        super(context);
        this.initAttributes(context, (AttributeSet) null);
    }

    /**
     * Adds the notch height, and the visible navigation bar height when a bar exists, to
     * ScreenUtils' real screen height. Both additions need an Activity context; any other context
     * yields the ScreenUtils value alone.
     */
    public static int getScreenHeight(Context context) {
        int notchHeight = 0;
        int navigationBarHeight = 0;
        if (context instanceof Activity) {
            notchHeight = BarUtils.getNotchHeight((Activity) context);
            FullScreenUtil.Companion fullScreenUtil = FullScreenUtil.Companion;
            if(fullScreenUtil.hasNavigationBar((Activity) context)){
                navigationBarHeight = fullScreenUtil.getNavigationBarHeightIfVisible(context);
            }
        }
        int screenHeight = ScreenUtils.getRealScreenHeight() + notchHeight + navigationBarHeight;
        LogUtil.infoWithTag("MaxHeightLinearLayout","getScreenHeight: screenHeight=" + ScreenUtils.getRealScreenHeight() + " notchHeight=" + notchHeight + " navigationBarHeight=" +
                navigationBarHeight + " " + screenHeight);
        return screenHeight;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getRealScreenHeight(Context context) {
        // Display.getRealSize reports the full display height without subtracting system bars.
        // Only a null display falls back to getScreenHeight.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display != null) {
            Point point = new Point();
            display.getRealSize(point);
            return point.y;
        }
        return getScreenHeight(context);
    }

    public final void initAttributes(Context context, AttributeSet
            attrs) {
        // Orientation is forced to vertical after the super constructor, overriding any
        // orientation set in XML.
        this.setOrientation(LinearLayout.VERTICAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLayout);
            // Index 0 of the MaxHeightLayout styleable is the amount subtracted from the screen
            // height. It defaults to 0, which leaves the cap off.
            float reduceHeight = a.getDimension(0, 0);
            if (reduceHeight != 0) {
                int totalScreenHeight;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    totalScreenHeight = getRealScreenHeight(context);
                } else {
                    totalScreenHeight = getScreenHeight(context);
                }
                LogUtil.infoWithTag("MaxHeightLinearLayout", "init: totalScreenHeight=" + totalScreenHeight);
                // Example: a 2400 px screen with a 400 px reduce dimension gives maxHeight and
                // originalMaxHeight of 2000.
                this.originalMaxHeight =
                        this.maxHeight = (int)(totalScreenHeight - reduceHeight);
            }

            a.recycle();
        }

    }

    public boolean isAtMaxHeight() {
        return this.atMaxHeight;
    }

    /**
     * Measures again with the stored specs, for example after setMaxHeight. The stored height spec
     * is already capped, so a lower maxHeight takes effect here while a higher one stays limited
     * by the old cap. Before any measure pass both specs are 0 (UNSPECIFIED), which onMeasure
     * turns into AT_MOST maxHeight.
     */
    public void remeasure() {
        this.measure(this.lastWidthSpec, this.heightMeasureSpec);
    }

    public int getOriginalMaxHeight() {
        return this.originalMaxHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int
            heightMeasureSpec) {
        this.lastWidthSpec = widthMeasureSpec;
        // The parent's height spec is capped at maxHeight; an unspecified parent gets AT_MOST
        // maxHeight. The spec is stored so remeasure can repeat it.
        int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (parentHeightMode == MeasureSpec.UNSPECIFIED) {
            this.heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxHeight,
                    MeasureSpec.AT_MOST);
        } else {
            // Example: with maxHeight 2000, a parent spec of EXACTLY 2400 becomes EXACTLY 2000,
            // while AT_MOST 1500 stays AT_MOST 1500.
            this.heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(parentHeight, this.maxHeight), parentHeightMode);
        }
        super.onMeasure(this.lastWidthSpec, this.heightMeasureSpec);
        // Previous state, kept to detect a flip.
        boolean atMax = this.atMaxHeight;
        if (this.getMeasuredHeight() >= this.maxHeight) {
            this.atMaxHeight = true;
        } else {
            this.atMaxHeight = false;
        }

        // Fires only when atMaxHeight changes, in either direction, and always passes true. The
        // listener must call isAtMaxHeight to learn the new state.
        if (atMax != this.atMaxHeight && this.measureChangedListener != null) {
            this.measureChangedListener.onMeasureChanged(true);
        }

    }

    /**
     * Takes effect at the next measure pass, such as remeasure. originalMaxHeight is left as it
     * was.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMeasureChangedListener(MaxHeightLinearLayout.OnMeasureChangedListener
                                                  measureChangedListener) {
        this.measureChangedListener = measureChangedListener;
    }

    public interface OnMeasureChangedListener {
        void onMeasureChanged(boolean changed);
    }
}
