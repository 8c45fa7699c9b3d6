/*
 * Warms Glide's caches with pictures from a home-tab response. preloadHomeImages walks the first
 * four modules of the response, and preloadHomeAsyncImage looks for the first module whose async
 * key matches the recent-read key. Both hand each chosen module to preloadViewData. That method
 * picks request size and child count from the module's display style, then starts a Glide preload
 * for each child picture up to that count. The singleton holds no state, so the methods can be
 * called in any order.
 */
package com.qq.ac.android.homepage.data;

import android.content.Context;

import com.bumptech.glide.GlideApp;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.FitEnd;
import com.bumptech.glide.request.RequestOptions;
import com.qq.ac.android.bean.httpresponse.HomeTabMsgResponse;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.fragment.channel.ChannelFragment;
import com.qq.ac.android.view.fragment.channel.ChannelFragment.Companion.DyViewStyle;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelImagePreloader {
    public static final ChannelImagePreloader INSTANCE = new ChannelImagePreloader();

    public final void preloadHomeImages(Context context, HomeTabMsgResponse homeTabMsgResponse) {
        int index = 0;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(homeTabMsgResponse, "homeTabMsgResponse");
        LogUtil.log("ChannelImagePreloader", "preloadImage: " + homeTabMsgResponse);
        Iterable<DynamicViewData> list = homeTabMsgResponse.getList();
        if (list != null) {
            for (DynamicViewData dynamicViewData : list) {
                int nextIndex = index + 1;
                // A negative index means the int counter wrapped past Integer.MAX_VALUE, which
                // throws through throwIndexOverflow.
                if (index >= 0) {
                    // Indexes 0 to 3 are preloaded; on reaching the fifth module (index 4) the
                    // method returns.
                    if (index >= 4) {
                        return;
                    }
                    INSTANCE.preloadViewData(context, dynamicViewData);
                    index = nextIndex;
                } else {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
        }
    }

    public final void preloadViewData(Context context, DynamicViewData dynamicViewData) {
        RequestOptions requestOptions;
        // The default builder is bound to the application context; the square and scroll styles
        // below replace it with one bound to the given context.
        RequestBuilder requestBuilder = GlideApp.with(context.getApplicationContext()).asDrawable();
        // The style string is mapped to a DyViewStyle; an unknown style yields null and falls
        // through to plain RequestOptions with no size override and no child limit.
        ChannelFragment.Companion.DyViewStyle dyViewStyle = ChannelFragment.Companion.getDyViewStyleMap2().get(dynamicViewData.getStyle());
        Integer styleOrdinal = null;
        if (dyViewStyle != null) {
            styleOrdinal = Integer.valueOf(dyViewStyle.ordinal());
        }
        int bannerOrdinal = DyViewStyle.PUBLIC_BANNER_1RNC_LOSE_IN.ordinal();
        // How many children get preloaded; unlimited unless the style shows only a few at once
        int limit = Integer.MAX_VALUE;
        if (styleOrdinal == null || styleOrdinal.intValue() != bannerOrdinal) {
            int squareOrdinal = DyViewStyle.PUBLIC_HOME_2R2C_SQUARE.ordinal();
            if (styleOrdinal == null || styleOrdinal.intValue() != squareOrdinal) {
                int scrollOrdinal = DyViewStyle.PUBLIC_HOME_1RNC_W40_CAN_SCROLL.ordinal();
                if (styleOrdinal == null || styleOrdinal.intValue() != scrollOrdinal) {
                    requestOptions = new RequestOptions();
                } else {
                    // The scroll style preloads at most three children.
                    limit = 3;
                    requestBuilder = GlideApp.with(context).asDrawable();
                    // Child width is (screen width − 12dp − 2×8dp) / 2.5, and height is
                    // width*44/75 with integer division; e.g. a width of 300 px gives a height of
                    // 176.
                    Integer width = Integer.valueOf((int) (((ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(12.0f)) - (ScreenUtils.dpToPx(8.0f) * 2)) / 2.5f));
                    requestOptions = new RequestOptions().override(width.intValue(), Integer.valueOf(width.intValue() * 44 / 75).intValue()).centerInside();
                }
            } else {
                requestBuilder = GlideApp.with(context).asDrawable();
                // Square grid: each cell is (screen width − 12dp − 12dp − 8dp) / 2 px on both
                // sides, with no child limit.
                int size = (((ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(12.0f)) - ScreenUtils.dpToPx(12.0f)) - ScreenUtils.dpToPx(8.0f)) / 2;
                requestOptions = new RequestOptions().override(Integer.valueOf(size).intValue(), Integer.valueOf(size).intValue()).centerInside();
            }
        } else {
            // The banner style preloads only the first child at full screen width with FitEnd, at
            // a height of width × 0.9395555; e.g. width 1080 gives height 1014.
            limit = 1;
            int realScreenWidth = ScreenUtils.getRealScreenWidth();
            RequestOptions fitEndOptions = new RequestOptions().transform(new FitEnd());
            requestOptions = fitEndOptions.override(realScreenWidth, (int) (((float) realScreenWidth) * 0.9395555f));
        }
        Intrinsics.checkNotNullExpressionValue(requestOptions, "when (ChannelFragment.dy…equestOptions()\n        }");
        Iterable<DySubViewActionBase> children = dynamicViewData.getChildren();
        if (children != null) {
            int index = 0;
            for (DySubViewActionBase dySubViewActionBase : children) {
                int nextIndex = index + 1;
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                } else if (index >= limit) {
                    return;
                } else {
                    SubViewData view = dySubViewActionBase.getView();
                    if (view != null) {
                        String pic = view.getPic();
                        if (pic != null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("preloadImage: title=");
                            SubViewData titleView = dySubViewActionBase.getView();
                            sb.append(titleView != null ? titleView.getTitle() : null);
                            sb.append(" pic=");
                            sb.append(pic);
                            LogUtil.log("ChannelImagePreloader", sb.toString());
                            if (requestBuilder != null) {
                                RequestBuilder loadBuilder = requestBuilder.load(pic);
                                if (loadBuilder != null) {
                                    RequestBuilder optionsBuilder = loadBuilder.apply(requestOptions);
                                    if (optionsBuilder != null) {
                                        // Starts loading the pic URL into Glide's caches with no
                                        // view target, using the options picked for this style.
                                        optionsBuilder.preload();
                                    }
                                }
                            }
                        }
                    }
                    index = nextIndex;
                }
            }
        }
    }

    public final void preloadHomeAsyncImage(Context context, HomeTabMsgResponse homeTabMsgResponse) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(homeTabMsgResponse, "homeTabMsgResponse");
        // Logs this preloader instead of the response.
        LogUtil.log("ChannelImagePreloader", "preloadHomeAsyncImage: " + this);
        Iterable<DynamicViewData> list = homeTabMsgResponse.getList();
        if (list != null) {
            int index = 0;
            for (DynamicViewData dynamicViewData : list) {
                int nextIndex = index + 1;
                if (index >= 0) {
                    // Only the first module whose async key equals the recent-read key is
                    // preloaded, after which the method returns. If none matches, nothing is
                    // loaded. index here only feeds the overflow check.
                    if (Intrinsics.areEqual(ChannelFragment.Companion.getRecentReadKey(), dynamicViewData.getAsync())) {
                        INSTANCE.preloadViewData(context, dynamicViewData);
                        return;
                    }
                    index = nextIndex;
                } else {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
        }
    }

    private ChannelImagePreloader() {
    }
}
