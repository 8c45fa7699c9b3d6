/*
 * A toggle tag button built on ThemeButton2. Each accepted click flips selection, swaps between a
 * selected style and a normal style (with an optional trailing delete icon) and passes the text to
 * a callback. Clicks are debounced by a static flag shared by all instances and cleared 600 ms
 * later, so one tap blocks every tag briefly.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.qq.ac.android.R;
import com.qq.ac.android.view.themeview.ThemeButton2;

public class TagsView extends ThemeButton2 {
    public OnClickCallback onClickCallback;
    /**
     * Kept apart from View's own selection state; isSelected reports this field.
     */
    public boolean selected = false;
    public boolean clickable = true;
    /**
     * Static, so a lock taken by one tag blocks clicks on every TagsView.
     */
    public static boolean clickLocked = false;
    public Context context;
    /**
     * When false, the normal style adds the tag_delete icon on the right; the selected style
     * always removes it.
     */
    public boolean deleteState = true;

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setDeleteState(boolean del) {
        this.deleteState = del;
    }

    // 在一定的时间内 只响应一个事件, 其他会忽略
    public final void lockClicksDelayed(int time) {
        // Example: a click at time t ignores all tag clicks until about t + 600 ms, when the
        // posted runnable clears the flag.
        clickLocked = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, time);
    }

    public final void applySelectedStyle() {
        setTextColorType(ThemeButton2.Companion.getColorTypeG());
        setBgColorType(ThemeButton2.Companion.getColorTypeA());
        refresh();
        // Clears all compound drawables, including any delete icon.
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setSelected(boolean enable) {
        // Does not call super, so only the local flag and the style change.
        this.selected = enable;
        if (enable) {
            applySelectedStyle();
        } else {
            setNormal();
        }
    }

    public void setNormal() {
        setStrokeType(ThemeButton2.Companion.getStrokeTypePlain());
        setTextColorType(ThemeButton2.Companion.getColorTypeJ());
        setBgColorType(ThemeButton2.Companion.getColorTypeN());
        refresh();
        // Only adds the icon; setDeleteState itself does not restyle, so a change shows on the
        // next setNormal call.
        if (!deleteState) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(R.drawable.tag_delete), null);
        }
    }

    public void toggleSelected() {
        selected = !selected;
        if (selected) {
            applySelectedStyle();
        } else {
            setNormal();
        }
    }

    public interface OnClickCallback {
        void onTagClick(TagsView view, CharSequence text);
    }

    public void setOnclickCallback(OnClickCallback callback) {
        onClickCallback = callback;
    }


    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that first loads this class.
     */
    public static Handler handler = new Handler();

    public TagsView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public final void initView(Context context) {
        setGravity(Gravity.CENTER);

        // Text size is applied in pixels taken from the dimension resource.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_13));

        if (selected) {
            applySelectedStyle();
        } else {
            setNormal();
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (clickLocked) {
                    return;
                }

                // The lock is taken before the clickable check, so even a non-clickable tag blocks
                // other tags for 600 ms.
                lockClicksDelayed(600);

                if (!clickable) {
                    return;
                }

                // Toggling first lets the callback read the new state through isSelected.
                toggleSelected();

                if (onClickCallback != null) {
                    onClickCallback.onTagClick(TagsView.this, TagsView.this.getText());
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Move events return false without reaching the base class handling.
        if (action == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
