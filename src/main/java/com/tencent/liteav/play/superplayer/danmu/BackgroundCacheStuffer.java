/*
 * Danmaku cache stuffer that draws a rounded background pill behind each comment. Measuring is
 * delegated to SpannedCacheStuffer. Stroke drawing does nothing after its null checks, so text
 * gets no outline. drawBackground recolours one shared Paint on each call: transparent for guest
 * items, the product colour otherwise.
 */
package com.tencent.liteav.play.superplayer.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.qq.ac.android.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * @file BackgroundCacheStuffer
 * @brief 弹幕背景
 */
public final class BackgroundCacheStuffer extends SpannedCacheStuffer
{
    public static final Companion Companion = new Companion(null);
    /**
     * One Paint is reused by every drawBackground call, which resets its anti-alias flag and
     * colour before each draw.
     */
    private final Paint paint;
    private final Context context;

    public BackgroundCacheStuffer(Context context)
    {
        // The Kotlin intrinsic throws if context is null, so the field is never null afterwards.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.paint = new Paint();
    }

    public final Paint getPaint()
    {
        return this.paint;
    }

    public final Context getContext()
    {
        return this.context;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint fakePaint, boolean fromWorkerThread)
    {
        Intrinsics.checkNotNullParameter(danmaku, "danmaku");
        Intrinsics.checkNotNullParameter(fakePaint, "paint");
        // Only null checks are added; measurement itself is entirely the superclass's.
        super.measure(danmaku, fakePaint, fromWorkerThread);
    }

    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint)
    {
        Intrinsics.checkNotNullParameter(danmaku, "danmaku");
        Intrinsics.checkNotNullParameter(lineText, "lineText");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The body is empty after the checks, so no outline is drawn around danmaku text.
        Intrinsics.checkNotNullParameter(paint, "paint");

    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top)
    {
        Intrinsics.checkNotNullParameter(danmaku, "danmaku");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        this.paint.setAntiAlias(true);
        // Colour 0 is fully transparent, so when danmaku.isGuest is set no background is visible.
        if (danmaku.isGuest)
        {
            this.paint.setColor(0);
        }
        else
        {
            // The colour is looked up from resources on every draw rather than cached.
            this.paint.setColor(this.context.getResources().getColor(R.color.product_color_40));
        }


        // Inset 10 on the top and left, and right/bottom at paintWidth-4 and paintHeight-4. With left=0, top=0,
        // paintWidth=100, paintHeight=40 this gives RectF(10,10,96,36). The 60 radius and 10 inset match DANMU_RADIUS
        // and DANMU_PADDING_INNER.
        canvas.drawRoundRect(new RectF(left + 10, top + 10, left + danmaku.paintWidth - 10 + 6, top + danmaku.paintHeight - 10 + 6), 60f, 60f, this.paint);
    }


    /**
     * An empty companion holder with no members; the static instance is built through the marker
     * constructor with null.
     */
    public static final class Companion
    {
        private Companion()
        {
        }

        public Companion(DefaultConstructorMarker o2)
        {
            this();
        }
    }

    public static final float DANMU_RADIUS = 60;
    public static final int DANMU_PADDING_INNER = 10;
}
