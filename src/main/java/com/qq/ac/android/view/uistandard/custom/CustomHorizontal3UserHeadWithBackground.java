/*
 * Builds a home-feed row that shows three user cards side by side inside one background whose
 * bottom corners are rounded. Each constructor inflates the row layout and looks up three Item
 * children. setData hands the first three list entries to those items in order, and gives each
 * item a click listener bound to its own entry. setBorderColor draws the row outline and recolours
 * each item's description background in one call. Each Item inflates its own card layout, sets its
 * width from a value computed once from the screen width, and fills its picture, avatar, nickname
 * and description from the entry's view data.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;

import java.util.List;

public final class CustomHorizontal3UserHeadWithBackground extends HomeItemCommonView {

    /**
     * Root of the inflated layout; setBorderColor replaces its background on every call.
     */
    public final View rootView;
    /**
     * The three items are cast straight from findViewById, so the layout's left, middle and right
     * views must be Item instances or construction throws ClassCastException.
     */
    public Item leftItem;
    public Item middleItem;
    public Item rightItem;


    public CustomHorizontal3UserHeadWithBackground(Context context) {
        super(context);
        // Inflating with this view as parent attaches the layout, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_horizontal_3userhead_withbackgroud, this);
        View rootLayout = findViewById(R.id.root);
        this.rootView = rootLayout;
        View leftView = findViewById(R.id.left);
        this.leftItem = (Item) leftView;
        View middleView = findViewById(R.id.middle);
        this.middleItem = (Item) middleView;
        View rightView = findViewById(R.id.right);
        this.rightItem = (Item) rightView;
    }

    /**
     * Layers a stroked rectangle under a white fill. The fill is inset by the stroke width on the
     * left, right and bottom but not the top, so the outline shows on three sides while the white
     * fill covers the top edge of the stroke.
     */
    public final void setBorderColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE.
        drawable.setShape(0);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. The four
        // leading zeros keep the top corners square, and the last four round the bottom corners by
        // cornerRadius.
        float[] radii = new float[8];
        radii[0] = 0.0f;
        radii[1] = 0.0f;
        radii[2] = 0.0f;
        radii[3] = 0.0f;
        float radius = cornerRadius;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;
        drawable.setCornerRadii(radii);
        drawable.setStroke(strokeWidth, color);
        GradientDrawable innerDrawable = new GradientDrawable();
        innerDrawable.setShape(0);
        innerDrawable.setColor(getResources().getColor(R.color.white));
        // The inner fill uses the same radii as the stroke layer, so its bottom corners curve the
        // same way.
        innerDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, radius, radius, radius, radius});
        // Layer order matters: the stroke is drawn first and the inset white fill is drawn over
        // it. With a 1.5dp strokeWidth, the fill starts 1.5dp in from the left, right and bottom
        // but reaches the top edge, which hides the top stroke.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, new InsetDrawable(innerDrawable, strokeWidth, 0, strokeWidth, strokeWidth)});
        this.rootView.setBackground(layerDrawable);
        // The same colour becomes the fill of each item's description background.
        this.leftItem.setBorderColor(color);
        this.middleItem.setBorderColor(color);
        this.rightItem.setBorderColor(color);
    }

    @Override // com.qq.ac.android.view.dynamicview.HomeItemCommonView
    public void setData(List<? extends DySubViewActionBase> list) {
        // With fewer than three entries the row is left as it was, base-class state included;
        // entries after the third are ignored.
        if (list.size() < 3) {
            return;
        }
        super.setData(list);
        this.leftItem.setData(list.get(0));
        // Each listener wraps the shared click listener together with the entry at the same index,
        // so every item's listener carries its own entry.
        this.leftItem.setOnClickListener(new HomeItemCommonView.ItemClickListener(getClickListener(), list.get(0)));
        this.middleItem.setData(list.get(1));
        this.middleItem.setOnClickListener(new HomeItemCommonView.ItemClickListener(getClickListener(), list.get(1)));
        this.rightItem.setData(list.get(2));
        this.rightItem.setOnClickListener(new HomeItemCommonView.ItemClickListener(getClickListener(), list.get(2)));
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML. The two
     * must stay in step because rootView is final and is assigned in each.
     */
    public CustomHorizontal3UserHeadWithBackground(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_horizontal_3userhead_withbackgroud, this);
        View rootLayout = findViewById(R.id.root);
        this.rootView = rootLayout;
        View leftView = findViewById(R.id.left);
        this.leftItem = (Item) leftView;
        View middleView = findViewById(R.id.middle);
        this.middleItem = (Item) middleView;
        View rightView = findViewById(R.id.right);
        this.rightItem = (Item) rightView;
    }

    /**
     * One card of the row, with a top picture, a bottom panel, a round avatar, a nickname and a
     * description whose background setBorderColor sets.
     */
    public static final class Item extends FrameLayout {
        /** Width of one of the three items in a row. */
        public static final int itemWidth;
        public final View _bgBottom;
        public final RoundImageView _bgTop;
        public final TextView _descText;
        public final RoundImageView _headImage;
        public final TextView _nickText;

        public Item(Context context) {
            super(context);
            LayoutInflater.from(getContext()).inflate(R.layout.view_item_custom_horizontal_3userhead_withbackgroud, this);
            View rootLayout = findViewById(R.id.root);
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            // itemWidth is applied to both the card root and the top picture, so the picture spans
            // the full card width.
            int width = itemWidth;
            layoutParams.width = width;
            rootLayout.setLayoutParams(layoutParams);
            View bgTopView = findViewById(R.id.bg_top);
            RoundImageView bgTop = (RoundImageView) bgTopView;
            this._bgTop = bgTop;
            View bgBottomView = findViewById(R.id.bg_bottom);
            this._bgBottom = bgBottomView;
            View headView = findViewById(R.id.head);
            RoundImageView headImage = (RoundImageView) headView;
            this._headImage = headImage;
            View nickView = findViewById(R.id.nick);
            this._nickText = (TextView) nickView;
            View descView = findViewById(R.id.desc);
            this._descText = (TextView) descView;
            bgTop.setType(1);
            bgTop.setCorner(3);
            bgTop.setBorderRadiusInDP(6);
            headImage.setType(0);
            // -1 as an ARGB colour int is opaque white.
            headImage.setBorderColor(-1);
            ViewGroup.LayoutParams bgTopParams = bgTop.getLayoutParams();
            bgTopParams.width = width;
            bgTop.setLayoutParams(bgTopParams);
            // The bottom panel gets a filled shape rounded by 6dp at every corner in a fixed
            // resource colour. Only the description background changes with setBorderColor.
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            float radius = ScreenUtils.dip2px(6.0f);
            shapeDrawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, new RectF(0.0f, 0.0f, 0.0f, 0.0f), new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}));
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(getResources().getColor(R.color.FFF5F2FA));
            Paint fillPaint = shapeDrawable.getPaint();
            fillPaint.setStyle(Paint.Style.FILL);
            this._bgBottom.setBackground(shapeDrawable);
        }

        /**
         * Uses the colour as the fill of the description text's background, a shape rounded by
         * 7.5dp at every corner; the card's other views are left alone.
         */
        public final void setBorderColor(int color) {
            TextView textView = this._descText;
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            float radius = ScreenUtils.dip2px(7.5f);
            shapeDrawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, new RectF(0.0f, 0.0f, 0.0f, 0.0f), new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}));
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(color);
            Paint fillPaint = shapeDrawable.getPaint();
            fillPaint.setStyle(Paint.Style.FILL);
            textView.setBackground(shapeDrawable);
        }

        /**
         * Each field reads data.getView() again and falls back to null when it is absent. An entry
         * with no view data therefore empties both texts and passes null image addresses to the
         * loader. data itself must not be null.
         */
        public final void setData(DySubViewActionBase data) {
            ImageLoaderHelper helper = ImageLoaderHelper.getDefault();
            Context context = getContext();
            SubViewData view = data.getView();
            helper.loadImage(context, view != null ? view.getPic() : null, this._bgTop);
            ImageLoaderHelper iconHelper = ImageLoaderHelper.getDefault();
            Context iconContext = getContext();
            SubViewData iconView = data.getView();
            iconHelper.loadImage(iconContext, iconView != null ? iconView.getIcon() : null, this._headImage);
            SubViewData nickView = data.getView();
            this._nickText.setText(nickView != null ? nickView.getTitle() : null);
            SubViewData descView = data.getView();
            this._descText.setText(descView != null ? descView.getDescription() : null);
        }

        public static final class Companion {
            private Companion() {
            }
        }

        static {
            new Companion();
            // Computed once, when Item is first initialised: the screen width minus 81dp, split
            // three ways with integer division. On a 1080px screen where 81dp is 243px, each card
            // is (1080 - 243) / 3 = 279px. Later changes in screen width do not update it.
            itemWidth = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dip2px(81.0f)) / 3;
        }

        /**
         * Same setup as the one-argument constructor; every constructor must assign all the final
         * view fields.
         */
        public Item(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            LayoutInflater.from(getContext()).inflate(R.layout.view_item_custom_horizontal_3userhead_withbackgroud, this);
            View rootLayout = findViewById(R.id.root);
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            int width = itemWidth;
            layoutParams.width = width;
            rootLayout.setLayoutParams(layoutParams);
            View bgTopView = findViewById(R.id.bg_top);
            RoundImageView bgTop = (RoundImageView) bgTopView;
            this._bgTop = bgTop;
            View bgBottomView = findViewById(R.id.bg_bottom);
            this._bgBottom = bgBottomView;
            View headView = findViewById(R.id.head);
            RoundImageView headImage = (RoundImageView) headView;
            this._headImage = headImage;
            View nickView = findViewById(R.id.nick);
            this._nickText = (TextView) nickView;
            View descView = findViewById(R.id.desc);
            this._descText = (TextView) descView;
            bgTop.setType(1);
            bgTop.setCorner(3);
            bgTop.setBorderRadiusInDP(6);
            headImage.setType(0);
            headImage.setBorderColor(-1);
            ViewGroup.LayoutParams bgTopParams = bgTop.getLayoutParams();
            bgTopParams.width = width;
            bgTop.setLayoutParams(bgTopParams);
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            float radius = ScreenUtils.dip2px(6.0f);
            shapeDrawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, new RectF(0.0f, 0.0f, 0.0f, 0.0f), new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}));
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(getResources().getColor(R.color.FFF5F2FA));
            Paint fillPaint = shapeDrawable.getPaint();
            fillPaint.setStyle(Paint.Style.FILL);
            this._bgBottom.setBackground(shapeDrawable);
        }

        /**
         * Same setup again, passing the style attribute through to FrameLayout.
         */
        public Item(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
            LayoutInflater.from(getContext()).inflate(R.layout.view_item_custom_horizontal_3userhead_withbackgroud, this);
            View rootLayout = findViewById(R.id.root);
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            int width = itemWidth;
            layoutParams.width = width;
            rootLayout.setLayoutParams(layoutParams);
            View bgTopView = findViewById(R.id.bg_top);
            RoundImageView bgTop = (RoundImageView) bgTopView;
            this._bgTop = bgTop;
            View bgBottomView = findViewById(R.id.bg_bottom);
            this._bgBottom = bgBottomView;
            View headView = findViewById(R.id.head);
            RoundImageView headImage = (RoundImageView) headView;
            this._headImage = headImage;
            View nickView = findViewById(R.id.nick);
            this._nickText = (TextView) nickView;
            View descView = findViewById(R.id.desc);
            this._descText = (TextView) descView;
            bgTop.setType(1);
            bgTop.setCorner(3);
            bgTop.setBorderRadiusInDP(6);
            headImage.setType(0);
            headImage.setBorderColor(-1);
            ViewGroup.LayoutParams bgTopParams = bgTop.getLayoutParams();
            bgTopParams.width = width;
            bgTop.setLayoutParams(bgTopParams);
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            float radius = ScreenUtils.dip2px(6.0f);
            shapeDrawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, new RectF(0.0f, 0.0f, 0.0f, 0.0f), new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}));
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(getResources().getColor(R.color.FFF5F2FA));
            Paint fillPaint = shapeDrawable.getPaint();
            fillPaint.setStyle(Paint.Style.FILL);
            this._bgBottom.setBackground(shapeDrawable);
        }
    }

    /**
     * Bottom corner radius of the row background: 6dp converted to pixels.
     */
    public static final float cornerRadius = ScreenUtils.dip2px(6.0f);
    public static final int strokeWidth;

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        new Companion();
        // Outline width, 1.5dp in pixels. It is also the inset that keeps the white fill off the
        // left, right and bottom stroke.
        strokeWidth = ScreenUtils.dip2px(1.5f);
    }
}
