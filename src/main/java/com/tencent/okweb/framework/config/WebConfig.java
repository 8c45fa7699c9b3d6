/*
 * Immutable set of display and behaviour options for a web page: loading and error views,
 * pull-to-refresh, back-key blocking, transparency, hardware acceleration and whether the URL
 * counts as safe. Values are gathered on the nested Builder, whose setters each return the builder
 * for chaining. build() copies them once into a new WebConfig through the private constructor, so
 * a built config does not change when the builder is set again later. After that, only getters are
 * exposed.
 */
package com.tencent.okweb.framework.config;

import com.tencent.okweb.framework.component.IComponent;
import com.tencent.okweb.framework.component.ITitle;

public class WebConfig {
    private boolean isNeedLoading;
    private boolean isNeedHardwareAcceleration; //是否开启硬件加速
    private boolean isHideLoadingByWeb; //网页显示自己的loading
    private boolean isNeedErrorView;  //是否开启错误页面
    private boolean isForbidGoBack; //是否禁止返回
    private boolean isSafeUrl;
    private boolean isWebViewTransparent; //WebView背景是否透明的标识
    private boolean isNeedPullToRefresh; //是否需要开启下拉刷新功能
    private boolean isNeedLoadingInRefresh; //是否需要在下拉刷新中显示 loading 效果
    /**
     * The custom loading and error components and the title stay null unless set on the builder,
     * so callers of their getters must handle null.
     */
    private IComponent mCustomLoading;
    private IComponent mCustomErrorView;
    private ITitle mTitle;

    /**
     * Starts from the Builder defaults, where only isSafeUrl is true, and switches hardware
     * acceleration on; every other flag stays false and the custom views and title stay null.
     */
    public static WebConfig getDefaultConfig() {
        return new Builder().setNeedHardwareAcceleration(true).build();
    }

    public IComponent getCustomErrorView() {
        return mCustomErrorView;
    }

    public IComponent getCustomLoadingView() {
        return mCustomLoading;
    }

    public boolean getForbidGoBack() {
        return isForbidGoBack;
    }

    public boolean getHideLoadingByWeb() {
        return isHideLoadingByWeb;
    }

    public boolean getNeedErrorView() {
        return isNeedErrorView;
    }

    public boolean getNeedHardwareAcceleration() {
        return isNeedHardwareAcceleration;
    }

    public boolean getNeedLoading() {
        return isNeedLoading;
    }

    public boolean getNeedLoadingInRefresh() {
        return isNeedLoadingInRefresh;
    }

    public boolean getNeedPullToRefresh() {
        return isNeedPullToRefresh;
    }

    public ITitle getTitle() {
        return mTitle;
    }

    /**
     * Defaults to true through the Builder; PreloadWebClient.go shows an error view instead of
     * loading when this is false.
     */
    public boolean getUrlIsSafe() {
        return isSafeUrl;
    }

    public boolean getWebViewTransparent() {
        return isWebViewTransparent;
    }

    /**
     * Copies every builder field one by one; a field added to Builder but left out here would
     * silently keep its Java default in the built config.
     */
    private WebConfig(Builder builder) {
        isNeedHardwareAcceleration = builder.isNeedHardwareAcceleration;
        isHideLoadingByWeb = builder.isHideLoadingByWeb;
        isNeedPullToRefresh = builder.isNeedPullToRefresh;
        isForbidGoBack = builder.isForbidGoBack;
        isNeedLoading = builder.isNeedLoading;
        isNeedErrorView = builder.isNeedErrorView;
        isNeedLoadingInRefresh = builder.isNeedLoadingInRefresh;
        isSafeUrl = builder.isSafeUrl;
        mCustomLoading = builder.mCustomLoading;
        mCustomErrorView = builder.mCustomErrorView;
        mTitle = builder.mTitle;
        isWebViewTransparent = builder.isWebViewTransparent;
    }

    public static class Builder {
        private boolean isNeedHardwareAcceleration;
        private boolean isHideLoadingByWeb;
        private boolean isForbidGoBack;
        private boolean isNeedLoading;
        private boolean isNeedPullToRefresh;
        private boolean isNeedErrorView;
        private boolean isNeedLoadingInRefresh;
        private boolean isWebViewTransparent;
        /**
         * This is the one flag that starts true, so a config counts as safe unless
         * setUrlIsSafe(false) is called.
         */
        private boolean isSafeUrl = true; //默认为true
        private IComponent mCustomLoading;
        private IComponent mCustomErrorView;  //自定义错误页面
        private ITitle mTitle;

        public Builder() {
        }

        /**
         * Each call returns a new WebConfig holding the builder's values at that moment, so one
         * builder can produce several configs.
         */
        public WebConfig build() {
            return new WebConfig(this);
        }

        public Builder setCustomErrorView(IComponent view) {
            mCustomErrorView = view;
            return this;
        }

        public Builder setCustomLoadingView(IComponent loading) {
            mCustomLoading = loading;
            return this;
        }

        public Builder setForbidGoBack(boolean forbidGoBack) {
            isForbidGoBack = forbidGoBack;
            return this;
        }

        public Builder setHideLoadingByWeb(boolean hide) {
            isHideLoadingByWeb = hide;
            return this;
        }

        public Builder setNeedErrorView(boolean error) {
            isNeedErrorView = error;
            return this;
        }

        public Builder setNeedHardwareAcceleration(boolean need) {
            isNeedHardwareAcceleration = need;
            return this;
        }

        public Builder setNeedLoading(boolean need) {
            isNeedLoading = need;
            return this;
        }

        public Builder setNeedLoadingInRefresh(boolean need) {
            isNeedLoadingInRefresh = need;
            return this;
        }

        /**
         * 是否开启下拉刷新功能
         */
        public Builder setNeedPullToRefresh(boolean pullToRefresh) {
            isNeedPullToRefresh = pullToRefresh;
            return this;
        }

        public Builder setTitle(ITitle title) {
            mTitle = title;
            return this;
        }

        public Builder setUrlIsSafe(boolean isSafe) {
            isSafeUrl = isSafe;
            return this;
        }

        public Builder setWebViewTransParent(boolean isclear) {
            isWebViewTransparent = isclear;
            return this;
        }
    }
}
