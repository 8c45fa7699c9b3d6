/*
 * Shows one speed-read comic page and picks one of two image views by picture height. showPage
 * clears the old image, shows the loading views, and sizes this layout to the screen width at the
 * picture's aspect ratio. A page at least one screen tall is loaded as raw bytes into the
 * UpdateImageView, and a shorter page as a Bitmap into the plain ImageView. A generation counter,
 * raised on each showPage, lets every callback drop results from earlier requests. The loading
 * views are hidden only on success.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.ComicGlideException;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.ComicSpeedReadPictureList;
import com.qq.ac.android.library.imageload.BitmapListener;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.interfacev.ImageLoadListener;
import com.qq.ac.android.view.longview.UpdateImageView;
import com.qq.ac.android.view.longview.factory.InputStreamBitmapDecoderFactory;
import com.qq.ac.glide.utils.DecodeEvent;

import java.io.ByteArrayInputStream;

public final class ComicSpeedReadView extends RelativeLayout {
    public ImageView comicImageview;
    public UpdateImageView comicImageviewLarger;
    public ImageView loadingLogo;
    public TextView loadingText;
    /**
     * Incremented by each showPage. Callbacks compare it with their captured copy and ignore stale
     * results.
     */
    private int loadGeneration;

    public ComicSpeedReadView(Context context) {
        super(context);
        initViews(context);
    }

    public ComicSpeedReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ComicSpeedReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called only from the success callbacks, so after a failed load the loading text and logo
     * stay visible.
     */
    public final void hideLoading() {
        if (loadingText != null) {
            loadingText.setVisibility(GONE);
        }
        if (loadingLogo != null) {
            loadingLogo.setVisibility(GONE);
        }
    }

    public final void initViews(Context context) {
        // The layout is inflated with this view as its root. The methods below null-check each
        // view field found here.
        View view = LayoutInflater.from(context).inflate(R.layout.comic_speed_view, this);
        loadingText = view.findViewById(R.id.loading_text);
        loadingLogo = view.findViewById(R.id.loading_logo);
        comicImageview = view.findViewById(R.id.comic_imageview);
        comicImageviewLarger = view.findViewById(R.id.comic_imageview_larger);
    }

    /**
     * 高度是否超出屏幕一屏的高度
     */
    public final boolean isTallerThanScreen(int height) {
        // Equality counts as taller. showPage passes the picture's own height, not the scaled
        // layout height. For example, a 3000 px picture on a 2400 px screen takes the byte path.
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        return height >= screenHeight;
    }

    /**
     * 计算图片的显示size
     */
    public final void adjustLayoutSize(ComicSpeedReadPictureList comicSpeedReadPictureList) {
        // When the view has no params yet, new ones are built, and both sizes are set just below.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(0, 0);
        }
        layoutParams.width = ScreenUtils.getRealScreenWidth();
        // Height is the picture's height over its width, times the screen width. For example, an
        // 800x1200 picture on a 1080 px screen gives 1.5 × 1080 = 1620. A width of 0 gives
        // infinity, which the int cast turns into Integer.MAX_VALUE.
        layoutParams.height = (int) (comicSpeedReadPictureList.getHeight() * 1.0f / comicSpeedReadPictureList.getWidth() * layoutParams.width);
        this.setLayoutParams(layoutParams);
    }

    public final void showPage(ComicSpeedReadPictureList comicSpeedReadPictureList, int index) {
        if (comicSpeedReadPictureList == null) {
            return;
        }
        if (loadingText != null) {
            // The loading text shows the page index while the image loads.
            loadingText.setText(String.valueOf(index));
        }
        // The previous image is cleared before the new load starts, so a reused view does not keep
        // showing the old page.
        resetViews();
        // Final copy captured by the callbacks below. Any later showPage makes it stale.
        final int generation = ++loadGeneration;
        adjustLayoutSize(comicSpeedReadPictureList);
        if (isTallerThanScreen(comicSpeedReadPictureList.getHeight())) {
            if (comicImageviewLarger != null) {
                comicImageviewLarger.setVisibility(VISIBLE);
            }
            if (comicImageview != null) {
                comicImageview.setVisibility(GONE);
            }
            ImageLoaderHelper.getDefault().loadBytesFromFileOrUrl(getContext(), comicSpeedReadPictureList.getCurrentImgUrl(), null, new ImageLoadListener() {
                @Override
                public void onBitmapLoaded(String requestUrl, Bitmap bitmap, DecodeEvent timeEvent) {
                    // bitmap加载不做处理
                }

                @Override
                public void onBytesLoaded(String requestUrl, final byte[] bytes, DecodeEvent timeEvent) {
                    // Drops bytes from a request that a newer showPage has replaced.
                    if (generation != loadGeneration) {
                        return;
                    }
                    if (comicImageviewLarger != null) {
                        // The bytes are wrapped in a stream-based decoder factory for the large
                        // image view.
                        comicImageviewLarger.setImage(new InputStreamBitmapDecoderFactory(new ByteArrayInputStream(bytes)));
                    }
                    hideLoading();
                }

                @Override
                public void onLoadFailed(String imgUrl, DecodeEvent timeEvent, ComicGlideException e) {
                    // error 不用处理
                }
            });
        } else {
            if (comicImageviewLarger != null) {
                comicImageviewLarger.setVisibility(GONE);
            }
            if (comicImageview != null) {
                comicImageview.setVisibility(VISIBLE);
            }
            ImageLoaderHelper.getDefault().loadBitmap(getContext(), comicSpeedReadPictureList.getCurrentImgUrl(), new BitmapListener() {
                @Override
                public void onError(String msg) {

                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Same staleness check as the byte path. It keeps a slow earlier bitmap from
                    // overwriting the current page.
                    if (generation != loadGeneration) {
                        return;
                    }
                    if (comicImageview != null) {
                        comicImageview.setImageBitmap(bitmap);
                    }
                    hideLoading();
                }
            });
        }
    }

    /**
     * Clears both image views and shows the loading text and logo again.
     */
    public final void resetViews() {
        if (comicImageview != null) {
            comicImageview.setImageBitmap(null);
        }
        if (comicImageviewLarger != null) {
            comicImageviewLarger.setImageDrawable(null);
        }
        if (loadingText != null) {
            loadingText.setVisibility(VISIBLE);
        }
        if (loadingLogo != null) {
            loadingLogo.setVisibility(VISIBLE);
        }
    }

    public final ImageView getComicImageview() {
        return comicImageview;
    }

    public final UpdateImageView getComicImageviewLarger() {
        return comicImageviewLarger;
    }

    public final ImageView getLoadingLogo() {
        return loadingLogo;
    }

    public final TextView getLoadingText() {
        return loadingText;
    }

    public final void setComicImageview(ImageView comicImageview) {
        this.comicImageview = comicImageview;
    }

    public final void setComicImageviewLarger(UpdateImageView comicImageviewLarger) {
        this.comicImageviewLarger = comicImageviewLarger;
    }

    public final void setLoadingLogo(ImageView loadingLogo) {
        this.loadingLogo = loadingLogo;
    }

    public final void setLoadingText(TextView loadingText) {
        this.loadingText = loadingText;
    }
}
