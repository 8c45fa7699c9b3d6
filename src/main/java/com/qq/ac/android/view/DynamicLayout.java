/*
 * A FrameLayout that places its visible children in rows from left to right and wraps to a new row
 * when a row runs out of width. onMeasure adds up child sizes plus margins to size the layout
 * whenever a dimension is not EXACTLY. onLayout rebuilds rows and rowHeights, then places each
 * child at its row's running left offset and the running top. The constructor sets the background
 * colour from the theme colour map. Children need MarginLayoutParams, which FrameLayout's default
 * layout params already are.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.utils.ThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicLayout extends FrameLayout {
    /**
     * Lets a row run this many pixels past the width in onLayout before wrapping; only onLayout
     * reads it.
     */
    public int horizontalSpacing = 1;
    /**
     * Rebuilt on every onLayout; each inner list holds one row of visible children in child order,
     * and rowHeights is parallel to it.
     */
    public List<List<View>> rows = new ArrayList<>();
    public List<Integer> rowHeights = new ArrayList<>();

    public DynamicLayout(Context context) {
        this(context, null);
    }

    public DynamicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme("");
    }

    public void applyTheme(String type) {
        // Looks up the background colour under the background_color key; a GradientDrawable
        // background is recoloured in place so it keeps its shape, and any other background is
        // replaced with a plain colour.
        int bgColorValue = ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("background_color"));
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable circleDrawable = (GradientDrawable) background;
            circleDrawable.setColor(bgColorValue);
        } else {
            setBackgroundColor(bgColorValue);
        }
    }

    public void addViews(List<? extends View> views) {
        for (int i = 0; i < views.size(); i++) {
            // A view that already has a parent cannot be added again, so it is detached first; a
            // view already in this layout moves to the end.
            if (views.get(i).getParent() != null) {
                ((ViewGroup) views.get(i).getParent()).removeView(views.get(i));
            }
            this.addView(views.get(i));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the children once; the size set here is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
        int targetHeight = MeasureSpec.getSize(heightMeasureSpec);
        int targetWidthMeasureSpec = MeasureSpec.getMode(widthMeasureSpec);
        int targetHeightMeasureSpec = MeasureSpec.getMode(heightMeasureSpec);
        //最终的宽度
        int cw = 0;
        //最终的高度
        int ch = 0;
        //累加的计算宽度
        int cw_s = 0;
        //累加的计算高度
        int ch_s = 0;
        int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                // If the last child is GONE, the row still open is closed here, because the usual
                // closing step is skipped.
                if (i == cc - 1) {
                    cw = Math.max(cw, cw_s);
                    ch += ch_s;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            //计算当前child实际需要的宽度和高度
            int cw_t = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int ch_t = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            //累加宽度是否大于可以布局的宽度，如果大于就换行
            if (cw_s + cw_t > targetWidth) {
                //这里判断cw的宽度和ch的宽度的目的，其实是当自定义viewgroup使用wrap_content的时候需要自己计算实际的宽度使用
                cw = Math.max(cw, Math.max(cw_s, cw_t));
                //换行了，把上一行的高度累加进去
                ch += ch_s;
                //新的一行从当前view开始计算
                ch_s = ch_t;
                cw_s = cw_t;
            } else {
                //累加宽度叠加层计算
                cw_s += cw_t;
                //本行高度取最大值
                ch_s = Math.max(ch_s, ch_t);
            }
            //如果是最后一个view了，把最后一行的宽度和高度计算进去
            if (i == cc - 1) {
                cw = Math.max(cw, cw_s);
                ch += ch_s;
            }
        }
        // EXACTLY keeps the given size; AT_MOST and UNSPECIFIED use the content size, even when it
        // is larger than the AT_MOST limit.
        setMeasuredDimension(targetWidthMeasureSpec == MeasureSpec.EXACTLY ? targetWidth : cw,
                targetHeightMeasureSpec == MeasureSpec.EXACTLY ? targetHeight : ch);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared first so rows do not pile up across layout passes.
        rows.clear();
        rowHeights.clear();
        int width = getWidth();
        int rowWidth = 0;
        int rowHeight = 0;
        List<View> rowViews = new ArrayList<>();
        int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            //view测量后的宽度和高度
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            // With width 300 and a 250px row, a 51px child gives 301, which is not greater than
            // 301, so it stays on the row; a first child wider than width + 1 records an empty row
            // of height 0 before it, and that row adds nothing to top.
            if (rowWidth + measuredWidth + lp.leftMargin + lp.rightMargin > width + horizontalSpacing) {
                rowHeights.add(rowHeight);
                rows.add(rowViews);
                rowWidth = 0;
                rowHeight = 0;
                rowViews = new ArrayList<>();
            }
            rowWidth += measuredWidth + lp.leftMargin + lp.rightMargin;
            rowHeight = Math.max(rowHeight, measuredHeight + lp.topMargin + lp.bottomMargin);
            rowViews.add(child);
        }
        //记得把末尾的行增加到总容器中
        rowHeights.add(rowHeight);
        rows.add(rowViews);

        int left = 0;
        int top = 0;
        int rowCc = rows.size();
        for (int i = 0; i < rowCc; i++) {
            rowViews = rows.get(i);
            rowHeight = rowHeights.get(i);
            left = 0;
            for (int j = 0; j < rowViews.size(); j++) {
                View child = rowViews.get(j);
                // GONE children are not placed and take no width or height in the rows.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                // Children are placed from (0, 0) plus their own margins; this layout's padding is
                // not added.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            // The next row starts below the tallest child of this row, margins included.
            top += rowHeight;
        }

    }
}
