/*
 * Flows a list of elements into stacked horizontal rows. It starts a new row when an element's
 * reported width no longer fits in what is left of the widget's width, and stops after
 * maxLineCount rows. setElements resets the state, clears old rows and lays out at once if the
 * widget already has a width. Otherwise onLayout posts a layout run after each layout pass. The
 * laidOut flag makes layoutElements build rows only once per element list. Widths come from each
 * element's getWidth2, not from measuring its view.
 */
package com.qq.ac.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AutoWrapContainerWidget extends LinearLayout {
    /**
     * Guards layoutElements so rows are built once; only setElements clears it.
     */
    public boolean laidOut;
    public int horizonSpace;
    public int verticalSpace;
    /**
     * Defaults to a single row, and the first row is always built, so a value of 0 or less still
     * shows one row.
     */
    public int maxLineCount = 1;
    public final ArrayList<IAutoWrapElement> elements = new ArrayList<IAutoWrapElement>();

    public final LinearLayout addLine() {
        LinearLayout line = new LinearLayout(this.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only rows after the first get the vertical gap, so the top row sits flush with the
        // widget.
        if(this.getChildCount() != 0) {
            params.topMargin = this.verticalSpace;
        }

        this.addView(line, params);
        return line;
    }

    public final void addElementToLine(int margin, LinearLayout line, View view) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        line.addView(view, params);
    }

    public final void layoutElements() {
        if(!this.laidOut) {
            // A zero width means the widget has not been measured yet, so it asks for another
            // layout pass; onLayout then posts a fresh attempt.
            if(this.getWidth() == 0) {
                this.post(new Runnable() {
                    public final void run() {
                        AutoWrapContainerWidget.this.requestLayout();
                    }
                });
            } else {
                this.laidOut = true;
                LinearLayout line = this.addLine();
                int leftWidth = this.getWidth();
                line.setOrientation(HORIZONTAL);
                Iterator<IAutoWrapElement> iterator = this.elements.iterator();

                while(true) {
                    if(iterator.hasNext()) {
                        int itemWidth;
                        IAutoWrapElement iAutoWrapElement = iterator.next();
                        // The horizontal gap is charged before every element except the first in a
                        // row, matching the margin given in addElementToLine.
                        if(line.getChildCount() > 0) {
                            leftWidth -= this.horizonSpace;
                        }

                        itemWidth = iAutoWrapElement.getWidth2();
                        // Wrapping only when the row already has an element means an element wider
                        // than the widget still gets a row of its own. With width 300, gap 10 and
                        // widths 100, 100, 100, the remaining width goes 300, 200, 190, 90, 80, so
                        // the third element wraps. With maxLineCount 1 it is dropped instead.
                        if(itemWidth > leftWidth && line.getChildCount() > 0) {
                            // Stop once the maximum number of lines is used
                            if(this.getChildCount() >= this.maxLineCount) {
                                break;
                            }
                            line = this.addLine();
                            leftWidth = this.getWidth();
                        }

                        // The first element in a row gets no left margin, so the gap only appears
                        // between elements.
                        int horizonSpace = line.getChildCount() == 0 ? 0 : this.horizonSpace;
                        this.addElementToLine(horizonSpace, line, iAutoWrapElement.getView());
                        leftWidth -= itemWidth;
                        continue;
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        boolean isEmpty;
        // The layout run is posted, not called directly, so views are added outside the current
        // layout pass; once laidOut is set, repeated posts do nothing.
        if(this.elements != null && !this.elements.isEmpty()) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if(!isEmpty) {
            this.post(new Runnable() {
                public final void run() {
                    AutoWrapContainerWidget.runLayout(AutoWrapContainerWidget.this);
                }
            });
        }

    }

    public final void setElements(List<? extends IAutoWrapElement> autoWrapElementList) {
        // Resetting the flag and removing the old rows before storing the new list stops stale
        // rows from staying on screen.
        this.laidOut = false;
        this.elements.clear();
        this.removeAllViews();
        this.elements.addAll(autoWrapElementList);
        // At zero width, layout waits for the next onLayout to post a run.
        if(this.getWidth() > 0) {
            this.layoutElements();
        }

    }

    public final void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public final void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }

    public final void setHorizonSpace(int horizonSpace) {
        this.horizonSpace = horizonSpace;
    }

    /**
     * Static entry point used by the runnable posted from onLayout.
     */
    public static final void runLayout(AutoWrapContainerWidget widget) {
        widget.layoutElements();
    }


    /**
     * getWidth2 is the width the element claims for wrapping; the container trusts it and never
     * measures the view.
     */
    public interface IAutoWrapElement {
        View getView();

        int getWidth2();
    }


    public AutoWrapContainerWidget(Context context){
        super(context);
        // Vertical orientation stacks the rows that addLine creates.
        this.setOrientation(VERTICAL);
    }

    public AutoWrapContainerWidget(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.setOrientation(VERTICAL);
    }

    public AutoWrapContainerWidget(Context context, AttributeSet attributeSet, int deft){
        super(context, attributeSet, deft);
        this.setOrientation(VERTICAL);
    }
}
