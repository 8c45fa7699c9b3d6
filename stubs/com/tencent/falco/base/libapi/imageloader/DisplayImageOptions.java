package com.tencent.falco.base.libapi.imageloader;

import android.graphics.Bitmap;

// Stand-in for the live SDK's image display options and their builder.
public class DisplayImageOptions {
    public boolean cacheInMemory, cacheOnDisk, considerExifParams;
    public int imageOnFail, imageForEmptyUri, imageOnLoading;
    public android.graphics.drawable.Drawable drawableOnFail, drawableForEmptyUri, drawableOnLoading;
    public Bitmap.Config bitmapConfig;
    public FadeInBitmapDisplayer displayer;
    public OptionBitmapProcessor processor;

    public interface OptionBitmapProcessor {
        Bitmap process(Bitmap bitmap);
    }

    public static class Builder {
        private final DisplayImageOptions o = new DisplayImageOptions();

        public Builder cacheInMemory(boolean b) {
            o.cacheInMemory = b;
            return this;
        }

        public Builder cacheOnDisk(boolean b) {
            o.cacheOnDisk = b;
            return this;
        }

        public Builder considerExifParams(boolean b) {
            o.considerExifParams = b;
            return this;
        }

        public Builder showImageOnFail(int res) {
            o.imageOnFail = res;
            return this;
        }

        public Builder showImageForEmptyUri(int res) {
            o.imageForEmptyUri = res;
            return this;
        }

        public Builder showImageOnFail(android.graphics.drawable.Drawable d) {
            o.drawableOnFail = d;
            return this;
        }

        public Builder showImageForEmptyUri(android.graphics.drawable.Drawable d) {
            o.drawableForEmptyUri = d;
            return this;
        }

        public Builder showImageOnLoading(android.graphics.drawable.Drawable d) {
            o.drawableOnLoading = d;
            return this;
        }

        public Builder showImageOnLoading(int res) {
            o.imageOnLoading = res;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            o.bitmapConfig = config;
            return this;
        }

        public Builder displayer(FadeInBitmapDisplayer displayer) {
            o.displayer = displayer;
            return this;
        }

        public Builder setProcessor(OptionBitmapProcessor processor) {
            o.processor = processor;
            return this;
        }

        public DisplayImageOptions build() {
            return o;
        }
    }
}
