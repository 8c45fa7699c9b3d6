/*
 * Shows one combo-gift banner (sender avatar and name, gift text, gift image and a "*N" counter)
 * and drives its entrance, count-pulse, flying-icon and fade-out animations. A caller sets the
 * adapter first, since almost every method reaches logging, image loading, URLs, gift info and
 * activity lookup through it. runAnimation picks between a full entrance, when the banner is not
 * yet visible, and a short count pulse, when it already is. showHideAnimation fades the banner
 * out, and reset or cancelHideAnimation drop the pending hide through the shared
 * mHideAimationListener field. GiftAnimator moves a second copy of the gift icon along a parabola
 * from a given point onto the gift image.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.uicomponent.combogiftcomponent.apng.APngImageView;
import com.tencent.ilive.uicomponent.combogiftcomponent.util.ViewUtils;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.customize.ComboGiftResProvider;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ConsumerUserInfo;

public class ComboGiftAnimater extends FrameLayout {
    /**
     * Tag passed to the adapter's logger on every log call in this class.
     */
    private String TAG = "ComboGiftAimationCtrl|combo_gift";
    /**
     * When false, dispatchTouchEvent returns false, so neither the banner nor its children receive
     * touches; within this class it is only ever initialised to true.
     */
    private boolean mTouchable = true;
    /**
     * Not null-checked in most methods, so setsComboGiftAdapter must run before runAnimation,
     * applyCustomizeTheme, showing avatars or handling clicks.
     */
    private ComboGIftAdapter sComboGiftAdapter;
    private CircleImageView mHeader;
    /**
     * Sender of the most recent displayHead call; the asynchronous avatar lookup compares against
     * it to discard results for an earlier sender.
     */
    private long mSenderUin;
    private TextView mSenderName;
    private TextView mGiftName;
    private TextView mGiftCount;
    private APngImageView mGiftImage;
    /**
     * Separate image used only for the flying-icon effect; its visibility is toggled by
     * runAnimation, showGiftIconAnimation and the GiftAnimator end callback.
     */
    private ImageView mGiftImageAnimator;
    private View mBackgroundView;
    /**
     * Loaded lazily by the first updateGiftCount call; being non-null also marks that the font and
     * text size were already applied.
     */
    private Typeface mTypeface;
    /**
     * Left margin of the gift image at its base size; updateGiftBackground shifts it left by half
     * of any enlargement.
     */
    private int giftImgLeftMargin;
    /**
     * Base side length of the gift image, scaled per background level in updateGiftBackground.
     */
    private int mComboGiftSize;

    /**
     * Latest data passed to runAnimation; the click listener reads the sender from here at click
     * time.
     */
    private ComboGiftData mComboGiftData;

    /***    gift default icon   ***/
    public DisplayImageOptions defaultOptions;
    /**
     * Same settings as defaultOptions but with the default head image as placeholder; used for
     * every avatar load.
     */
    public DisplayImageOptions defaultHeadOptions;


    /**
     * Each of the three constructors builds the same two option sets and then inflates the layout,
     * so any change to the options has to be repeated in all three.
     */
    public ComboGiftAnimater(Context context) {
        super(context);

        // Shows the default gift drawable for empty or failed URLs, caches in memory and on disk,
        // decodes as RGB_565 (no alpha channel) and fades images in over 300 ms.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ilive_gift_default)
                .showImageOnFail(R.drawable.ilive_gift_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        defaultHeadOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ilive_default_head_img)
                .showImageOnFail(R.drawable.ilive_default_head_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        initWidget(context);
    }

    /**
     * Constructor used when the view is inflated from XML; identical setup to the one-argument
     * form.
     */
    public ComboGiftAnimater(Context context, AttributeSet attrs) {
        super(context, attrs);

        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ilive_gift_default)
                .showImageOnFail(R.drawable.ilive_gift_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        defaultHeadOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ilive_default_head_img)
                .showImageOnFail(R.drawable.ilive_default_head_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        initWidget(context);
    }

    /**
     * Constructor with a style attribute; identical setup to the other two.
     */
    public ComboGiftAnimater(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ilive_gift_default)
                .showImageOnFail(R.drawable.ilive_gift_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        defaultHeadOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ilive_default_head_img)
                .showImageOnFail(R.drawable.ilive_default_head_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        initWidget(context);
    }

    /**
     * Stores the adapter and hands the same instance to the gift image view, which needs it to
     * load images.
     */
    public void setsComboGiftAdapter(ComboGIftAdapter sAdapter) {
        this.sComboGiftAdapter = sAdapter;
        mGiftImage.setsComboGiftAdapter(sComboGiftAdapter);
    }

    /**
     * Inflates the banner layout with attachToRoot true, so the views become children of this
     * FrameLayout and can be found directly; the dimensions are truncated to whole pixels.
     */
    private void initWidget(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_native_combo_gift, this, true);
        mHeader = findViewById(R.id.sender_header);
        mHeader.setBorderWidth(context.getResources().getDimensionPixelSize(R.dimen.head_border_width));
        mSenderName = findViewById(R.id.sender_name);
        mGiftName = findViewById(R.id.gift_name);
        mGiftCount = findViewById(R.id.gift_count);
        mGiftImage = findViewById(R.id.gift_image);
        mGiftImageAnimator = findViewById(R.id.gift_image_animator);
        mBackgroundView = findViewById(R.id.background);
        giftImgLeftMargin = (int) getResources().getDimension(R.dimen.combo_gift_img_left_margin);
        mComboGiftSize = (int) getResources().getDimension(R.dimen.combo_gift_size);
    }

    /**
     * A provider colour of 0 means "keep the layout colour", so a fully transparent black cannot
     * be applied this way; returns without changes when the adapter has no provider.
     */
    public void applyCustomizeTheme() {
        ComboGiftResProvider resProvider = sComboGiftAdapter.getResProvider();
        if (null == resProvider) {
            return;
        }

        int senderNameColor = resProvider.getSenderNameColor();
        if (senderNameColor != 0) {
            mSenderName.setTextColor(senderNameColor);
        }

        int giftNameColor = resProvider.getGiftNameColor();
        if (giftNameColor != 0) {
            mGiftName.setTextColor(giftNameColor);
        }

    }

    /**
     * showCount is the number displayed and chosen for the colour band; comboGiftData.comboCount
     * is only logged. Returns after logging when the data is null, leaving the current banner
     * untouched.
     */
    public void runAnimation(final ComboGiftData comboGiftData, final int showCount) {
        if (null == comboGiftData) {
            sComboGiftAdapter.getLogger().i(TAG, "run_animation_fail(null == giftEvent)");
            return;
        }

        // Raises this banner above its sibling views so the latest combo is drawn on top.
        bringToFront();
        // 更新背景图片
        updateGiftBackground(comboGiftData.giftType, comboGiftData.giftId);
        // 更新最新的连击数
        updateGiftCount(showCount);

        // Stored before the click listener is attached, so a click always resolves to the sender
        // of this latest call.
        mComboGiftData = comboGiftData;

        if (TextUtils.isEmpty(comboGiftData.mSenderName)) {
            sComboGiftAdapter.getLogger().i(TAG, "nick name is null");
        }

        // 点击头像查看名片
        setOnClickListener(onClickListener);

        // A banner that is not visible starts a new entrance with avatar, images and text; a
        // visible one only pulses the counter, keeping the earlier sender and gift display.
        if (getVisibility() != View.VISIBLE) {
            sComboGiftAdapter.getLogger().i(TAG, "run_animation("
                            + "in,id=%d, count=%d, show_count=%d, seq=%d)",
                    comboGiftData.giftId, comboGiftData.comboCount, showCount, comboGiftData.comboSeq);

            displayHead(comboGiftData);
            // 礼物图片动效：支持apng
            String gifIconLogoUrl = sComboGiftAdapter.getComboGiftLogoUrl(comboGiftData.giftIcon, comboGiftData.giftTimestamp);
            String apngLogoUrl = sComboGiftAdapter.getComboGiftLogoUrl(comboGiftData.apngUrl, comboGiftData
                    .giftTimestamp);

            String gifLogoUrl;
            boolean isPng;
            // apng存在时，加载apng
            if (TextUtils.isEmpty(comboGiftData.apngUrl)) {
                gifLogoUrl = gifIconLogoUrl;
                isPng = false;
            } else {
                gifLogoUrl = apngLogoUrl;
                isPng = true;
            }
            // The placeholder is set before the URL so the previous gift's picture is not shown
            // while the new one loads.
            mGiftImage.setImageResource(R.drawable.ilive_gift_default);
            mGiftImage.setImageUrl(gifLogoUrl, isPng);


            sComboGiftAdapter.getLogger().i(TAG, "gift_logo=" + (gifLogoUrl == null ? "null" : gifLogoUrl));
            // A non-null comboPoint other than (0, 0) is the start point of the flying icon; (0,
            // 0) is treated the same as no point.
            if (null != comboGiftData.comboPoint && !comboGiftData.comboPoint.equals(0, 0)) {
                mGiftImageAnimator.setImageResource(R.drawable.ilive_gift_default);
                sComboGiftAdapter.getImageLoaderInterface().displayImage(gifIconLogoUrl, mGiftImageAnimator, defaultOptions);
                mGiftImageAnimator.setVisibility(VISIBLE);
            } else {
                mGiftImageAnimator.setVisibility(GONE);
            }
            setVisibility(VISIBLE);

            mSenderName.setText(comboGiftData.mSenderName);
            // A non-zero playUin that differs from the anchor selects the text naming playName;
            // otherwise gift type 106 selects the support wording, and every other case the "send
            // one" wording. For example, playUin 0 with giftType 106 gives the support wording.
            if (comboGiftData.playUin != sComboGiftAdapter.getAnchorUin() && comboGiftData.playUin != 0) {
                mGiftName.setText(String.format("送给%s", comboGiftData.playName));
            } else if (comboGiftData.giftType == 106) {
                mGiftName.setText(String.format("支持%s", comboGiftData.giftName));
            } else {
                mGiftName.setText(String.format("送一个%s", comboGiftData.giftName));
            }

            // Only a first hit (showCount 1) plays the 300 ms bounce-in of the whole banner; a
            // hidden banner shown with, say, showCount 5 appears at once and only its counter
            // pulses.
            if (showCount == 1) {
                final YoYo.AnimationComposer imgAnimComposer = YoYo.with(Techniques.BounceInLeft);
                imgAnimComposer.duration(300L);
                imgAnimComposer.withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // After the bounce, a flying-icon start point means the counter pops while
                        // the icon flies in; without one, the gift image bounces in and the
                        // counter pops after it.
                        if (null != comboGiftData.comboPoint && !comboGiftData.comboPoint.equals(0, 0)) {
                            final YoYo.AnimationComposer composer = YoYo.with(new InOutAnima());
                            composer.duration(300L);
                            composer.playOn(mGiftCount);

                            // Runs after the banner bounce, so the gift image's screen location
                            // read inside is its settled position.
                            showGiftIconAnimation(comboGiftData.comboPoint);
                        } else {

                            final YoYo.AnimationComposer imgAnimComposer = YoYo.with(Techniques.BounceInLeft);
                            imgAnimComposer.duration(300L);
                            imgAnimComposer.withListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {//礼物图片播放完之后播放数字动画
                                    final YoYo.AnimationComposer composer = YoYo.with(new InOutAnima());
                                    composer.duration(300L);
                                    composer.playOn(mGiftCount);
                                }
                            });
                            imgAnimComposer.playOn(mGiftImage);
                        }

                    }
                });
                imgAnimComposer.playOn(this);
            } else {
                final YoYo.AnimationComposer composer = YoYo.with(new InOutAnima());
                composer.duration(300L);
                composer.playOn(mGiftCount);
            }
        } else { // visible
            sComboGiftAdapter.getLogger().i(TAG, "run_animation(vis,id=%d, count=%d, show_count=%d, seq=%d)",
                    comboGiftData.giftId, comboGiftData.comboCount, showCount, comboGiftData.comboSeq);
            // Clears leftover counter animation and restores the banner's view properties before
            // the shorter 200 ms pulse, so repeated hits start from a clean state.
            mGiftCount.clearAnimation();
            ViewUtils.reset(this);

            final YoYo.AnimationComposer composer = YoYo.with(new InOutAnima());
            composer.duration(200L);
            composer.playOn(mGiftCount);
        }
    }

    /**
     * The target is the gift image's current screen location. Because the evaluator returns
     * offsets relative to that target, the path only begins at the given point when the animator
     * view's untranslated position matches the gift image.
     */
    public void showGiftIconAnimation(PointF from) {
        if (null != from && !from.equals(0, 0)) {
            int[] temp = new int[2];
            mGiftImage.getLocationOnScreen(temp);
            mGiftImageAnimator.setVisibility(VISIBLE);
            PointF to = new PointF(temp[0], temp[1]);
            new GiftAnimator().run(mGiftImageAnimator, from, to);
        }
    }

    /**
     * The listener is cleared first so that a fade-out still running cannot later call it; the
     * banner is then hidden and its view properties restored.
     */
    public void reset() {
        mHideAimationListener = null;
        setVisibility(INVISIBLE);
        ViewUtils.reset(this);
    }

    /**
     * The end callback hides the banner and notifies only while mHideAimationListener is still
     * set, so reset or cancelHideAnimation running in between suppresses both.
     */
    public void showHideAnimation(final CGAnimaListener listener) {

        mHideAimationListener = listener;

        YoYo.AnimationComposer composer = YoYo.with(Techniques.FadeOutUp);
        composer.duration(500L);
        composer.withListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {

                if (null != mHideAimationListener) {
                    setVisibility(INVISIBLE);

                    mHideAimationListener.onAnimationEnd();
                }
            }
        });
        // Kept so cancelHideAnimation can stop this fade-out.
        mHideAnimation = composer.playOn(this);
    }

    /**
     * Does nothing unless a hide is pending. The listener is cleared before stopping, so an end
     * callback fired by the stop skips hiding; then any view animation is cancelled, properties
     * are restored and the banner is shown again.
     */
    public void cancelHideAnimation() {
        if (mHideAimationListener == null) {
            return;
        }
        mHideAimationListener = null;
        if (null != mHideAnimation) {
            mHideAnimation.stop(true);
            mHideAnimation = null;
        }
        if (null != getAnimation()) {
            getAnimation().cancel();
        }
        clearAnimation();
        ViewUtils.reset(this);
        setVisibility(VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mTouchable) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shared by the banner and the avatar; reads mComboGiftData at click time, so after a later
     * runAnimation the click refers to the newer sender.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mComboGiftData != null) {
                onHeadClick(mComboGiftData.mSenderUin, mComboGiftData.mSenderName);
            }
        }
    };

    /**
     * Returns null when no adapter is set; callers treat null as level 0.
     */
    private ComboGiftInfo getGiftInfo(int giftType, long giftId) {
        if (sComboGiftAdapter == null) {
            return null;
        }
        return sComboGiftAdapter.getComboGiftInfo(giftType, giftId, true);
    }

    /**
     * Avatar source order: direct URL, then a URL built from the head key at size 80, then an
     * asynchronous user lookup. mSenderUin is written first so the lookup can tell whether it is
     * still current.
     */
    private void displayHead(final ComboGiftData comboGiftData) {
        mSenderUin = comboGiftData.mSenderUin;
        mHeader.setOnClickListener(onClickListener);
        if (!TextUtils.isEmpty(comboGiftData.mConsumerLogoUrl)) {
            sComboGiftAdapter.getImageLoaderInterface().displayImage(comboGiftData.mConsumerLogoUrl, mHeader, defaultHeadOptions);
        } else if (!TextUtils.isEmpty(comboGiftData.mConsumerHeadKey)) {
            sComboGiftAdapter.getImageLoaderInterface()
                    .displayImage(sComboGiftAdapter.getUserLogoUrl(comboGiftData.mConsumerHeadKey,
                            80),
                            mHeader,
                            defaultHeadOptions);
        } else {
            sComboGiftAdapter.getConsumerUserInfo(comboGiftData.mSenderUin, new ComboGIftAdapter.OnGetConsumerUserInfoListener() {
                @Override
                public void onGetConsumerUserInfo(ConsumerUserInfo consumerUserInfo) {
                    // Drops a stale result: if sender A's lookup returns after sender B was
                    // displayed, mSenderUin holds B and A's avatar is not applied.
                    if (mSenderUin != comboGiftData.mSenderUin) {
                        return;
                    }
                    if (consumerUserInfo != null) {
                        // Copies the fetched values into the data object, so they stay on it after
                        // this callback.
                        comboGiftData.mConsumerHeadKey = consumerUserInfo.headKey;
                        comboGiftData.mConsumerLogoUrl = consumerUserInfo.headUrl;
                        if (!TextUtils.isEmpty(comboGiftData.mConsumerLogoUrl)) {
                            sComboGiftAdapter.getImageLoaderInterface().displayImage(
                                    comboGiftData.mConsumerLogoUrl,
                                    mHeader,
                                    defaultHeadOptions);
                        } else if (!TextUtils.isEmpty(comboGiftData.mConsumerHeadKey)) {
                            sComboGiftAdapter.getImageLoaderInterface().displayImage(
                                    sComboGiftAdapter.getUserLogoUrl(
                                            comboGiftData.mConsumerHeadKey,
                                            80),
                                    mHeader,
                                    defaultHeadOptions);
                        } else {
                            // Reached when the lookup returns neither URL nor key; a null user
                            // info gets the same default image below.
                            mHeader.setImageResource(R.drawable.ilive_default_head_img);
                        }
                    } else {
                        mHeader.setImageResource(R.drawable.ilive_default_head_img);
                    }
                }
            });
        }
    }

    /**
     * Returns at once when the top activity requests exactly SCREEN_ORIENTATION_LANDSCAPE, or when
     * uin is 0. For a FragmentActivity it hides the soft keyboard, then returns if a fragment
     * tagged "mini_user_info_dialog" already exists.
     */
    private void onHeadClick(long uin, String nick) {
        if (sComboGiftAdapter.getActivityLifeService().getTopActivity() != null
                && sComboGiftAdapter.getActivityLifeService().getTopActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return; // 横屏不展示名片
        }
        if (uin != 0) {
            Activity activity = sComboGiftAdapter.getActivityLifeService().getTopActivity();
            if (activity instanceof FragmentActivity) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                String fragmentTag = "mini_user_info_dialog";
                Fragment lastFragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(fragmentTag);
                if (lastFragment != null) {
                    return;
                }

            }
        }
    }

    /**
     * The level comes from the gift's comboGradientIndex, clamped to 0..2: a missing gift info or
     * -1 gives 0, and 5 gives 2. Each level sets the background, counter offset and margin, image
     * gravity and image scale; any other value falls back to level 0.
     */
    private void updateGiftBackground(int giftType, long giftId) {
        ComboGiftInfo comboGiftInfo = getGiftInfo(giftType, giftId);
        int index = comboGiftInfo != null ? comboGiftInfo.comboGradientIndex : 0;
        index = Math.max(0, index);
        index = Math.min(2, index);
        float giftSizeRatio = 1f;//礼物图标放大的系数
        FrameLayout.LayoutParams giftImgLayoutParam = (LayoutParams) mGiftImage.getLayoutParams();
        LayoutParams giftCountLayoutParam = (LayoutParams) mGiftCount.getLayoutParams();
        if (index == 1) {
            mBackgroundView.setBackgroundResource(R.drawable.comb_gift_bkg_level1);
            mGiftCount.setTranslationX(UIUtil.dp2px(getContext(), 18));
            giftSizeRatio = 1.28f;
            // Level 1 anchors the enlarged image to the bottom, while levels 0 and 2 centre it
            // vertically.
            giftImgLayoutParam.gravity = Gravity.BOTTOM | Gravity.START;
            giftCountLayoutParam.leftMargin = UIUtil.dp2px(getContext(), 187);
        } else if (index == 2) {
            mBackgroundView.setBackgroundResource(R.drawable.comb_gift_bkg_level2);
            mGiftCount.setTranslationX(UIUtil.dp2px(getContext(), 28));
            giftSizeRatio = 3f;
            giftImgLayoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
            giftCountLayoutParam.leftMargin = UIUtil.dp2px(getContext(), 198);
        } else {
            mBackgroundView.setBackgroundResource(R.drawable.comb_gift_bkg);
            mGiftCount.setTranslationX(0);
            giftCountLayoutParam.leftMargin = UIUtil.dp2px(getContext(), 170);
            giftImgLayoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }
        mGiftCount.setLayoutParams(giftCountLayoutParam);
        //礼物缩放之后要重新刷新边距
        int realGiftSize = (int) (mComboGiftSize * giftSizeRatio);
        giftImgLayoutParam.leftMargin = giftImgLeftMargin - (realGiftSize - mComboGiftSize) / 2;
        giftImgLayoutParam.height = realGiftSize;
        giftImgLayoutParam.width = realGiftSize;
        mGiftImage.setLayoutParams(giftImgLayoutParam);
    }

    /**
     * Font and 35 sp size are applied once. Colour bands: below 10 yellow, 10 to 66 orange, 67 to
     * 99 red, 100 and above purple; for example 12 shows as "*12" in orange.
     */
    private void updateGiftCount(int giftCount) {
        if (null == mTypeface) {
            mTypeface = ViewUtils.getTypeface(getContext(), "GothamRounded-BookItalic.ttf");
            mGiftCount.setTypeface(mTypeface);
            mGiftCount.setTextSize(35);
        }
        if (giftCount < 10) {
            mGiftCount.setTextColor(Color.rgb(255, 208, 0));
        } else if (giftCount < 67) {
            mGiftCount.setTextColor(Color.rgb(255, 172, 60));
        } else if (giftCount < 100) {
            mGiftCount.setTextColor(Color.rgb(255, 83, 74));
        } else {
            mGiftCount.setTextColor(Color.rgb(224, 103, 209));
        }
        mGiftCount.setText("*" + String.valueOf(giftCount));

    }

    /**
     * Fades in from alpha 0 while scaling from 2 through 0.9 and 1.05 to 0.8, so the counter rests
     * at 80% size; the caller's composer sets the duration.
     */
    public class InOutAnima extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            // Clears any previous view animation on the target so a new pulse is not mixed with
            // the last one.
            target.clearAnimation();

            getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                    ObjectAnimator.ofFloat(target, "scaleX", 2f, 0.9f, 1.05f, 0.8f),
                    ObjectAnimator.ofFloat(target, "scaleY", 2f, 0.9f, 1.05f, 0.8f));
        }
    }

    /**
     * Non-null only between showHideAnimation and the end of the fade, reset, or
     * cancelHideAnimation; that window is what "a hide is pending" means.
     */
    private CGAnimaListener mHideAimationListener = null;

    /**
     * Handle of the running fade-out, cleared by cancelHideAnimation after stopping it.
     */
    private YoYo.YoYoString mHideAnimation = null;

    /**
     * Moves a view along a parabola for 300 ms while shrinking it, then hides it when the
     * animation ends.
     */
    public class GiftAnimator {
        /**
         * x moves linearly with the fraction and y is taken from the parabola fitted in init; the
         * result is the offset from the end point, so at fraction 1 the translation is (0, 0).
         */
        public class PointEvaluator implements TypeEvaluator {
            /**
             * Parabola coefficients; they stay 0 when calculateABC returns early, giving a flat
             * path at y = 0.
             */
            private float mA = 0.0f;
            private float mB = 0.0f;
            private float mC = 0.0f;

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {

                PointF point_start = (PointF) startValue;
                PointF point_end = (PointF) endValue;
                // With start (0, 100), end (100, 0) and the coefficients from calculateABC's
                // example, fraction 0.5 gives x 50 and y -50, returned as offset (-50, -50).
                float x = point_start.x + (point_end.x - point_start.x) * fraction;
                float y = getY(x, mA, mB, mC);

                PointF point = new PointF(0, 0);
                point.x = x - point_end.x;
                point.y = y - point_end.y;

                return point;
            }

            private float getY(float x, float a, float b, float c) {
                return (float) (a * x * x + b * x + c);
            }

            /**
             * Third point: x halfway between start and end, y 50 px less than the end's y (higher
             * on screen), so the path arches upward near the target.
             */
            public void init(PointF pointF1, PointF pointF3) {

                PointF pointF2 = new PointF();

                pointF2.x = pointF1.x + (pointF3.x - pointF1.x) / 2;
                pointF2.y = pointF3.y - 50;

                float[][] a = new float[3][];
                a[0] = new float[]{pointF1.x, pointF1.y};
                a[1] = new float[]{pointF2.x, pointF2.y};
                a[2] = new float[]{pointF3.x, pointF3.y};
                calculateABC(a);
            }

            // 求过三点的抛物线 y = a*x*x + b*x + c 的系数
            private void calculateABC(float[][] point) {
                float x1 = point[0][0];
                float y1 = point[0][1];
                float x2 = point[1][0];
                float y2 = point[1][1];
                float x3 = point[2][0];
                float y3 = point[2][1];

                if (x1 == x2 && x1 == x3) {
                    return;
                }
                float diff23 = x2 - x3;
                float diff31 = x3 - x1;
                float diff12 = x1 - x2;
                float x1Square = x1 * x1;

                // The divisor expands to a product of the pairwise x differences, so it is zero
                // only when two x values match. Example: points (0, 100), (50, -50), (100, 0) give
                // divisor -250000, a 0.04, b -5 and c 100, and the curve passes through all three.
                float divisor = diff23 * x1Square + x2 * x2 * diff31 + x3 * x3 * diff12;
                mA = (y1 * diff23 + y2 * diff31 + y3 * diff12) / divisor;
                mB = (y1 - y2) / diff12 - (x2 + x1) * mA;
                mC = y1 - x1Square * mA - x1 * mB;
            }
        }

        /**
         * Returns without animating for a null view; the evaluator is fitted to the two points
         * before the animator is built with them.
         */
        public void run(final View targetView, PointF start, PointF end) {
            if (targetView == null) {
                return;
            }
            PointEvaluator pointEvaluator = new PointEvaluator();
            pointEvaluator.init(start, end);
            final ValueAnimator animator = ValueAnimator.ofObject(pointEvaluator, start, end);
            animator.setDuration(300L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                    targetView.setTranslationX(pointF.x);
                    targetView.setTranslationY(pointF.y);
                    // Drives scale rather than transparency: 1 - 0.8 * fraction, shrinking from
                    // full size to 20% at the end.
                    float alpha = 1.f - 40 * valueAnimator.getAnimatedFraction() / 50;
                    targetView.setScaleX(alpha);
                    targetView.setScaleY(alpha);
                    targetView.invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hidden only when the animation ends; a cancel leaves the view in place and
                    // visible.
                    targetView.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
    }
}
