/*
 * Draws the reader's bottom status bar: a battery outline, a fill proportional to batteryPercent,
 * a battery tip, the current HH:mm time, and the chapter title aligned to the right. Nothing is
 * drawn until setPaint has supplied both paints and setParams a non-empty title. The left inset
 * comes from the ReadConfigManager page style, and every shape is vertically centred in the
 * novel_scroll_bottom_height box.
 */
package com.qq.ac.android.readengine.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.readengine.kernel.ReadConfigManager;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TimeUtil;

public class PageBottom extends View {
    public Context context;
    /**
     * Overwritten on each draw from the page style and used as both the left and right margin.
     */
    public int contentLeft;
    public int batteryPercent;
    public String title;
    public Paint paint;
    public TextPaint textPaint;

    public PageBottom(Context context) {
        this(context, null);
    }

    public PageBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paint == null || textPaint == null || StringUtil.isNullOrEmpty(title)) {
            return;
        }
        //绘制底色
        if (ThemeManager.INSTANCE.isNightTheme()) {
            paint.setColor(context.getResources().getColor(R.color.white_night));
        } else {
            paint.setColor(context.getResources().getColor(R.color.light_grey));
        }
        canvas.drawColor(ReadConfigManager.getInstance().getBackgroundColor());
        contentLeft = ReadConfigManager.getInstance().getPageStyle();
        int boxHeight = context.getResources().getDimensionPixelSize(R.dimen.novel_scroll_bottom_height);
        int electricWidth = ScreenUtils.dpToPxWithContext(context, 18f);
        int electricHeight = ScreenUtils.dpToPxWithContext(context, 9f);
        //电池外框
        Rect electricFrame = new Rect(contentLeft, (boxHeight - electricHeight) / 2, contentLeft + electricWidth
                , (boxHeight - electricHeight) / 2 + electricHeight);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawRect(electricFrame, paint);
        //电副框
        float fillWidth = ((electricFrame.width() - 2) - 1) * (batteryPercent / 100f);

        // The fill is inset 2 pixels from the frame's left, top and bottom, and its right edge is
        // left + 2 + fill width.
        RectF electricFillFrame = new RectF(contentLeft + 1 + 1, (boxHeight - electricHeight) / 2 + 1 + 1, contentLeft + 1 + 1 + (int) fillWidth
                , (boxHeight - electricHeight) / 2 + electricHeight - 1 - 1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(electricFillFrame, paint);
        //电池凸端
        int totalElectricWidth = ScreenUtils.dpToPxWithContext(context, 2f);
        int totalElectricHeight = ScreenUtils.dpToPxWithContext(context, 6f);
        // The tip sits against the frame's right edge, offset down by (electricHeight -
        // totalElectricHeight)/2 so it is centred on the frame.
        Rect electricTotalFrame = new Rect(electricFrame.right, (boxHeight - electricHeight) / 2 + (electricHeight - totalElectricHeight) / 2, electricFrame.right + totalElectricWidth, (boxHeight - electricHeight) / 2 + (electricHeight - totalElectricHeight) / 2 + totalElectricHeight);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(electricTotalFrame, paint);

        //电池图片右侧的时间
        int timeLeftMargin = ScreenUtils.dpToPxWithContext(context, 6f);
        String time = TimeUtil.formatTime(System.currentTimeMillis(),
                "HH:mm");
        // The text baseline sits on the battery frame's bottom edge.
        canvas.drawText(time, contentLeft + electricWidth + timeLeftMargin, (boxHeight - electricHeight) / 2 + electricHeight, textPaint);

        //标题
        float textWidth = textPaint.measureText(title);
        // Right-aligned against the real screen width minus contentLeft, not against this view's
        // own width.
        int titleLeft = ScreenUtils.getRealScreenWidth() - contentLeft - (int)textWidth;
        canvas.drawText(title, titleLeft, (boxHeight - electricHeight) / 2 + electricHeight, textPaint);
    }

    public void setPaint(Paint paint, TextPaint textPaint) {
        this.paint = paint;
        this.textPaint = textPaint;
    }

    public void setParams(int currentBatty, String title) {
        // A zero battery level or an empty title is ignored and keeps the previous value, so this
        // cannot reset the battery to 0.
        if (currentBatty != 0) {
            this.batteryPercent = currentBatty;
        }
        if (!StringUtil.isNullOrEmpty(title)) {
            this.title = title;
        }

    }

}
