/*
 * Shows a small floating Lottie figure that plays either a "display" or a "hide" animation and
 * forwards taps to the reading-menu listener. Each animation is read from a JSON file and images
 * folder under a cache subfolder named by dirName; if either is missing, a bundled default pair is
 * played instead. The shared flag showing records which of the two animations was last started,
 * and every entry point checks it. A tap while hidden plays the display animation and posts a
 * message that plays the hide animation 2.5 s later if still showing. show() and hide() also slide
 * the figure vertically with ObjectAnimators.
 */
package com.qq.ac.android.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.qq.ac.android.bean.Gachapon;
import com.qq.ac.android.library.LottieUtil;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ReadingShopView extends RelativeLayout {

    /**
     * May be null; clicks are forwarded only when both this and gachapon are set.
     */
    public IReadingMenuListener menuListener;
    public boolean showing = false;
    /**
     * Kept across updateData calls that pass null, so the last non-null value stays in use.
     */
    public Gachapon gachapon;
    /**
     * Name of the cache subfolder holding display.json, hide.json and images/; while blank,
     * playDisplay and playHide do nothing.
     */
    public String dirName;

    public int mode;

    /**
     * Handles message 0 posted by scheduleHide; it only hides if the figure is still showing, so a
     * hide that already happened makes a late message harmless.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(showing){
                playHide(false);
            }
        }
    };

    public LottieAnimationView lottieView;
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;

    public ReadingShopView(Context context) {
        super(context);
        initViews();
    }

    public ReadingShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        lottieView = new LottieAnimationView(getContext());
        // The figure is 70 × 93 dp.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.dpToPx(70), ScreenUtils.dpToPx(93));
        addView(lottieView, layoutParams);

        // Slides up from below: start offset = navigation bar height (when visible) + 100 dp, e.g.
        // 48 px + 300 px at 3x density = 348 px, ending at 0 after 300 ms.
        showAnimator = ObjectAnimator.ofFloat(lottieView, "translationY",
                FullScreenUtil.companion.getNavigationBarHeightIfVisible(getContext()) + ScreenUtils.dpToPx(100), 0)
                .setDuration(300);
        ObjectAnimator.ofFloat(lottieView, "translationY",
                FullScreenUtil.companion.getNavigationBarHeightIfVisible(getContext()) + ScreenUtils.dpToPx(100), 0)
                .setDuration(0);

        // Mirror of showAnimator: slides from 0 back down by the same offset in 300 ms.
        hideAnimator = ObjectAnimator.ofFloat(lottieView, "translationY",
                0, FullScreenUtil.companion.getNavigationBarHeightIfVisible(getContext()) + ScreenUtils.dpToPx(100))
                .setDuration(300);

        // The whole view stays GONE until a display or hide animation makes it visible.
        reset();

        lottieView.setOnClickListener(this::onShopClick);
    }

    /**
     * Every tap forwards the gachapon when a listener is set; a tap while hidden also plays the
     * display animation and arms the 2.5 s auto-hide.
     */
    private void onShopClick(View view) {
        if(showing){
            if(menuListener != null && gachapon != null){
                menuListener.onGachaponClick(gachapon);
            }
        }else{
            if(menuListener != null && gachapon != null){
                menuListener.onGachaponClick(gachapon);
            }
            playDisplay();
            scheduleHide();
        }
    }

    public void reset(){
        showing = false;

        setVisibility(GONE);
    }

    /**
     * Drops any pending auto-hide first so an older timer cannot hide the figure again right after
     * it is shown.
     */
    public void show(){
        handler.removeMessages(0);
        showAnimator.start();

        playDisplay();
    }

    /**
     * The slide-out always runs, but playHide(false) returns early when the figure is not showing.
     */
    public void hide(){
        hideAnimator.start();

        playHide(false);
    }

    /**
     * Null arguments keep the previous gachapon and dirName. mode is not stored here. display ==
     * false calls playHide(true), which runs even when not showing.
     */
    public void updateData(boolean display, Gachapon gachapon, String dirName, int mode){
        if(gachapon != null){
            this.gachapon = gachapon;
        }
        if(dirName != null){
            this.dirName = dirName;
        }

        if(display){
            playDisplay();
        }else{
            playHide(true);
        }
    }

    /**
     * Returns early when already showing or when dirName is blank, so repeated calls do not
     * restart the animation.
     */
    public void playDisplay() {
        if(showing){
            return;
        }

        if(StringUtil.isBlank(dirName)){
            return;
        }

        FileInputStream in = null;
        try {
            File displayJson = new File(LottieUtil.getLottieCacheDir(), dirName + "/display.json");
            final File displayImagesDir = new File(LottieUtil.getLottieCacheDir(), dirName + "/images");
            if (displayJson.exists()) {
                try {
                    in = new FileInputStream(displayJson);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Both the JSON and the images folder are needed. If either is missing, the opened
            // stream is closed and the bundled default plays instead.
            if (in == null || !displayImagesDir.exists()) {
                showDefaultDisplay();
                if (in != null) {
                    in.close();
                }
                return;
            }
            final String imagesPath = displayImagesDir.getAbsolutePath();
            // Lottie asks this delegate for each image asset, which is decoded from the images
            // folder by file name and tagged with the default 160 dpi density.
            lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inScaled = true;
                    opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagesPath + File.separator + asset.getFileName(), opts);
                    return bitmap;
                }
            });

            FileInputStream finalIn = in;
            // The composition loads asynchronously, so the view becomes visible and showing turns
            // true only inside this callback.
            LottieComposition.Factory.fromInputStream(finalIn, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    setVisibility(VISIBLE);
                    lottieView.setComposition(composition);
                    // Plays the display animation from its first frame.
                    lottieView.setProgress(0);
                    lottieView.playAnimation();

                    showing = true;
                }
            });
        } catch (Exception e) {
            // Any failure while building the paths or loading is logged, and an opened stream is
            // closed.
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays the bundled fallback from the app assets and sets showing at once, without waiting for
     * a load callback.
     */
    public final void showDefaultDisplay() {
        setVisibility(VISIBLE);
        LottieUtil.playLottie(lottieView, "lottie/moren/display.json", "lottie/moren/images/", false);
        showing = true;
    }

    /**
     * clear == true forces the hide even when not showing, as updateData does. It loads hide.json
     * but uses the same images folder as the display animation.
     */
    public void playHide(final boolean clear) {
        if(!clear && !showing){
            return;
        }
        if(StringUtil.isBlank(dirName)){
            return;
        }

        FileInputStream in = null;
        try {
            File hideJson = new File(LottieUtil.getLottieCacheDir(), dirName + "/hide.json");
            final File displayImagesDir = new File(LottieUtil.getLottieCacheDir(), dirName + "/images");
            if (hideJson.exists()) {
                try {
                    in = new FileInputStream(hideJson);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            if (in == null || !displayImagesDir.exists()) {
                showDefaultHide();
                if (in != null) {
                    in.close();
                }
                return;
            }
            final String imagesPath = displayImagesDir.getAbsolutePath();
            lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inScaled = true;
                    opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagesPath + File.separator + asset.getFileName(), opts);
                    return bitmap;
                }
            });

            FileInputStream finalIn = in;
            LottieComposition.Factory.fromInputStream(finalIn, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    setVisibility(VISIBLE);
                    lottieView.setComposition(composition);
                    // A clear sets progress to 1 before playing, a normal hide starts at frame 0.
                    if(clear){
                        lottieView.setProgress(1);
                    }else{
                        lottieView.setProgress(0);
                    }
                    lottieView.playAnimation();
                    showing = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Bundled fallback for the hide animation; like showDefaultDisplay it updates showing
     * immediately.
     */
    public final void showDefaultHide() {
        setVisibility(VISIBLE);
        LottieUtil.playLottie(lottieView, "lottie/moren/hide.json", "lottie/moren/images/", false);
        showing = false;
    }

    /**
     * Removing pending messages first means only the most recent 2.5 s timer can fire.
     */
    public void scheduleHide(){
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 2500);
    }

    public void setReadingMenuListener(IReadingMenuListener listener) {
        menuListener = listener;
    }
}
