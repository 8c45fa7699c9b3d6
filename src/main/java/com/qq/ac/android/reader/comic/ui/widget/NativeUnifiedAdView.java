/*
 * Renders one native ad item: a FrameLayout that inflates a fixed layout, keeps references to its
 * title, description, icon, image, close and detail views, and fills them from a
 * NativeUnifiedADData in bindAd. The event listener and the close callback are plain fields set
 * from outside. bindAd hands the current event listener to the ad data, so that listener must be
 * set before binding, while the close callback is read only when the close button is clicked.
 * reset clears everything so the view can be reused, and hideContainer only collapses the ad area.
 */
package com.qq.ac.android.reader.comic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.reader.comic.listener.INativeUnifiedAdView;
import com.qq.e.tg.nativ.NativeADEventListener;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.qq.e.tg.nativ.widget.NativeAdContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.Map;

public final class NativeUnifiedAdView extends FrameLayout implements INativeUnifiedAdView {
    public final NativeAdContainer adContainer;
    public final TextView titleView;
    public final TextView descView;
    public final ImageView iconView;
    public final ImageView closeButton;
    public final ImageView albumView;
    public final TextView detailButton;

    /**
     * The ad currently bound, kept so that the next bindAd or reset can detach its event listener
     * before letting it go.
     */
    public NativeUnifiedADData mAdData;
    /**
     * Called with the clicked close button after the container is hidden; null means nothing else
     * happens on close.
     */
    public Function1<? super View, Unit> mCloseListener;
    public NativeADEventListener mADEventListener;

    static {
        new Companion();
    }

    public NativeUnifiedAdView(Context context) {
        this(context, null);
    }

    public NativeUnifiedAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeUnifiedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout as children, so the
        // findViewById calls below resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_native_unified_ad_view, this);
        adContainer = findViewById(R.id.container);
        titleView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_desc);
        iconView = findViewById(R.id.iv_icon);
        closeButton = findViewById(R.id.iv_del);
        albumView = findViewById(R.id.iv_album);
        detailButton = findViewById(R.id.btn_detail);
        setBackgroundResource(R.color.white);
    }

    @Override
    public void bindAd(NativeUnifiedADData data, int itemType) {
        // Detaching the old ad's listener first keeps events from a previously bound ad from
        // reaching the listener once this view is reused for another ad.
        if (mAdData != null) {
            mAdData.setNativeAdEventListener(null);
        }
        mAdData = data;

        // The container may have been hidden by the close button, reset or hideContainer, so every
        // bind shows it again.
        adContainer.setVisibility(VISIBLE);
        titleView.setText(data.getTitle());
        descView.setText(data.getDesc());
        ImageLoaderHelper.getDefault().loadImage(getContext(), data.getIconUrl(), iconView);
        ImageLoaderHelper.getDefault().loadImage(getContext(), data.getImgUrl(), albumView);
        // The render position is one-based: itemType 0 is reported as 1.
        data.setRenderPosition(itemType + 1);

        // 点击区域与对应的点击类型
        Map<View, Integer> clickViewMap = new HashMap<>();
        // Each view is registered with its own integer click type, and only views in this map are
        // passed to bindAdToView as click areas; the close button is not among them.
        clickViewMap.put(detailButton, 2);
        clickViewMap.put(albumView, 3);
        clickViewMap.put(iconView, 4);
        clickViewMap.put(titleView, 5);
        clickViewMap.put(descView, 1);
        data.bindAdToView(getContext(), adContainer, null, clickViewMap);
        // Uses whatever mADEventListener holds at this moment, so a listener set after this call
        // reaches the ad only on the next bind.
        data.setNativeAdEventListener(mADEventListener);

        // The close listener is fetched at click time rather than bind time, so setCloseListener
        // may be called after bindAd; after reset it is null and a click only hides the container.
        closeButton.setOnClickListener(v -> {
            adContainer.setVisibility(GONE);
            Function1<View, Unit> closeListener = getCloseListener();
            if (closeListener != null) {
                closeListener.invoke(v);
            }
        });
    }

    @Override
    public void reset() {
        // Clears content and callbacks so that a recycled view shows nothing from the previous ad
        // until bindAd runs again.
        titleView.setText(null);
        descView.setText(null);

        // Unhooks the listener from the ad before dropping the reference, in the same way bindAd
        // does.
        if (mAdData != null) {
            mAdData.setNativeAdEventListener(null);
        }
        mAdData = null;
        mADEventListener = null;
        mCloseListener = null;

        iconView.setImageDrawable(null);
        albumView.setImageDrawable(null);
        detailButton.setOnClickListener(null);
        albumView.setOnClickListener(null);

        adContainer.setVisibility(GONE);
    }

    @Override
    public void hideContainer() {
        // Unlike reset, this keeps the bound ad and the listeners, and the next bindAd makes the
        // container visible again.
        adContainer.setVisibility(GONE);
    }

    public final Function1<View, Unit> getCloseListener() {
        return (Function1<View, Unit>) this.mCloseListener;
    }

    public final NativeADEventListener getNativeADEventListener() {
        return this.mADEventListener;
    }

    public final void setCloseListener(Function1<? super View, Unit> closeListener) {
        this.mCloseListener = closeListener;
    }

    public final void setNativeADEventListener(NativeADEventListener nativeADEventListener) {
        this.mADEventListener = nativeADEventListener;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
