/*
 * Each tap switches maxLines between the saved collapsed limit and Integer.MAX_VALUE, then
 * notifies every OnExpandListener. While collapsed, each layout pass tells INeedExpande whether
 * the text overflows.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that shows its collapsed line count (its maxLines) and expands to the whole text on a
 * tap; a second tap collapses it again unless only expanding is allowed. After each layout it
 * tells whether the text needs expanding at all.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    /**
     * The maxLines in force when the text was last expanded, restored on collapse; -1 until the
     * first expand.
     */
    public int collapsedLines = -1;
    public boolean expanded;
    public boolean onlyExpand;
    public INeedExpande needExpand;
    public final List<OnExpandListener> expandListeners = new ArrayList<>();

    public interface INeedExpande {
        void onNeedExpand(boolean needExpande);
    }

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onCollapse(ExpandableTextView view);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setNeedExpand(INeedExpande needExpand) {
        this.needExpand = needExpand;
        // Requesting layout lets the new callback get a result on the next layout pass without any
        // text change.
        requestLayout();
    }

    public void setOnlyExpand(boolean onlyExpand) {
        this.onlyExpand = onlyExpand;
    }

    public void addOnExpandListener(OnExpandListener listener) {
        expandListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        // Skipped while expanded, since the collapsed limit is not in force then.
        if (needExpand != null && layout != null && !expanded) {
            int lines = layout.getLineCount();
            // && binds before ||, so two kinds of overflow count. With ellipsize, the last kept
            // line carries an ellipsis. Without it, the layout holds every line and the count
            // passes maxLines, e.g. 5 against 3.
            needExpand.onNeedExpand(lines > 0 && layout.getEllipsisCount(lines - 1) > 0 || lines > getMaxLines());
        }
    }

    @Override
    public void onClick(View v) {
        if (!expanded) {
            // Read before the limit is lifted, since afterwards getMaxLines would give
            // Integer.MAX_VALUE.
            collapsedLines = getMaxLines();
            expanded = true;
            setMaxLines(Integer.MAX_VALUE);
            for (OnExpandListener listener : expandListeners) {
                listener.onExpand(this);
            }
        } else if (!onlyExpand) {
            expanded = false;
            setMaxLines(collapsedLines);
            for (OnExpandListener listener : expandListeners) {
                listener.onCollapse(this);
            }
        }
    }
}
