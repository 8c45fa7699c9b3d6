package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that measures to its full content height and reports touches on empty space to a
 * listener.
 */
public class BlankAreaGridView extends GridView {

    public OnTouchInvalidPositionListener touchInvalidPositionListener;

    public BlankAreaGridView(Context context) {
        super(context);
    }

    public BlankAreaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankAreaGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 (536,870,911) fits the 30 size bits of a
        // MeasureSpec, so the grid sizes itself to all of its rows instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener the view behaves exactly like GridView.
        if (touchInvalidPositionListener == null) {
            return super.onTouchEvent(ev);
        }
        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }

        int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        // On blank space, super still gets the event so its touch state stays consistent, but the
        // listener's result decides whether it counts as consumed. The listener is given the
        // masked action.
        if (motionPosition == INVALID_POSITION) {
            super.onTouchEvent(ev);
            return touchInvalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
        }

        // handler normally.
        return super.onTouchEvent(ev);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        touchInvalidPositionListener = listener;
    }

    /**
     * Register a callback to be invoked when a touch event has been detected outside valid item.
     */
    public static interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent One of {@link MotionEvent#ACTION_DOWN}, {@link MotionEvent#ACTION_MOVE}
         *                    {@link MotionEvent#ACTION_UP}, etc.
         * @return True if the event is consumed, else false
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
