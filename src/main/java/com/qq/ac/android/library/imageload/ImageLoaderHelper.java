/*
 * Wraps Glide requests for the app's image loading. Each method checks its context first, builds a
 * GlideRequest with a placeholder and a disk cache strategy, and sends the result into an
 * ImageView, a custom target or a listener. Callers usually go through the shared instance from
 * getInstance, whose context is the application. The FromFileOrUrl methods prefer a local file
 * when a path is given and report through ComicReaderRequestListener. downloadImage hands fetched
 * bytes to DownloadImageTarget, which saves them on a background executor.
 */
package com.qq.ac.android.library.imageload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.ComicOptions;
import com.bumptech.glide.GlideApp;
import com.bumptech.glide.GlideRequest;
import com.bumptech.glide.load.ComicGlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitWidthAndLimitHeight;
import com.bumptech.glide.load.resource.blurhash.BlurHashManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.ComicReaderRequestListener;
import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.Utils;
import com.qq.ac.android.view.interfacev.ImageLoadListener;
import com.qq.ac.glide.utils.DecodeEvent;

import java.io.File;

public class ImageLoaderHelper {
    /**
     * Only downloadImage reads this; the load methods use the context passed to them.
     */
    public Context context;
    public String loadType;
    /**
     * Created lazily by getInstance and shared by every caller of getInstance and getDefault.
     */
    public static ImageLoaderHelper instance;

    public ImageLoaderHelper(Context mContext) {
        this.context = mContext;
    }

    public static ImageLoaderHelper getDefault() {
        return getInstance("glide");
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. Because loadType is
     * overwritten on every call, it holds the type from the most recent call, not from the call
     * that created the instance.
     */
    public synchronized static ImageLoaderHelper getInstance(String type) {
        if (instance == null) {
            // Uses the application context, so the shared instance doesn't hold an activity.
            instance = new ImageLoaderHelper(ComicApplication.getInstance());
        }
        instance.loadType = type;
        return instance;
    }

    /**
     * Loads url into the given target and skips the memory cache, so each load decodes again from
     * the disk cache or the network.
     */
    public void loadGif(Context cxt, String url, PlayPauseGif callback) {
        // cxt must be null or an Activity, because it is cast to Activity before the destroyed
        // check; the later methods that cast the same way follow the same rule.
        if (cxt == null || Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        GlideRequest<Drawable> request = GlideApp.with(cxt).load(url);
        request.placeholder(R.drawable.cover_default);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        request.skipMemoryCache(true);
        request.into(callback);
    }

    public void loadFileBitmap(Context cxt, String fileUrl, ImageView imageView) {
        // Both the activity check and the path check return silently: a blank path or a missing
        // file loads nothing and leaves the view as it was.
        if (!DialogHelper.isActivityAlive((Activity) cxt)) {
            return;
        }
        if (StringUtil.isBlank(fileUrl) || !new File(fileUrl).exists()) {
            return;
        }
        GlideRequest<Bitmap> request = GlideApp.with(cxt).asBitmap().load(fileUrl);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(imageView);
    }

    public void loadResource(Context cxt, int resId, ImageView imageView) {
        if (cxt == null || Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        GlideRequest<Drawable> request = GlideApp.with(cxt).load(resId);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        request.into(imageView);
    }

    public void loadBitmapTarget(Context cxt, String fileUrl, Target target) {
        if (cxt == null || Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        // The bitmap goes to the caller's target, which is given cover_default while loading.
        GlideRequest<Bitmap> request = GlideApp.with(cxt).asBitmap().load(fileUrl);
        request.placeholder(R.drawable.cover_default);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        request.into(target);
    }

    public void loadImage(Context cxt, String url, ImageView imageView) {
        // Delegates with overrideSize set to false, so Glide sizes the image to the view.
        loadImageWithOptions(cxt, url, imageView, false);
    }

    /**
     * 图片加载，默认占位图用cover_default
     */
    @SuppressLint("CheckResult")
    public void loadImageWithOptions(Context cxt, String url, ImageView imageView, boolean overrideSize) {
        // The destroyed check applies only when cxt is an Activity, so other contexts, such as the
        // application, are accepted.
        if (cxt == null || cxt instanceof Activity && Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        GlideRequest<Drawable> request = GlideApp.with(cxt).load(url);
        request.placeholder(R.drawable.cover_default);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // 开启 BlurHash 时附加一个模糊图请求
        if (SharedPreferencesUtil.isDebugBlurHash()
                && BlurHashManager.Companion.hasBlurHash(url)) {
            // A second request on the same url, with ComicOptions.BLUR_HASH set, is attached to the main
            // request.
            GlideRequest<Drawable> blurHashRequest = GlideApp.with(cxt).load(url);
            // The flag is set only on the thumbnail request, so the main request decodes normally.
            blurHashRequest.set(ComicOptions.BLUR_HASH, true);
            blurHashRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide shows the thumbnail result until the main request completes.
            request.thumbnail(blurHashRequest);
        }
        if (overrideSize) {
            // SIZE_ORIGINAL in both dimensions keeps the image at its decoded size instead of
            // fitting it to the view.
            request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        request.into(imageView);
    }

    /**
     * 得到bitmap
     */
    public void loadBitmap(Context cxt, String url, final BitmapListener bitmapListener) {
        if (cxt == null || Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        GlideRequest<Bitmap> request = GlideApp.with(cxt).asBitmap().load(url);
        request.placeholder(R.drawable.cover_default);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // The anonymous target has no size, which Glide treats as the original size. The bitmap
        // reaches the caller only through bitmapListener.
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (bitmapListener != null) {
                    // A failure and a null resource both report the same "null bitmap" message, so
                    // the listener can't tell them apart.
                    bitmapListener.onError("null bitmap");
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (bitmapListener != null) {
                    if (resource != null) {
                        bitmapListener.onSuccess(resource);
                    } else {
                        bitmapListener.onError("null bitmap");
                    }
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * 加载特定尺寸的bitmap
     */
    public void loadBitmapResized(Context cxt, String url, int width, int height, final BitmapListener bitmapListener) {
        if (cxt == null || Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        GlideRequest<Bitmap> request = GlideApp.with(cxt).asBitmap().load(url);
        // The bitmap passes through FitWidthAndLimitHeight with the given width and height before
        // reaching the listener; otherwise the method matches loadBitmap.
        request.transform(new FitWidthAndLimitHeight(width, height));
        request.placeholder(R.drawable.cover_default);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (bitmapListener != null) {
                    bitmapListener.onError("null bitmap");
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (bitmapListener != null) {
                    if (resource != null) {
                        bitmapListener.onSuccess(resource);
                    } else {
                        bitmapListener.onError("null bitmap");
                    }
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * 图片加载，默认占位图用cover_default
     */
    public void loadImageDefault(Context cxt, String url, ImageView imageView) {
        loadImage(cxt, url, imageView);
    }

    public void loadImageWithListener(Context cxt, String url, ImageView imageView, final BitmapListener listener) {
        // Same as loadBitmapWithListener, with cover_default as the placeholder.
        loadBitmapWithListener(cxt, url, imageView, listener, R.drawable.cover_default);
    }

    /**
     * Unlike loadBitmap, the image still goes into imageView. bitmapListener is told only of a
     * non-null success and hears nothing on failure.
     */
    public void loadBitmapWithListener(Context cxt, String url, ImageView imageView, final BitmapListener bitmapListener, int placeHolderId) {
        if (cxt == null || cxt instanceof Activity && Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        GlideRequest<Bitmap> request = GlideApp.with(cxt).asBitmap().load(url);
        request.placeholder(placeHolderId);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false from both callbacks lets Glide go on to set the result or error
                // drawable on imageView as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null && bitmapListener != null) {
                    bitmapListener.onSuccess(resource);
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * 图片加载，附带指定的备用图
     *
     * @param fallbackResId 备用图资源
     */
    public void loadImageWithFallback(Context cxt, String url, ImageView imageView, int fallbackResId) {
        // No placeholder is set; fallbackResId is used only as the error drawable when the load
        // fails.
        if (cxt == null || Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        GlideRequest<Drawable> request = GlideApp.with(cxt).load(url);
        request.error(fallbackResId);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        request.into(imageView);
    }

    /**
     * 图片加载
     *
     * @param placeHolderId 自定义占位图
     */
    public void loadImageWithPlaceholder(Context cxt, String url, ImageView view, int placeHolderId) {
        if (cxt == null || cxt instanceof Activity && Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        GlideRequest<Drawable> request = GlideApp.with(cxt).load(url);
        request.placeholder(placeHolderId);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        request.into(view);
    }

    public void loadBitmapNoPlaceholder(Context mContext, String url, ImageView imageView) {
        if (mContext == null || Utils.isActivityDestroyed((Activity) mContext)) {
            return;
        }
        GlideRequest<Bitmap> request = GlideApp.with(mContext).asBitmap().load(url);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        request.into(imageView);

    }

    public void loadImageIfUrlValid(Context mContext, String url, ImageView imageView) {
        // A null or empty url returns before any request is made, leaving imageView untouched.
        if (mContext == null
                || Utils.isActivityDestroyed((Activity) mContext)
                || TextUtils.isEmpty(url)) {
            return;
        }
        GlideRequest<Drawable> request = GlideApp.with(mContext).load(url);
        request.placeholder(R.drawable.cover_default);
        // DATA caches only the fetched source bytes, not resized results, so each display decodes
        // again from the cached data.
        request.diskCacheStrategy(DiskCacheStrategy.DATA);
        request.into(imageView);
    }

    /**
     * 加载Drawable并通过listener返回加载结果
     */
    public void loadDrawable(Context cxt, String url, RequestListener<Drawable> listener) {
        if (cxt == null || Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        GlideRequest<Drawable> request = GlideApp.with(cxt).load(url);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // preload() with no size loads at the original size into an internal target, so the
        // drawable reaches the caller only through listener.
        request.listener(listener).preload();
    }

    /**
     * With a non-blank fileUrl, the file must exist and is loaded at requestWidth by
     * requestHeight. A missing file reports failure and doesn't fall back to the url. A blank
     * fileUrl loads url instead.
     */
    public void loadImageFromFileOrUrl(Context cxt, final String url, String fileUrl, ImageView imageView, int requestWidth, int requestHeight, final ImageLoadListener imageLoadListener) {
        if (!DialogHelper.isActivityAlive((Activity) cxt)) {
            return;
        }
        // One exception and one decodeEvent per call are passed both to the request and to
        // ComicReaderRequestListener, so the listener reports on the same objects the request was
        // given.
        final ComicGlideException exception = new ComicGlideException(url);
        final DecodeEvent decodeEvent = new DecodeEvent();
        ComicReaderRequestListener listener = new ComicReaderRequestListener<>(url, imageLoadListener, decodeEvent, exception);

        if (!StringUtil.isBlank(fileUrl)) {
            File file = new File(fileUrl);
            if (!file.exists()) {
                if (imageLoadListener != null) {
                    // Sends a fresh exception that carries the message, not the shared one, and no
                    // request is started.
                    imageLoadListener.onLoadFailed(url, decodeEvent, new ComicGlideException(url, "file isn't exist"));
                }
                return;
            }
            GlideRequest request = GlideApp.with(cxt).load(file);
            request.H(exception);
            request.Z(decodeEvent);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.override(requestWidth, requestHeight);
            request.listener(listener).into(imageView);
        } else {
            // 没有本地文件时从网络加载
            GlideRequest request = GlideApp.with(cxt).load(url);
            request.H(exception);
            request.Z(decodeEvent);
            // Only the network path asks for ARGB_8888 decoding; the file path keeps Glide's
            // default format.
            request.format(DecodeFormat.PREFER_ARGB_8888);
            // File loads use ALL while network loads use AUTOMATIC, which lets Glide choose what
            // to cache based on the data source.
            request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            request.override(requestWidth, requestHeight);
            GlideRequest listenedRequest = request.listener(listener);
            listenedRequest.F(true);
            listenedRequest.into(imageView);

        }
    }

    /**
     * Follows the same file-or-url flow as loadImageFromFileOrUrl, but decodes to a byte array and
     * has no size override. Both targets are empty, so results reach the caller only through
     * ComicReaderRequestListener.
     */
    public void loadBytesFromFileOrUrl(Context cxt, final String url, String fileUrl, final ImageLoadListener imageLoadListener) {
        if (cxt == null || Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        final ComicGlideException exception = new ComicGlideException(url);
        final DecodeEvent decodeEvent = new DecodeEvent();
        ComicReaderRequestListener listener = new ComicReaderRequestListener<>(url, imageLoadListener, decodeEvent, exception);
        if (!StringUtil.isBlank(fileUrl)) {
            File file = new File(fileUrl);
            if (!file.exists()) {
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadFailed(url, decodeEvent, new ComicGlideException(url, "file isn't exist"));
                }
                return;
            }
            GlideRequest<byte[]> request = GlideApp.with(cxt).as(byte[].class).load(file);
            request.H(exception);
            request.Z(decodeEvent);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.centerCrop();
            request.listener(listener).into(new SimpleTarget<byte[]>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                public void onResourceReady(@NonNull byte[] resource, @Nullable Transition<? super byte[]> transition) {

                }
            });
        } else {
            // 没有本地文件时从网络加载
            GlideRequest<byte[]> request = GlideApp.with(cxt).as(byte[].class).load(url);
            request.H(exception);
            request.Z(decodeEvent);
            request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            request.centerCrop();
            GlideRequest<byte[]> listenedRequest = request.listener(listener);
            listenedRequest.F(true);
            listenedRequest.into(new SimpleTarget<byte[]>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }

                @Override
                public void onResourceReady(@NonNull byte[] resource, @Nullable Transition<? super byte[]> transition) {

                }
            });

        }
    }

    /**
     * Follows the same flow as loadBytesFromFileOrUrl, but decodes to a Bitmap and has no
     * centerCrop. The file path loads from the fileUrl string rather than from the File object.
     */
    public void loadBitmapFromFileOrUrl(Context cxt, final String url, String fileUrl, final ImageLoadListener imageLoadListener) {
        if (cxt == null || Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        final ComicGlideException exception = new ComicGlideException(url);
        final DecodeEvent decodeEvent = new DecodeEvent();
        ComicReaderRequestListener listener = new ComicReaderRequestListener<>(url, imageLoadListener, decodeEvent, exception);
        if (!StringUtil.isBlank(fileUrl)) {
            File file = new File(fileUrl);
            if (!file.exists()) {
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadFailed(url, decodeEvent, new ComicGlideException(url, "file isn't exist"));
                }
                return;
            }
            GlideRequest<Bitmap> request = GlideApp.with(cxt).asBitmap().load(fileUrl);
            request.H(exception);
            request.Z(decodeEvent);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.listener(listener).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                }
            });
        } else {
            // 没有本地文件时从网络加载
            GlideRequest<Bitmap> request = GlideApp.with(cxt).asBitmap().load(url);
            request.H(exception);
            request.Z(decodeEvent);
            request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            GlideRequest<Bitmap> listenedRequest = request.listener(listener);
            listenedRequest.F(true);
            listenedRequest.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                }
            });

        }
    }


    /**
     * Loads resId with DiskCacheStrategy.ALL, so both source and transformed results are written
     * to the disk cache.
     */
    public void loadResourceNoCache(Context cxt, int resId, ImageView imageView) {
        if (cxt == null || Utils.isActivityDestroyed((Activity) cxt)) {
            return;
        }
        GlideRequest<Drawable> request = GlideApp.with(cxt).load(resId);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(imageView);
    }

    /**
     * Has no context check and uses the stored context, so any caller can use it; url and dir
     * travel with the target to the file write.
     */
    public void downloadImage(String url, String dir) {
        GlideRequest<byte[]> request = GlideApp.with(this.context).as(byte[].class).load(url);
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // The received bytes are written to disk by DownloadImageTarget on an executor.
        request.into(new DownloadImageTarget(this, url, dir));
    }

}
