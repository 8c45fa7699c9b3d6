/*
 * A theme text view that ends truncated text with an ellipsis at its XML maxLines and toggles
 * between that limit and unlimited lines when tapped. Each setText posts a check that runs after
 * layout. If the last laid-out line is ellipsized, it reports true to the callback and installs
 * the toggle click handler; otherwise it reports false. collapse and expand switch maxLines, keep
 * the expanded flag and notify the callback. onMeasure then trims the gap under the last line.
 */
package com.qq.ac.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qq.ac.android.view.themeview.ThemeTextView;

public class SimpleExpandTextView extends ThemeTextView {
    /**
     * Overwritten in initView with the maxLines the constructor read, so it holds the collapsed
     * limit; MAX_VALUE stays only if no limit was set.
     */
    public int collapsedMaxLines = Integer.MAX_VALUE;
    public boolean expanded = false;
    public ICallback callback;

    public SimpleExpandTextView(Context context) {
        super(context);
        initView();
    }

    public SimpleExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void initView() {
        collapsedMaxLines = getMaxLines();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setICallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Posted because the new text is not laid out yet at this point. If the layout is still
        // null when the runnable runs, no callback fires.
        post(new Runnable() {
            @Override
            public void run() {
                Layout layout = getLayout();
                if (layout == null) {
                    return;
                }
                int lines = layout.getLineCount();
                if (lines > 0) {
                    // Checks only the last laid-out line. For example, with maxLines 3 and text
                    // needing 5 lines, line index 2 has a nonzero ellipsis count.
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        if (callback != null) {
                            callback.onEllipsized(true);
                        }
                        // Installed only when truncation is seen. A later setText whose text fits
                        // does not remove it.
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (expanded) {
                                    collapse();
                                } else {
                                    expand();
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onEllipsized(false);
                        }
                    }
                }
            }
        });
    }


    /**
     * The callback runs before expanded is cleared, so onCollapsed still sees the view as
     * expanded; expand sets the flag first.
     */
    public void collapse() {
        setMaxLines(collapsedMaxLines);
        if (callback != null) {
            callback.onCollapsed();
        }
        expanded = false;
    }

    public void expand() {
        setMaxLines(Integer.MAX_VALUE);
        expanded = true;
        if (callback != null) {
            callback.onExpanded();
        }
    }

    // Trims the extra spacing below the last line from the measured height.
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight() - getLastLineGap();
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * onEllipsized(true) means the collapsed text was cut.
     */
    public interface ICallback {
        void onCollapsed();

        void onExpanded();

        void onEllipsized(boolean overLines);
    }
}
