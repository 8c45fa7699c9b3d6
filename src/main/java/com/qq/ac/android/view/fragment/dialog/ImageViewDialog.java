/*
 * Shows a single image in a dialog that closes when tapped anywhere. A network path is loaded
 * through ImageLoaderHelper, and a local path is decoded with BitmapFactory. Once a bitmap arrives
 * it is sized to fit the screen with its aspect ratio kept, and then the centre-out animation
 * plays. An empty path loads nothing, and a network error leaves the view empty with no animation.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.BitmapListener;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.fragment.dialog.effects.BaseEffects;
import com.qq.ac.android.view.fragment.dialog.effects.Effectstype;
import com.qq.ac.android.view.themeview.ThemeImageView;

public class ImageViewDialog extends BaseDialog {

    public ThemeImageView imageView;
    public String imagePath;
    public boolean fromNetwork;

    public ImageViewDialog(Activity activity, String path, boolean isNetUrl) {
        super(activity);
        this.activity = activity;
        imagePath = path;
        fromNetwork = isNetUrl;
        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_image_view, null);
        initDialog();

        imageView = (ThemeImageView) contentView.findViewById(R.id.image_view);
        // A tap anywhere on the content, including the image, cancels the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewDialog.this.cancel();
            }
        });
        showContent(effectType);

        loadImage();
    }

    public final void loadImage() {
        if (StringUtil.isEmptyOrNullString(imagePath)) {
            return;
        }

        if (fromNetwork) {
            ImageLoaderHelper.getDefault().loadImageWithListener(activity, imagePath, imageView, new BitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    showBitmap(bitmap);
                    startAnimation();
                }

                @Override
                public void onError(String reason) {

                }
            });
        } else {
            // decodeFile runs on the calling thread. A null result is skipped by showBitmap, but
            // the animation still starts.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            showBitmap(bitmap);
            startAnimation();
        }
    }

    public final void showBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }

        // Each size comes from scaling one screen side and is clamped to that side. For example,
        // on a 1080x1920 screen a 540x480 image gives height 960 and width 2160, clamped to
        // 1080x960; a 500x2000 image gives height 4320 and width 480, clamped to 480x1920.
        int screenHeight = ScreenUtils.getRealScreenHeight();
        int screenWidth = ScreenUtils.getRealScreenWidth();
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        int estimatedImgHeight = screenWidth * imgHeight / imgWidth;//高
        int estimatedImgWidth = screenHeight * imgWidth / imgHeight;//宽

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = (estimatedImgWidth <= screenWidth) ? estimatedImgWidth : screenWidth;
        params.height = (estimatedImgHeight <= screenHeight) ? estimatedImgHeight : screenHeight;
        imageView.setLayoutParams(params);

        imageView.setImageBitmap(bitmap);
    }

    public final void startAnimation() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            BaseEffects animator = Effectstype._CENTER_OUT.getAnimator();
            // A duration of -1 keeps the effect's own duration. Any other value is used as its
            // absolute value, so a negative duration still plays.
            if (animationDuration != -1) {
                animator.setDuration(Math.abs(animationDuration));
            }
            animator.start(mainView);
        }
    }
}
