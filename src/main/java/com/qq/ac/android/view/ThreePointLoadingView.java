/*
 * A loading overlay that inflates a Lottie animation and, when built from XML, sets one of three
 * backgrounds: theme background, translucent black_3 or transparent. Overriding setVisibility ties
 * playback to visibility: showing the view plays the animation, and hiding it pauses any running
 * one.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ThemeColorUtil;

public final class ThreePointLoadingView extends RelativeLayout {

    public LottieAnimationView lottieView;
    /**
     * Style codes read from index 0 of the ButtonView styleable.
     */
    public final int typeLoadingBg = 1;
    public final int typeTranslucent = 2;
    public final int typeTransparent = 3;

    public ThreePointLoadingView(Context context) {
        super(context);
        this.initView(null);
    }

    public ThreePointLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(attrs);
    }

    public final void initView(AttributeSet attrs)
    {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_three_point_loading,this);
        lottieView = this.findViewById(R.id.loading_lottie);

        // Without attributes, as when built in code, no background is set here.
        if(attrs != null)
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.ButtonView);
            // A missing attribute defaults to translucent, and unknown codes fall to the final
            // else, which is also translucent.
            int style = typedArray.getInt(0, typeTranslucent);
            typedArray.recycle();

            if(style == typeLoadingBg)
            {
                setHasBgLoading();
            }else if(style == typeTranslucent)
            {
                setTranslucentLoading();
            }else if(style == typeTransparent)
            {
                setTransparentLoading();
            }else
            {
                setTranslucentLoading();
            }
        }
    }


    public final void setTransparentLoading()
    {
        // ARGB 0 is fully transparent.
        setBackgroundColor(0);
    }

    public final void setHasBgLoading()
    {
        // ThemeColorUtil supplies a color resource id, which is resolved against the current
        // context.
        setBackgroundColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorRes()));
    }

    public final void setTranslucentLoading()
    {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_3));
    }

    @Override
    public void setVisibility(int visibility) {
        // The base visibility is applied before the animation state changes.
        super.setVisibility(visibility);

        switch (visibility)
        {
            case VISIBLE:
            {
                // Guards against calls that arrive before initView has assigned lottieView.
                if (lottieView != null) {
                    lottieView.playAnimation();
                }
                break;
            }

            case INVISIBLE:
            case GONE:
            {
                if (lottieView != null && lottieView.isAnimating())
                {
                    if (lottieView != null) {
                        lottieView.pauseAnimation();
                    }
                }
                break;
            }

            default:
                break;

        }
    }
}
