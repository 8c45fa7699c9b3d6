/*
 * Shows one tall picture through a card-sized window whose position follows the card's place in
 * its parent. setData loads the first item's picture resized to width × imageTargetHeight. When
 * the load succeeds, the bitmap is stored and updateRects runs. Each onScrolled call from the list
 * adapter reruns updateRects, which maps getTop() into a source rectangle of the bitmap and
 * invalidates. onDraw copies that region into the view, or draws a placeholder while there is no
 * usable bitmap.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.BitmapListener;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.fragment.channel.InfoListAdapter;

import java.util.List;

public final class CustomHomeScrollImageView extends HomeItemCommonView implements InfoListAdapter.OnScrollListener {
    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * The image-size constructor replaces this value; the AttributeSet constructor keeps 1920.
     */
    public int imageTargetHeight = 1920;

    public int leftMargin;
    public int rightMargin;
    public int width;
    public int height;
    /**
     * These two rectangles are reused and changed in place on every update. srcRect is the region
     * read from the bitmap and destRect is where it lands in the view.
     */
    public Rect srcRect;
    public Rect destRect;
    public LinearLayout.LayoutParams normalLayoutParams;
    public Drawable defaultDrawable;

    /** 绘制用的bitmap */
    public Bitmap bitmap;
    /** 绘制用画笔 */
    public Paint paint = new Paint();
    /** Identifies the latest setData call; a load result for an older call is ignored. */
    private Object loadToken;

    /**
     * dy is ignored; the window is recomputed from the view's current top, so only the position
     * matters.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dy) {
        updateRects();
    }

    public CustomHomeScrollImageView(Context context, int imageTargetHeight) {
        super(context);
        // initSizes must run first because initLayoutParams sizes both the placeholder and the
        // layout params from width, height and the margins.
        initSizes();
        initLayoutParams();
        // Clears the will-not-draw flag so that onDraw runs and paints the bitmap.
        setWillNotDraw(false);
        this.imageTargetHeight = imageTargetHeight;
    }


    /**
     * 初始化默认边距、卡片间隔等参数
     */
    public final void initSizes() {
        getResources().getDimension(R.dimen.home_card_top_margin);
        leftMargin = ScreenUtils.dp2px(getContext(), 12.0F);
        rightMargin = ScreenUtils.dp2px(getContext(), 12.0F);
        getResources().getDimension(R.dimen.home_card_bottom_margin);
        // The width is the screen width minus 12 dp on each side, and the height is that width
        // divided by the constant, truncated. For example, a width of 1032 px gives a height of
        // 391.
        width = ScreenUtils.getRealScreenWidth() - leftMargin - rightMargin;
        height = (int) (width / 2.6384615384615384);

        srcRect = new Rect(0, 0, width, height);
        destRect = new Rect(0, 0, width, height);
    }

    /**
     * 初始化LayoutParams
     */
    public final void initLayoutParams() {
        // The placeholder's bounds are set to the full card size so that it fills the view when
        // onDraw falls back to it.
        defaultDrawable = getResources().getDrawable(R.drawable.cover_default);
        defaultDrawable.setBounds(0, 0, width, height);
        normalLayoutParams = new LinearLayout.LayoutParams(width, height);
        normalLayoutParams.leftMargin = leftMargin;
        normalLayoutParams.rightMargin = rightMargin;
        setLayoutParams(normalLayoutParams);
    }


    /**
     * 更新绘制的Rect信息
     */
    public final void updateRects() {
        // Without a usable bitmap the rectangles stay unchanged and onDraw shows the placeholder.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // getTop() changes as the parent scrolls, so the source window slides down the bitmap as
        // the card moves down.
        int top = getTop();
        int bottom = top + height;
        srcRect.set(0, top, bitmap.getWidth(), bottom);
        destRect.set(0, 0, width, height);
        // A bitmap shorter than imageTargetHeight is treated as centred in that height. Example:
        // with a target of 1920 and a bitmap height of 1500, topBlank is 210, and top 500 reads
        // rows 290 to 290 + height. The two clamps below pin the window to the first or last
        // height rows near either edge.
        if (bitmap.getHeight() < imageTargetHeight) {
            int topBlank = (imageTargetHeight - bitmap.getHeight()) / 2;
            srcRect.set(0, top - topBlank, width, top - topBlank + height);
            if (top < topBlank) {
                //最上边
                srcRect.set(0, 0, width, height);
            } else if (bottom > topBlank + bitmap.getHeight()) {
                //最下边
                srcRect.set(0, bitmap.getHeight() - height, width, bitmap.getHeight());
            }
        } else {
            // A card partly above the parent's top reads from row 0 and is drawn shifted down by
            // -top. With top -100 and height 391, src covers 0–291 and dest covers 100–391.
            if (top < 0) {
                srcRect.top = 0;
                srcRect.bottom = top + height;
                destRect.top = -top;
                destRect.bottom = height;
            }

            // Past the target height the window stops at the bitmap's last row. Because this check
            // runs after the one above, it overwrites both top fields when both cases apply.
            if (bottom > imageTargetHeight) {
                srcRect.top = top;
                srcRect.bottom = bitmap.getHeight();
                destRect.top = 0;
                destRect.bottom = bitmap.getHeight() - top;
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            if (canvas != null) {
                canvas.drawBitmap(bitmap, srcRect, destRect, paint);
            }
        } else {
            defaultDrawable.draw(canvas);
        }
    }

    @Override
    public void setData(List<? extends DySubViewActionBase> data) {
        // A fresh token is stored before the empty-data check, so even a call that hides the card
        // makes any earlier pending load be ignored.
        final Object token = new Object();
        loadToken = token;
        // An empty list, or a first item with no view or no picture, collapses the card and
        // returns. In that case super.setData and the click listener are skipped. A null list
        // would throw here.
        if (data.isEmpty() || TextUtils.isEmpty(data.get(0).getView() != null ? data.get(0).getView().getPic() : null)) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        super.setData(data);
        setLayoutParams(normalLayoutParams);
        //当前有多张，只取一张
        ImageLoaderHelper.getDefault().loadBitmapResized(getContext(), data.get(0).getView() != null ? data.get(0).getView().getPic() : null, width, imageTargetHeight, new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The bitmap is accepted only if no newer setData call has replaced the token.
                if (loadToken == token && bitmap != null && !bitmap.isRecycled()) {
                    CustomHomeScrollImageView.this.bitmap = bitmap;
                    updateRects();
                }
            }

            // Load errors are ignored; the bitmap field is not cleared, so a bitmap from an
            // earlier load keeps drawing.
            @Override
            public void onError(String error) {
            }
        });
        this.setOnClickListener(new ItemClickListener(getClickListener(), data.get(0)));
    }

    /**
     * The XML constructor leaves imageTargetHeight at 1920.
     */
    public CustomHomeScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
        initLayoutParams();
        setWillNotDraw(false);
    }

}
