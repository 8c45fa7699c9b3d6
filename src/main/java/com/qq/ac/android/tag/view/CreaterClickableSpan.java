/*
 * A ClickableSpan that sends taps to an assigned listener and draws its text in the app's white
 * color with no underline.
 */
package com.qq.ac.android.tag.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;

import org.jetbrains.annotations.NotNull;

public class CreaterClickableSpan extends ClickableSpan {
    /**
     * Must be assigned before the span can be tapped, because onClick calls it directly.
     */
    public OnCreaterClickListener clickListener;

    @Override
    public void onClick(@NotNull View v) {
        clickListener.onClick();
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        if (ds != null) {
            ds.setColor(ComicApplication.getInstance().getResources().getColor(R.color.white));
        }
        if (ds != null) {
            ds.setUnderlineText(false);
        }

    }


    public interface OnCreaterClickListener {
        void onClick();
    }
}
