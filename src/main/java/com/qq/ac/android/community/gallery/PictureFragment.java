/*
 * Shows one picture of a gallery pager in a fragment that keeps its inflated view and returns it
 * again when the view is recreated. On first view creation it reads its arguments, sets up a
 * thumbnail SmoothImageView, a GIF ImageView and a tiled LargeImageView, and loads the thumbnail
 * with Glide. The full image loads later: from onResume when no transition is pending, or after
 * the transform-in animation completes. haveLoadBitmap stops that load from repeating once it has
 * succeeded. The GIF flag and the original size pick the path: GIFs go into gifView, large images
 * are downloaded to a file and tiled in photoView, and other images are decoded to a bitmap for
 * imageView. ProgressHandler holds the fragment weakly and drives progressBar, taps start the exit
 * animation through the IActivityAnim listener, and long presses offer to save the image.
 */
package com.qq.ac.android.community.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.GlideApp;
import com.bumptech.glide.GlideRequest;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.PicturesUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.RoundProgressBar;
import com.qq.ac.android.view.longview.BlockImageLoader;
import com.qq.ac.android.view.longview.LargeImageView;
import com.qq.ac.android.view.longview.factory.FileBitmapDecoderFactory;
import com.qq.ac.android.view.preimageview.SmoothImageView;
import com.qq.ac.android.view.preimageview.enitity.IThumbViewInfo;

import java.io.File;

public class PictureFragment extends Fragment {
    /**
     * Created in initArguments; it holds this fragment only weakly and updates progressBar from
     * progress messages.
     */
    public ProgressHandler progressHandler;
    /**
     * Applied only to the thumbnail request in loadImage; the source loads are not transformed.
     */
    public final Transformation<Bitmap> transformation = new GalleryBitmapTransformation();
    /**
     * Inflated once in onCreateView and returned on later calls, so views, listeners and loaded
     * images survive view recreation.
     */
    public View cacheView;
    public SmoothImageView imageView;
    public ImageView gifView;
    public LargeImageView photoView;
    public View rootView;
    public RoundProgressBar progressBar;
    public Activity activity;
    /**
     * Position of the last ACTION_DOWN on photoView, compared with ACTION_MOVE positions to tell a
     * tap from a drag.
     */
    public PointF touchDownPoint = new PointF();
    /**
     * When true, onResume skips the source load, which starts instead when the animation from
     * addTransformInListener completes.
     */
    public boolean isTransPhoto = false;
    /**
     * Set in onDestroy and cleared in onViewCreated; the Glide callbacks check it and return early
     * so they don't use released views.
     */
    public boolean destroyed = false;
    /**
     * True only when onCreateView had to inflate cacheView; onViewCreated runs the one-time setup
     * only then.
     */
    public boolean firstCreate = false;
    /**
     * Set once a source image (GIF, bitmap or file) arrives, so onLoadBitmapData does not load
     * again on later resumes.
     */
    public boolean haveLoadBitmap = false;
    public Dialog saveDialog = null;
    public IThumbViewInfo thumbInfo;
    public IActivityAnim animListener = null;
    public boolean isGif;
    public String imageUrl;
    public boolean skipClick;
    /**
     * True from ACTION_DOWN until the finger moves more than 5 dp on either axis; only then does
     * ACTION_UP count as a tap.
     */
    public boolean touching;
    /**
     * Picture height from the arguments; 0 makes setPicLayoutParams use the screen height.
     */
    public int height;

    /**
     * ProgressHandler reads the bar through this getter, so it returns null until initView has
     * run.
     */
    public RoundProgressBar getLoadingBar() {
        return progressBar;
    }

    /**
     * Callbacks from photoView's block loader; failures and image sizes are only logged.
     */
    public BlockImageLoader.OnImageLoadListener loadListener =
            new BlockImageLoader.OnImageLoadListener() {
                @Override
                public void onLoadFail(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onLoadImageSize(int imageWidth, int imageHeight) {
                    LogUtil.logWithTag("PictureFragment",
                            "onLoadImageSize imageWidth = " + imageWidth + " imageHeight = "
                                    + imageHeight);
                }

                @Override
                public void onBlockImageLoadFinished() {
                    LogUtil.logWithTag("PictureFragment", "onBlockImageLoadFinished");
                    // Once the tiles are drawn, the thumbnail under them is hidden so only
                    // photoView shows. The null check covers a callback that arrives after
                    // releaseViews.
                    if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            };

    public PictureFragment() {
    }

    /**
     * Reads what putArguments stored, under the same keys. A missing bundle leaves thumbInfo null
     * and the URL fields unset, but a ProgressHandler is still created.
     */
    public final void initArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            thumbInfo = bundle.getParcelable("key_item");
            height = bundle.getInt("key_height");
            bundle.getInt("key_width");
            isTransPhoto = bundle.getBoolean("is_trans_photo");
        }
        activity = getActivity();
        if (null != thumbInfo) {
            bindThumbInfo(thumbInfo);
        }
        progressHandler = new ProgressHandler(this);
    }

    /**
     * loadSourceImage uses both derived values to choose the loading path and the URL.
     */
    public final void bindThumbInfo(IThumbViewInfo thumbViewInfo) {
        isGif = GalleryUtils.isGifImage(thumbViewInfo);
        imageUrl = GalleryUtils.getImageUrl(thumbViewInfo);
    }


    @Override
    @CallSuper
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logWithTag("PictureFragment", "onCreateView  cacheView =" + cacheView + " " + this);
        // Returning the cached view keeps loaded images when the pager recreates this page's view;
        // firstCreate tells onViewCreated whether setup is still needed.
        if (cacheView == null) {
            firstCreate = true;
            cacheView =
                    inflater.inflate(R.layout.framelayout_longview, container, false); //缓存此view
        } else {
            firstCreate = false;
        }
        return cacheView;
    }

    @CallSuper @Override
    public void onDestroy() {
        super.onDestroy();
        if (thumbInfo != null) {
            LogUtil.logWithTag("PictureFragment", "onDestroy index = " + thumbInfo.getPosition());
        }
        // Marks pending Glide callbacks as stale before the views they would touch are released.
        destroyed = true;
        releaseViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logWithTag("PictureFragment", "onDestroyView index = " + thumbInfo.getPosition());
        // A View that still has a parent cannot be added to another container, so the cached view
        // is detached here to let the next onCreateView return it again.
        if (cacheView != null && cacheView.getParent() != null) {
            LogUtil.logWithTag("PictureFragment", "onDestroyView  removeView ");
            ((ViewGroup) cacheView.getParent()).removeView(cacheView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The save dialog is closed whenever the fragment pauses, so it does not stay open over
        // another page.
        if (saveDialog != null) {
            saveDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logWithTag("PictureFragment", "onResume: isTransPhoto=" + isTransPhoto + " " + this);
        // Pages that open with a transition load the source image later, from
        // addTransformInListener. Others load now, and haveLoadBitmap turns repeat resumes into
        // no-ops.
        if (!isTransPhoto) {
            onLoadBitmapData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.infoWithTag("PictureFragment", "onStart: " + PictureFragment.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.infoWithTag("PictureFragment", "onStop: "  + PictureFragment.this);
    }

    @CallSuper @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        destroyed = false;
        // Setup runs only for a freshly inflated view. The order matters: initView needs thumbInfo
        // and height from the arguments, and the listeners and loadImage need the views that
        // initView finds.
        if (firstCreate) {
            initArguments();
            initView((FrameLayout) view);
            initListeners();
            loadImage();
        }
        LogUtil.logWithTag("PictureFragment",
                "onViewCreated  view = " + view.hashCode() + " index = " + thumbInfo.getPosition()  + " "+ this);
    }

    public final void initView(FrameLayout contentView) {
        // Asks the parent containers not to intercept this page's touch events.
        contentView.requestDisallowInterceptTouchEvent(true);
        rootView = contentView.findViewById(R.id.root_view);
        rootView.setDrawingCacheEnabled(false);
        photoView = contentView.findViewById(R.id.photoView);
        photoView.setOnImageLoadListener(loadListener);
        progressBar = contentView.findViewById(R.id.loading_pro);
        imageView = contentView.findViewById(R.id.iv_pic);
        if (null != thumbInfo) {
            imageView.setThumbRect(thumbInfo.getBounds());
        }
        // One params object is shared by imageView and gifView, so both get full width and the
        // same height from setPicLayoutParams.
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setPicLayoutParams(imageView, lp);
        LogUtil.logWithTag("PictureFragment",
                "initView height = " + height + " screen width = " + DeviceManager.getInstance().getScreenWidth());
        imageView.initTransform();
        gifView = contentView.findViewById(R.id.gif_pic);
        setPicLayoutParams(gifView, lp);
    }

    public final void setPicLayoutParams(View view, ViewGroup.MarginLayoutParams lp) {
        // Example: a height of 0 in the arguments gives the screen height; any other value is used
        // as it is.
        if(this.height != 0) {
            lp.height = height;
        }else {
            lp.height = DeviceManager.getInstance().getScreenHeight();
        }
        LogUtil.logWithTag("PictureFragment","setPicLayoutParams height = " + height
                + " screen width = " + DeviceManager.getInstance().getScreenWidth());
        view.setLayoutParams(lp);
    }

    public final void initListeners() {
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // No saving while the progress bar is visible, meaning progress is still being
                // reported; a toast explains why. Returning true consumes the long press.
                if(progressBar.getVisibility() == View.VISIBLE) {
                    ToastHelper.showAlertRes(activity, R.string.pic_can_not_save);
                    return true;
                }
                showSaveDialog();
                return true;
            }
        });
        imageView.setAlphaChangeListener(new SmoothImageView.OnAlphaChangeListener() {
        });
        gifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(progressBar.getVisibility() == View.VISIBLE) {
                    ToastHelper.showAlertRes(activity, R.string.pic_can_not_save);
                    return true;
                }
                showSaveDialog();
                return true;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the thumbnail view plays the exit transformation rather than closing at
                // once. It does nothing if no listener is set or the activity is gone.
                if (getActivity() != null) {
                    if (animListener != null) {
                        animListener.transformOut();
                    }
                }
            }
        });

        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the GIF closes the host activity at once, with no exit animation.
                getActivity().finish();
            }
        });

        // Like the other long-click handlers, this one returns true; it also sets skipClick. The
        // touch listener below sees the ACTION_UP that ends the long press and must not treat it
        // as a tap.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(progressBar.getVisibility() == View.VISIBLE) {
                    ToastHelper.showAlertRes(activity, R.string.pic_can_not_save);
                    return true;
                }
                showSaveDialog();
                skipClick = true;
                return true;
            }
        });

        // Tap detection runs alongside photoView's own handling: it always returns false, so the
        // view still receives every event.
        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        touchDownPoint.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP: {
                        // After a long press the flag is reset here, so the next tap works again.
                        if (skipClick) {
                            skipClick = false;
                        } else {
                            // Only a press that never moved beyond the 5 dp slop counts as a tap
                            // and starts the exit animation.
                            if (touching) {
                                if (getActivity() != null) {
                                    if (animListener != null) {
                                        animListener.transformOut();
                                    }
                                }
                            }
                        }
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: if 5 dp converts to 10 px, a move of 8 px right and 12 px down
                        // exceeds the slop on the vertical axis and cancels the tap.
                        if (Math.abs(event.getX() - touchDownPoint.x) > ScreenUtils
                                .dpToPxWithContext(activity, 5.0F)
                                || Math.abs(event.getY() - touchDownPoint.y) > ScreenUtils
                                .dpToPxWithContext(activity, 5.0F)) {
                            touching = false;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public final void loadImage() {
        LogUtil.logWithTag("PictureFragment",
                "fragment loadData index = " + thumbInfo.getPosition() + " hashCode = " + this.hashCode());
        // The bar stays hidden while the thumbnail loads; only ProgressHandler shows it, during a
        // source load.
        progressBar.setVisibility(View.GONE);
        LogUtil.logWithTag("PictureFragment", "loadImage cache begin "
                + thumbInfo.getUrl());
        // The thumbnail uses thumbInfo's URL rather than imageUrl, and goes through the gallery
        // transformation into a target bound to imageView.
        GlideRequest<Bitmap> bmpRequest = GlideApp.with(this).asBitmap().load(thumbInfo.getUrl());
        bmpRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        bmpRequest.transform(transformation);
        bmpRequest.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                             Target<Bitmap> target, boolean isFirstResource) {
                // If the thumbnail fails, the full image is tried directly when the network is up;
                // without a network the gallery closes. Returning false lets Glide still pass the
                // failure on to the target.
                if (destroyed) {
                    return false;
                }
                if (NetWorkManager.getInstance().isNetworkAvailable()) {
                    loadSourceImage();
                } else {
                    finishHostActivity();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target,
                             DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(new GalleryViewThumbTarget(imageView));
    }

    /**
     * GIF path: Glide loads straight into gifView, and success sets haveLoadBitmap so the GIF is
     * not reloaded.
     */
    public final void loadSourceImageGif() {
        LogUtil.infoWithTag("PictureFragment", "loadSourceImageGif: ");
        gifView.setVisibility(View.VISIBLE);
        GlideRequest<Drawable> gifRequest = GlideApp.with(this).load(imageUrl);
        gifRequest.U(progressHandler);
        gifRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        gifRequest.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target,
                             DataSource dataSource, boolean isFirstResource) {
                haveLoadBitmap = true;
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                             Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(gifView);
    }

    /**
     * Normal-size path: the listener takes the bitmap and hands it to imageView, so the
     * SimpleTarget below does nothing with it.
     */
    public final void loadSourceImageNormal() {
        LogUtil.logWithTag("PictureFragment","loadSourceImageNormal: " );
        GlideRequest<Bitmap> sourceRequest = GlideApp.with(this)
                .asBitmap()
                .load(imageUrl);
        sourceRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        sourceRequest.skipMemoryCache(true);
        sourceRequest.U(progressHandler);
        sourceRequest.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model,
                             Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (destroyed) {
                    return false;
                }
                progressBar.setVisibility(View.GONE);
                // Any exception while setting the bitmap is only printed; haveLoadBitmap is
                // already set by then.
                if (bitmap != null) {
                    try {
                        haveLoadBitmap = true;
                        imageView.setImageSrcBitmap(bitmap);
                        LogUtil.logWithTag("PictureFragment", "loadBitmapData bitmap width = "
                                + bitmap.getWidth() + " height = " + bitmap.getHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                             Target<Bitmap> target, boolean isFirstResource) {
                if (destroyed) {
                    return false;
                }
                progressBar.setVisibility(View.GONE);
                ToastHelper.showAlertRes(activity, R.string.pic_load_error);
                return false;
            }
        }).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

            }
        });
    }

    /**
     * Large-image path: preload downloads the original to a file without a view target. photoView
     * then decodes that file in blocks through a file decoder factory, instead of as one full
     * bitmap.
     */
    public final void loadSourceImageLarge() {
        LogUtil.logWithTag("PictureFragment", "loadSourceImageLarge: ");
        GlideRequest<File> glideRequest = GlideApp.with(this).download(imageUrl);
        glideRequest.U(progressHandler);
        glideRequest.listener(new RequestListener<File>() {
            @Override
            public boolean onResourceReady(File file, Object model, Target<File> target,
                             DataSource dataSource, boolean isFirstResource) {
                if (destroyed) {
                    return false;
                }
                progressBar.setVisibility(View.GONE);
                // A null file is treated as a load error, the same as onLoadFailed.
                if (file == null) {
                    ToastHelper.showAlertRes(activity, R.string.pic_load_error);
                } else {
                    haveLoadBitmap = true;
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImage(new FileBitmapDecoderFactory(file));
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target,
                             boolean isFirstResource) {
                if (destroyed) {
                    return false;
                }
                progressBar.setVisibility(View.GONE);
                ToastHelper.showAlertRes(activity, R.string.pic_load_error);
                return false;
            }
        }).preload();
    }

    /**
     * The dialog is kept in saveDialog so that onPause and dismissSaveDialog can close it;
     * confirming it runs saveImage.
     */
    public final void showSaveDialog() {
        saveDialog = DialogHelper.createSaveImageDialog(activity, () -> saveImage());
        saveDialog.show();
    }

    private void saveImage() {
        String saveUrl = imageUrl;
        // 带 sharp 参数的地址去掉末尾 9 个字符后再保存
        if (imageUrl.indexOf("sharp") != -1) {
            saveUrl = imageUrl.substring(0, imageUrl.length() - 9);
        }
        PicturesUtil.requestSaveImage(saveUrl, activity);
    }

    /**
     * Called when the thumbnail fails and no network is available.
     */
    public final void finishHostActivity() {
        (getActivity()).finish();
    }

    /**
     * Entry point for the full image, from onResume and from the transform-in callback. It loads
     * again on each call until one load succeeds, so a failed load is retried on the next call.
     */
    public void onLoadBitmapData() {
        LogUtil.logWithTag("PictureFragment",
                "onLoadBitmapData haveLoadBitmap = " + haveLoadBitmap + " hashcode = " + this.hashCode());
        if (!haveLoadBitmap) {
            loadSourceImage();
        }
    }

    public final void loadSourceImage() {
        // progressBar is set in initView, so null means the views are not set up yet, and nothing
        // is loaded.
        if (progressBar == null) {
            LogUtil.logWithTag("PictureFragment","loadSourceImage Error!!! View Not Init");
            return;
        }
        int sourceWidth = thumbInfo.getOriginWidth();
        int sourceHeight = thumbInfo.getOriginHeight();
        LogUtil.logWithTag("PictureFragment", "loadSourceImage begin " + imageUrl + " sourceWidth="
                + sourceWidth + " sourceHeight=" + sourceHeight + " " + imageUrl.hashCode());
        // Example: a still image whose origin size GalleryUtils.isLargeImage accepts takes the
        // tiled file path, and other stills are decoded to a bitmap. GIFs skip the size check.
        if (!isGif) {
            this.progressBar.setVisibility(View.GONE);
            if (GalleryUtils.isLargeImage(sourceWidth, sourceHeight)) {
                loadSourceImageLarge();
            } else {
                loadSourceImageNormal();
            }
        } else {
            loadSourceImageGif();
        }
    }

    /**
     * Stores the values under the keys that initArguments reads, so it must be called before the
     * fragment is added.
     */
    public void putArguments(IThumbViewInfo info, boolean isTrans, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_item", info);
        bundle.putBoolean("is_trans_photo", isTrans);
        bundle.putInt("key_height", height);
        bundle.putInt("key_width", width);
        setArguments(bundle);
    }

    /**
     * When the enter animation completes, the background turns black and the full image load
     * starts. This is how transition pages defer the load from onResume.
     */
    public void addTransformInListener() {
        if (imageView != null) {
            imageView.transformIn(new SmoothImageView.OnTransformListener() {
                @Override
                public void onTransformCompleted(SmoothImageView.Status status) {
                    rootView.setBackgroundColor(Color.BLACK);
                    onLoadBitmapData();
                }
            });
        }
    }

    /**
     * The exit animation runs on imageView, so imageView is shown again and the tiled photoView
     * hidden before it animates out.
     */
    public void restoreThumbView(SmoothImageView.OnTransformListener onTransformListener) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.transformOut(onTransformListener);
        }
        if (photoView != null) {
            photoView.setVisibility(View.GONE);
        }
    }

    public void setBackgroundColor(int alpha) {
        if (rootView != null) {
            rootView.setBackgroundColor(alpha);
        }
    }

    /**
     * Clears imageView's listeners and bitmap and drops the view, item and activity references.
     * The whole block depends on imageView, so a second call does nothing.
     */
    public void releaseViews() {
        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView.setAlphaChangeListener(null);
            imageView.setTransformOutListener(null);
            imageView.transformIn(null);
            imageView.transformOut(null);
            imageView.setOnLongClickListener(null);
            imageView = null;
            photoView = null;
            rootView = null;
            thumbInfo = null;
            activity = null;
        }
    }

    /**
     * Closes the dialog only if it exists and is currently showing.
     */
    public void dismissSaveDialog() {
        if (this.saveDialog != null
                && this.saveDialog.isShowing()) {
            this.saveDialog.dismiss();
        }
    }

    public void setAnimListener(IActivityAnim animListener) {
        this.animListener = animListener;
    }
}
