/*
 * Shows an empty-state placeholder made of an image, a tip text and a button, inflated from a
 * layout into this ConstraintLayout. Each constructor runs init, which reads optional XML
 * attributes and passes them through setStyle, applySize and setButtonVisibility before setting
 * the view's own layout params. Callers can later change the picture, size, tips, button text,
 * click handler and top margin. setSize and setMarginTop work on the layout params that are
 * already installed.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.LogUtil;

public class EmptyView extends ConstraintLayout {

    /**
     * Assigned in init from the inflated layout, and each constructor runs init, so every setter
     * below depends on these lookups having found their ids.
     */
    public ImageView imageView;
    public TextView tipsView;
    public TextView buttonView;
    /**
     * Starts at the first picture because setStyle leaves it unchanged for unknown style numbers.
     */
    public int imageResId = R.drawable.empty_image1;

    public EmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view
     * before they are looked up by id. The params start at MATCH_PARENT in both directions.
     * Without attributes they keep that full size, while with attributes applySize overwrites
     * their height.
     */
    public final void init(Context ctx, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this, true);
        imageView = findViewById(R.id.iv_empty);
        tipsView = findViewById(R.id.tv_tips);
        buttonView = findViewById(R.id.btn_jump);
        ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (attrs != null) {
            TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.EmptyView);
            // The indices are positions in the EmptyView styleable array: 2 is the style (default
            // 1), 1 the size (default 0, big), 0 the button visibility and 3 the tip text.
            int style = ta.getInteger(2, 1);
            setStyle(style);
            int size = ta.getInteger(1, 0);
            applySize(params, size);
            int buttonVisible = ta.getInt(0, View.VISIBLE);
            // Maps the attribute values to View constants: 1 gives INVISIBLE, 2 gives GONE, and 0
            // or any other value gives VISIBLE. The default View.VISIBLE is 0, so a missing
            // attribute lands in the visible case.
            switch (buttonVisible) {
                case 1:
                    setButtonVisibility(View.INVISIBLE);
                    break;
                case 2:
                    setButtonVisibility(View.GONE);
                    break;
                case 0:
                default:
                    setButtonVisibility(View.VISIBLE);
                    break;
            }
            CharSequence tips = ta.getText(3);
            // An empty or missing tip leaves whatever text the inflated layout already holds.
            if (!TextUtils.isEmpty(tips)) {
                setTips(tips);
            }
            // Returns the TypedArray to the framework for reuse, so no reads may follow this call.
            ta.recycle();
        }
        // Installed again even after applySize did so, so that the path without attributes also
        // gets these params.
        setLayoutParams(params);
    }

    /**
     * The big image dimensions are set first and kept for sizes 0 and 1; only the last branch
     * shrinks the image. Any size other than 0 or 1, such as 2 or -1, is treated as small. The
     * image params are cast to ConstraintLayout's nested params, which holds while iv_empty sits
     * directly inside this view.
     */
    public final void applySize(ViewGroup.LayoutParams params, int size) {
        LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        lp.width = getResources().getDimensionPixelOffset(R.dimen.empty_view_image_big_width);
        lp.height = getResources().getDimensionPixelOffset(R.dimen.empty_view_image_big_height);
        if (size == 0) {
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.empty_view_image_big_top_margin);
            params.height = getResources().getDimensionPixelSize(R.dimen.empty_view_big_height);

        } else if (size == 1) {
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.empty_view_image_medium_top_margin);
            params.height = getResources().getDimensionPixelSize(R.dimen.empty_view_medium_height);
        } else {
            lp.topMargin = 0;
            params.height = getResources().getDimensionPixelSize(R.dimen.empty_view_small_height);
            lp.width = getResources().getDimensionPixelSize(R.dimen.empty_view_image_small_width);
            lp.height = getResources().getDimensionPixelSize(R.dimen.empty_view_image_small_height);
        }
        imageView.setLayoutParams(lp);
        setLayoutParams(params);
        LogUtil.infoWithTag("EmptyView", "setSize: " + params.height);
    }

    public void setButtonClickListener(OnClickListener buttonClickListener) {
        buttonView.setOnClickListener(buttonClickListener);
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }

    public void setButtonText(int resId){
        setButtonText(getResources().getString(resId));
    }

    public void setButtonVisibility(int visibility) {
        buttonView.setVisibility(visibility);
    }

    /**
     * Requires the current layout params to be margin params, as init installs them; params
     * replaced by a parent of another type would make this cast fail.
     */
    public void setMarginTop(int marginTop) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = marginTop;
        setLayoutParams(layoutParams);
    }

    /**
     * @param size 0是大的，1是中的，2是小的
     */
    public void setSize(int size) {
        // Reuses the params already installed, so only their height changes while their width and
        // margins stay as they were.
        applySize(getLayoutParams(), size);
    }

    /**
     * @param style 1、2、3对应不同的空态图，4为小图
     */
    public void setStyle(int style) {
        // Style numbers outside 1 to 4 keep the previous imageResId, but the image is still
        // reapplied below.
        switch (style) {
            case 1:
                imageResId = R.drawable.empty_image1;
                break;
            case 2:
                imageResId = R.drawable.empty_image2;
                break;
            case 3:
                imageResId = R.drawable.empty_image3;
                break;
            case 4:
                imageResId = R.drawable.empty_image_small;
                break;
        }
        imageView.setImageResource(this.imageResId);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setTips(CharSequence tips) {
        tipsView.setText(tips);
    }
    /**
     * Resolves the string first and hands it to the String overload.
     */
    public void setTips(int resId){
        setTips(getResources().getString(resId));
    }
}
