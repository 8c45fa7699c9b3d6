/*
 * A compact tag made of a text label between two optional icons, drawn over a ProgressBar that
 * supplies the colored pill background. initView inflates the child layout, converts fixed dp
 * sizes to pixels and builds a LayerDrawable. Its base layer is backgroundDrawable and its
 * progress layer clips textBackground, so the filled share of the bar shows the tag color and the
 * rest shows the base color. Every setter except setProgress stores its field and calls
 * updateView. updateView recolors both shapes, applies corner radii, sets margins and posts a
 * runnable that sizes the bar and applies the progress values. initView must run first, because
 * updateView uses the drawables and child views it creates.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.uistandard.text.T11TextView;

public class ThemeTagIcon extends RelativeLayout {
    public GradientDrawable backgroundDrawable;
    public GradientDrawable textBackground;
    public Drawable[] layers;
    public LayerDrawable layerDrawable;
    public ClipDrawable clipDrawable;
    public T11TextView textView;
    public ThemeIcon rightIcon;
    public ThemeIcon leftIcon;
    public String backgroundType;
    public String radiusType;
    /**
     * Corner radius in pixels, converted from 60dp in initView and used for every rounded corner
     * of both shapes.
     */
    public float radius;
    /**
     * Pixel margins set in initView: edgeMargin (5dp) sits beside a square edge, defaultMargin
     * (8dp) is used otherwise, and iconMargin (2dp) separates an icon from the text.
     */
    public int edgeMargin;
    public int defaultMargin;
    public int iconMargin;
    public int leftIconRes;
    public int rightIconRes;
    public ProgressBar progressBar;
    /**
     * Both default to 100, so the tag color fills the whole bar until setProgress changes them.
     */
    public int maxProgress;
    public int currentProgress;

    public ThemeTagIcon(Context context) {
        super(context);
        this.backgroundType = "background_organe";
        this.radiusType = "radius_right";
        this.leftIconRes = 0;
        this.rightIconRes = 0;
        this.maxProgress = 100;
        this.currentProgress = 100;
        this.initView();
        this.updateView("");
    }

    public ThemeTagIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundType = "background_organe";
        this.radiusType = "radius_right";
        this.leftIconRes = 0;
        this.rightIconRes = 0;
        this.maxProgress = 100;
        this.currentProgress = 100;
        this.initView();
        this.updateView("");
    }

    public void updateView(String preSkin) {
        // The base color is reset first on every call because the white case below overrides it
        // with 0. Without this step, switching from white to another type would keep a transparent
        // base.
        this.backgroundDrawable.setColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.textColorType5()));
        if (this.radiusType.equals("radius_right")) {
            // GradientDrawable radii run in x,y pairs for the top-left, top-right, bottom-right
            // and bottom-left corners, so radius_right rounds only the two right corners. Any
            // radiusType other than the three handled strings leaves the previous radii in place,
            // and a new shape has none, so its corners stay square.
            this.backgroundDrawable.setCornerRadii(new float[]{0.0F, 0.0F, this.radius, this.radius, this.radius, this.radius, 0.0F, 0.0F});
        } else if (this.radiusType.equals("radius_left")) {
            this.backgroundDrawable.setCornerRadii(new float[]{this.radius, this.radius, 0.0F, 0.0F, 0.0F, 0.0F, this.radius, this.radius});
        } else if (this.radiusType.equals("radius_both")) {
            this.backgroundDrawable.setCornerRadii(new float[]{this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius});
        }

        // An unknown backgroundType leaves textBackground with whatever color it already had.
        switch (this.backgroundType) {
            case "background_organe":
                this.textBackground.setColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.orangeColor()));
                break;
            case "background_yellow":
                this.textBackground.setColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.yellowColor()));
                break;
            case "background_red":
                this.textBackground.setColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.redColor()));
                break;
            case "background_white":
                // White is the one case that uses a fixed parsed color instead of a theme color.
                // It also makes the base layer fully transparent, so the unfilled part of the bar
                // shows whatever is behind the tag.
                this.textBackground.setColor(Color.parseColor("#99ffffff"));
                this.backgroundDrawable.setColor(0);
                break;
            case "background_blue":
                this.textBackground.setColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.blueColor()));
                break;
            case "background_green":
                this.textBackground.setColor(ContextCompat.getColor(this.getContext(), ThemeColorUtil.greenColor()));
                break;
            default:
                break;
        }

        // The progress layer gets the same corner shape as the base, so the fill lines up with the
        // rounded outline.
        if (this.radiusType.equals("radius_right")) {
            this.textBackground.setCornerRadii(new float[]{0.0F, 0.0F, this.radius, this.radius, this.radius, this.radius, 0.0F, 0.0F});
        } else if (this.radiusType.equals("radius_left")) {
            this.textBackground.setCornerRadii(new float[]{this.radius, this.radius, 0.0F, 0.0F, 0.0F, 0.0F, this.radius, this.radius});
        } else if (this.radiusType.equals("radius_both")) {
            this.textBackground.setCornerRadii(new float[]{this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius});
        }

        // A 1dp outline in the theme background color appears only when the label equals this
        // exact string. Any other text sets a zero-width stroke, which removes an outline left by
        // an earlier call; this is why setText calls updateView.
        if ("更新".equals(this.textView.getText().toString())) {
            this.textBackground.setStroke(ScreenUtils.dpToPx(1.0F), ContextCompat.getColor(this.getContext(), ThemeColorUtil.backgroundColor()));
        } else {
            this.textBackground.setStroke(0, ContextCompat.getColor(this.getContext(), ThemeColorUtil.backgroundColor()));
        }

        this.progressBar.setProgressDrawable(this.layerDrawable);
        // textLay and iconLay are the views' live params objects, so the edits below change them
        // in place; the setLayoutParams calls that follow request a new layout with them.
        RelativeLayout.LayoutParams textLay = (RelativeLayout.LayoutParams)this.textView.getLayoutParams();
        RelativeLayout.LayoutParams iconLay = (RelativeLayout.LayoutParams)this.leftIcon.getLayoutParams();
        // Margins depend on which side is square. With no left icon, the text sits edgeMargin from
        // a square left edge (radius_right) and defaultMargin otherwise. With a left icon, the
        // icon takes that margin and the text keeps only iconMargin from it. Example: radius_right
        // with icons on both sides gives icon 5dp and text 2dp on the left, and icon 8dp and text
        // 2dp on the right.
        if (this.leftIconRes == 0) {
            if (this.radiusType.equals("radius_right")) {
                textLay.leftMargin = this.edgeMargin;
            } else {
                textLay.leftMargin = this.defaultMargin;
            }

            // GONE rather than INVISIBLE, so the hidden icon takes up no space in the row.
            this.leftIcon.setVisibility(View.GONE);
        } else {
            this.leftIcon.setVisibility(View.VISIBLE);
            this.leftIcon.setImageResource(this.leftIconRes);
            textLay.leftMargin = this.iconMargin;
            if (this.radiusType.equals("radius_right")) {
                iconLay.leftMargin = this.edgeMargin;
            } else {
                iconLay.leftMargin = this.defaultMargin;
            }
        }

        if (this.rightIconRes == 0) {
            if (this.radiusType.equals("radius_left")) {
                textLay.rightMargin = this.edgeMargin;
            } else {
                textLay.rightMargin = this.defaultMargin;
            }

            this.rightIcon.setVisibility(View.GONE);
        } else {
            this.rightIcon.setVisibility(View.VISIBLE);
            this.rightIcon.setImageResource(this.rightIconRes);
            textLay.rightMargin = this.iconMargin;
            if (this.radiusType.equals("radius_left")) {
                ((RelativeLayout.LayoutParams)this.rightIcon.getLayoutParams()).rightMargin = this.edgeMargin;
            } else {
                ((RelativeLayout.LayoutParams)this.rightIcon.getLayoutParams()).rightMargin = this.defaultMargin;
            }
        }

        this.textView.setLayoutParams(textLay);
        this.leftIcon.setLayoutParams(iconLay);
        RelativeLayout.LayoutParams rightIconLay = (RelativeLayout.LayoutParams)this.rightIcon.getLayoutParams();
        this.rightIcon.setLayoutParams(rightIconLay);
        // Posted so the sizes are read when the runnable runs, not now; during construction
        // getWidth and getHeight still return 0. The runnable stretches the bar to match this view
        // and applies max and progress, which is why setProgress alone has no visible effect until
        // the next updateView.
        this.post(new Runnable() {
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ThemeTagIcon.this.progressBar.getLayoutParams();
                layoutParams.width = ThemeTagIcon.this.getWidth();
                layoutParams.height = ThemeTagIcon.this.getHeight();
                ThemeTagIcon.this.progressBar.setLayoutParams(layoutParams);
                ThemeTagIcon.this.progressBar.setMax(ThemeTagIcon.this.maxProgress);
                ThemeTagIcon.this.progressBar.setProgress(ThemeTagIcon.this.currentProgress);
            }
        });
    }

    public final void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_theme_tag, this);
        this.textView = (T11TextView)this.findViewById(R.id.tag_text);
        this.leftIcon = (ThemeIcon)this.findViewById(R.id.left_icon);
        this.rightIcon = (ThemeIcon)this.findViewById(R.id.right_icon);
        this.progressBar = (ProgressBar)this.findViewById(R.id.bg);
        this.radius = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 60.0F);
        this.edgeMargin = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 5.0F);
        this.defaultMargin = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 8.0F);
        this.iconMargin = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 2.0F);
        this.textBackground = new GradientDrawable();
        this.backgroundDrawable = new GradientDrawable();
        // Gravity 3 and orientation 1 are Gravity.LEFT and ClipDrawable.HORIZONTAL, so the tag
        // color grows from the left edge as progress rises. Example: max 100 and current 40 show
        // the tag color across the left 40% and the base color across the rest.
        this.clipDrawable = new ClipDrawable(this.textBackground, 3, 1);
        this.layers = new Drawable[]{this.backgroundDrawable, this.clipDrawable};
        this.layerDrawable = new LayerDrawable(this.layers);
        // ProgressBar uses these two ids to tell the track layer apart from the layer whose clip
        // level follows progress.
        this.layerDrawable.setId(0, android.R.id.background);
        this.layerDrawable.setId(1, android.R.id.progress);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setText(String text) {
        this.textView.setText(text);
        this.updateView("");
    }

    public void setTextType(int type) {
        this.textView.setTextType(type);
        this.updateView("");
    }

    public void setBackGroundOrange() {
        this.backgroundType = "background_organe";
        this.updateView("");
    }

    public void setBackGroundYellow() {
        this.backgroundType = "background_yellow";
        this.updateView("");
    }

    public void setBackGroundRed() {
        this.backgroundType = "background_red";
        this.updateView("");
    }

    public void setBackGroundWhite() {
        this.backgroundType = "background_white";
        this.updateView("");
    }

    public void setBackGroundBlue() {
        this.backgroundType = "background_blue";
        this.updateView("");
    }

    public void setBackGroundGreen() {
        this.backgroundType = "background_green";
        this.updateView("");
    }

    public void setIconRes(int left, int right) {
        this.leftIconRes = left;
        this.rightIconRes = right;
        this.updateView("");
    }

    /**
     * Only radius_right, radius_left and radius_both change corners and edge margins. Any other
     * string keeps the old radii and uses defaultMargin on both sides.
     */
    public void setRadiusType(String type) {
        this.radiusType = type;
        this.updateView("");
    }

    /**
     * Only stores the values. Nothing changes on screen until another setter or updateView runs
     * the posted runnable that applies them.
     */
    public void setProgress(int max, int current) {
        this.maxProgress = max;
        this.currentProgress = current;
    }

}
