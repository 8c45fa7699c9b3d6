/*
 * Shows one tapped danmu in a dark rounded row: a stretching content text, then the praise and
 * report texts. setDanmu fills the row and restarts a hide timer. Praise updates the DanmuInfo and
 * tells a listener; report sends the ids through the presenter and hides. release() hides the view
 * and unsubscribes the presenter once the view is done.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.bean.DanmuInfo;
import com.qq.ac.android.presenter.ReadingDanmuPresenter;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.danmu.DanmuTextView;

/**
 * The bubble shown over a tapped danmu in the reader: its author and text, a praise button and a
 * report button. It hides itself after a few seconds.
 */
public class ReadingDanmuShowView extends LinearLayout {
    private static final long SHOW_TIME = 3000;
    public DanmuInfo danmuInfo;
    public DanmuTextView.PraiseClickListener praiseClickListener;
    public final ReadingDanmuPresenter presenter = new ReadingDanmuPresenter();
    public TextView contentText;
    public TextView praiseText;
    public TextView reportText;
    /**
     * One instance is kept so that removeCallbacks cancels exactly the pending hide posted on this
     * view.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ReadingDanmuShowView(Context context) {
        this(context, null);
    }

    public ReadingDanmuShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = ScreenUtils.dpToPxWithContext(context, 10);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding * 2);
        setBackground(background);
        contentText = addText(1);
        praiseText = addText(0);
        reportText = addText(0);
        reportText.setText("举报");
        praiseText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });
        reportText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (danmuInfo != null) {
                    presenter.doDanmuReport(danmuInfo.comicId, danmuInfo.chapterId, danmuInfo.imgId, danmuInfo.danmuId);
                }
                // Hides even when no danmu is set.
                hide();
            }
        });
    }

    private TextView addText(float weight) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(13);
        text.setPadding(ScreenUtils.dpToPxWithContext(getContext(), 5), 0, ScreenUtils.dpToPxWithContext(getContext(), 5), 0);
        // A weighted text gets zero width and the leftover space, so the content stretches while
        // praise and report keep their own width.
        addView(text, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    public void setDanmu(DanmuInfo danmuInfo) {
        this.danmuInfo = danmuInfo;
        // danmuInfo must not be null here. Without a role nick only the content shows; with one,
        // the nick and the content are joined by a full-width colon.
        contentText.setText(danmuInfo.roleNick == null ? danmuInfo.content : danmuInfo.roleNick + "：" + danmuInfo.content);
        updatePraise();
        // Removing before posting restarts the countdown, so a second danmu set within 3 seconds
        // stays a full 3 seconds rather than hiding on the first timer.
        removeCallbacks(hideRunnable);
        // Visibility is not changed here; showing the view again after hide() is left to the
        // caller.
        postDelayed(hideRunnable, SHOW_TIME);
    }

    public void setPriseClickListsner(DanmuTextView.PraiseClickListener listener) {
        praiseClickListener = listener;
    }

    private void praise() {
        // A danmu can be praised only once; later taps, or taps with no danmu, do nothing.
        if (danmuInfo == null || danmuInfo.isPraise) {
            return;
        }
        // The flag and count change on the DanmuInfo object itself, so every holder of that object
        // sees the praise; the text updates before the listener is told.
        danmuInfo.isPraise = true;
        danmuInfo.goodCount++;
        presenter.doDanmuPraise(danmuInfo.comicId, danmuInfo.danmuId);
        updatePraise();
        if (praiseClickListener != null) {
            praiseClickListener.onPraise();
        }
    }

    private void updatePraise() {
        praiseText.setText((danmuInfo.isPraise ? "已赞 " : "赞 ") + danmuInfo.goodCount);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }

    public void release() {
        hide();
        presenter.unSubscribe();
    }
}
