/*
 * Shows a full-screen, swipeable image gallery whose pages are PictureFragment instances, with
 * animations into and out of a thumbnail. onNewCreate reads the launching Intent into
 * thumbInfoMap, warms Glide's cache for the start image, then builds the pager and a
 * NumberIndicator. The indicator's listener preloads the next image in the swipe direction.
 * transformIn is used up by the first fragment the adapter creates, so only the start page
 * animates in. transformOut asks the primary fragment to animate back to its thumbnail before
 * finishing, while the back key finishes at once.
 */
package com.qq.ac.android.community.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.GlideApp;
import com.bumptech.glide.GlideRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.NumberIndicator;
import com.qq.ac.android.view.ViewPagerFixed;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.preimageview.SmoothImageView;
import com.qq.ac.android.view.preimageview.enitity.IThumbViewInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class GalleryActivity extends BaseActionBarActivity implements IActivityAnim {
    /**
     * Set to this in onNewCreate before initData runs; loadImage and preloadSource use it as
     * Glide's lifecycle owner, so they must not run before that assignment.
     */
    public GalleryActivity instance;
    private final static String TAG = "GalleryActivity";

    public RelativeLayout rootLayout;
    public ViewPagerFixed viewPager;
    public NumberIndicator indicator;
    /**
     * One shared instance; it equals every other GalleryBitmapTransformation, so Glide cache keys
     * built with it match across loads.
     */
    public final BitmapTransformation transformation = new GalleryBitmapTransformation();

    public PhotoPagerAdapter pagerAdapter;
    public PictureFragment currentFragment;
    public List<IThumbViewInfo> imageInfos;
    /**
     * Keyed by IThumbViewInfo.getPosition(), not by list index; preLoadImage and transformOut use
     * its size as the page bound.
     */
    public Map<Integer, IThumbViewInfo> thumbInfoMap;
    /**
     * Parsed from the "ID" extra; it picks the first pager page and the one fragment allowed to
     * animate in.
     */
    public int startPosition;

    /**
     * data_width与data_height：传入的图片实际宽高
     */
    public ArrayList<Integer> imageWidths = new ArrayList<>();
    public ArrayList<Integer> imageHeights = new ArrayList<>();

    /**
     * data：传入的图片url（如无该值可不传）
     */
    public ArrayList<String> imageData;

    /*
     图片索引是否隐藏
    */
    public boolean hideNumber = false;
    /**
     * Updated in onPageSelected only after preloading, so preLoadImage can compare the new page
     * with the previous one.
     */
    public int currentPosition;


    //入场退场动画需要用到
    public boolean transformIn = true;
    /**
     * Set once transformOut starts, so repeated calls do nothing.
     */
    public boolean transformingOut = false;

    @Override
    public String getReportPageId() {
        return "TopicPicPreviewPage";
    }

    @Override
    @CallSuper
    public void onNewCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.plugin_topic_gallery);
        instance = this;

        // Only a fresh launch animates from the thumbnail; after recreation from saved state,
        // pages appear without the transition.
        transformIn = savedInstanceState == null;

        initView();
        initData();
        setupViewPager();

        ImmersionBar.with(this).init();

        // The night cover is added last, so it is drawn above the pager and indicator inside the
        // RelativeLayout.
        if (ThemeManager.INSTANCE.isNightTheme()) {
            View coverView = new View(this);
            coverView.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode_cover));
            rootLayout.addView(coverView);
        }
    }

    public final void initView() {
        rootLayout = findViewById(R.id.main);
        viewPager = findViewById(R.id.gallery);
        indicator = findViewById(R.id.gallery_indicator);
    }

    public final void initData() {
        if (thumbInfoMap == null) {
            thumbInfoMap = new HashMap<>();
        } else {
            thumbInfoMap.clear();
        }

        Intent intent = getIntent();
        try {
            imageInfos = intent.getParcelableArrayListExtra("imagePaths");
            hideNumber = intent.getBooleanExtra("NOVEL_IMAGE_HIDE_NUM", false);
            imageData = new ArrayList<>();
            // If "data" is absent this is null, and the indicator then counts 0 pages.
            imageData = (ArrayList<String>) intent.getSerializableExtra("data");

            //初始化宽高
            imageWidths = intent.getIntegerArrayListExtra("data_width");
            imageHeights = intent.getIntegerArrayListExtra("data_height");

            int duration = intent.getIntExtra("duration", 300);
            SmoothImageView.setDuration(duration);

            // A blank or missing "ID" becomes "0"; a non-numeric one throws here, and the catch
            // skips filling thumbInfoMap.
            String id = StringUtil.isBlank(intent.getStringExtra("ID")) ? "0" : getIntent().getStringExtra
                    ("ID");
            startPosition = Integer.parseInt(id);

            if (imageInfos != null && !imageInfos.isEmpty()) {
                for (int i = 0; i < imageInfos.size(); i++) {
                    // If two infos share a position, the later one replaces the earlier.
                    thumbInfoMap.put(imageInfos.get(i).getPosition(), imageInfos.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the start page is requested even when reading the extras failed.
        currentPosition = startPosition;
        loadImage(currentPosition);
        preloadSource(currentPosition);
    }

    /**
     * Picks the neighbour in the swipe direction: position 4 from current 3 gives 5, position 2
     * from 3 gives 1, and equal values give position + 1.
     */
    public final void preLoadImage(int position, int currentPosition) {
        int preLoadPosition;
        if (position >= currentPosition) {
            preLoadPosition = position + 1;
        } else {
            preLoadPosition = position - 1;
        }
        // Positions outside 0 to map size minus 1 are skipped, which assumes positions run from 0
        // without gaps.
        if (preLoadPosition >= thumbInfoMap.size() || preLoadPosition < 0) {
            return;
        }
        LogUtil.debugWithTag(TAG, "onPreLoadImage preLoadPosition = " + preLoadPosition + " position = " + position
                + " currentPosition = " + currentPosition);
        loadImage(preLoadPosition);
        preloadSource(preLoadPosition);
    }

    /**
     * Uses GalleryUtils.getImageUrl (getUrl with the suffix stripped for gif or large images).
     * loadImage strips the suffix by getWidth/getHeight instead.
     */
    public final void preloadSource(int preLoadPosition) {
        IThumbViewInfo thumbViewInfo = thumbInfoMap.get(preLoadPosition);
        if (thumbViewInfo != null) {
            String url = GalleryUtils.getImageUrl(thumbViewInfo);
            LogUtil.debugWithTag(TAG, "preloadSource: " + url + " " + url.hashCode());
            GlideApp.with(instance).load(url).preload();
        }
    }

    /**
     * Images judged large by getWidth/getHeight are fetched as raw files with no decoding. Others
     * are decoded as bitmaps with the gallery transformation at screen size. Both use preload, so
     * nothing is shown here.
     */
    public final void loadImage(int position) {
        IThumbViewInfo thumbViewInfo = thumbInfoMap.get(position);
        String url = "";
        if (thumbViewInfo != null) {
            url = thumbViewInfo.getUrl();
        }
        if (thumbViewInfo != null &&
                GalleryUtils.isLargeImage(thumbViewInfo.getWidth(), thumbViewInfo.getHeight())) {
            // Removes the trailing "?tp=sharp", for example ".../a.jpg?tp=sharp" becomes
            // ".../a.jpg".
            if (url.endsWith(THUMB_IMAGE_URL_PATTERN)) {
                url = url.substring(0, url.length() - THUMB_IMAGE_URL_PATTERN.length());
            }
            LogUtil.debugWithTag(TAG, "loadImage largeImage begin " + url);
            GlideApp.with(instance)
                    .downloadOnly()
                    .load(url)
                    .preload();
        } else {
            GlideRequest<Bitmap> request = GlideApp.with(instance).asBitmap().load(url);
            request.placeholder(R.drawable.cover_default);
            request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            request.transform(transformation);

            // The request is sized to real screen width by screen height, and Glide keys its cache
            // on that size together with the transformation.
            int loadWidth = ScreenUtils.getRealScreenWidth();
            int loadHeight = ScreenUtils.getScreenHeight();
            request.override(loadWidth, loadHeight);
            request.preload();
        }
    }

    public final void setupViewPager() {
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
        // The page count comes from imageData, not from imageInfos, so the two lists are expected
        // to have the same length.
        indicator.setViewPager(viewPager, imageData != null ? imageData.size() : 0);
        indicator.setSelectedPos(startPosition);
        indicator.setOnPageChangeListener(pageChangeListener);

        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
        viewPager.setPageMarginDrawable(R.color.black);

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Captured now because createFragment clears transformIn during the first layout, before
        // this listener runs.
        final boolean shouldTransformIn = transformIn;
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the work below runs only after the first layout.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (hideNumber) {
                    indicator.setVisibility(View.GONE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                }
                PictureFragment fragment = pagerAdapter.getPrimaryFragment();
                LogUtil.debugWithTag(TAG, "onGlobalLayout transformIn=" + fragment + " currentIndex=" + startPosition);
                if (fragment != null && shouldTransformIn) {
                    fragment.addTransformInListener();
                }
                // The first call preloads currentPosition + 1, and the second, where position <
                // currentPosition + 1, preloads currentPosition - 1. From page 3 that loads 4 and
                // then 2.
                preLoadImage(currentPosition, currentPosition);
                preLoadImage(currentPosition, currentPosition + 1);
            }
        });
    }

    public NumberIndicator.PageChangeListener pageChangeListener = new NumberIndicator.PageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setBackgroundColor(Color.BLACK);
            // Called before currentPosition changes, so the direction compares the new page with
            // the old one.
            preLoadImage(position, currentPosition);
            // Closes any save dialog the previous page left open before tracking the adapter's
            // primary fragment.
            if (currentFragment != null) {
                currentFragment.dismissSaveDialog();
            }
            currentFragment = pagerAdapter.getPrimaryFragment();
            currentPosition = position;
            LogUtil.debugWithTag(TAG, "onPageSelected position = " + position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtil.debugWithTag(TAG, "onPageScrollStateChanged state  = " + state);
        }
    };

    private final static String THUMB_IMAGE_URL_PATTERN = "?tp=sharp";

    /**
     * Creates one PictureFragment per entry in imageInfos and records which fragment the pager
     * currently treats as primary.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PictureFragment primaryFragment;

        public PictureFragment getPrimaryFragment() {
            return primaryFragment;
        }

        @Override
        public int getCount() {
            return imageInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        /**
         * createFragment takes fragments from this queue before making new ones, and resets their
         * arguments through putArguments.
         */
        public final Queue<PictureFragment> recycledFragments = new ArrayDeque<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            // Only the current page's fragment is resumed; the others stay at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public final PictureFragment createFragment(int position) {
            // 大图宽高
            int whereIsWidth = 0;
            int whereIsHeight = 0;
            // Real sizes come from the data_width/data_height lists by index, and a missing entry
            // leaves both at 0.
            if (imageWidths != null && imageWidths.size() > position
                    && imageHeights != null && imageHeights.size() > position) {
                whereIsWidth = imageWidths.get(position);
                whereIsHeight = imageHeights.get(position);

            }
            IThumbViewInfo info = imageInfos.get(position);

            // Only the first fragment created while transformIn is true can animate in, and only
            // if its info's position equals startPosition. The flag is then cleared, so later
            // fragments never animate in.
            boolean isTransformIn = transformIn && startPosition == imageInfos.get(position).getPosition();
            if (transformIn) {
                transformIn = false;
            }

            PictureFragment pictureFragment = recycledFragments.poll();
            if (pictureFragment != null) {
                pictureFragment.putArguments(info, isTransformIn, whereIsWidth, whereIsHeight);
                return pictureFragment;
            }else{
                LogUtil.debugWithTag(TAG, "getItem index = " + imageInfos.get(position).getPosition() + " getRect = "
                        + imageInfos.get(position).getBounds().toString()
                        + " width = " + whereIsWidth + " height = " + whereIsHeight);
                pictureFragment = new PictureFragment();
                pictureFragment.putArguments(info, isTransformIn, whereIsWidth, whereIsHeight);
                return pictureFragment;
            }
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // Returning null keeps no fragment states, so after recreation pages are rebuilt
            // through getItem.
            return null;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // The cast holds because createFragment only returns PictureFragment.
            primaryFragment = (PictureFragment) object;
        }
    }

    @Override
    public void transformOut() {
        if (transformingOut) return;
        LogUtil.debugWithTag(TAG, "transformOut");
        transformingOut = true;
        // While the current page is within the map, the primary fragment animates back to its
        // thumbnail. Transparent backgrounds let the screen below show through, and exit runs when
        // the animation completes. If there is no primary fragment it returns with transformingOut
        // still true.
        if (viewPager.getCurrentItem() < thumbInfoMap.size()) {
            PictureFragment fragment = pagerAdapter.getPrimaryFragment();
            if (fragment == null) {
                return;
            }
            fragment.setBackgroundColor(Color.TRANSPARENT);
            viewPager.setBackgroundColor(Color.TRANSPARENT);
            fragment.restoreThumbView(new SmoothImageView.OnTransformListener() {
                @Override
                public void onTransformCompleted(SmoothImageView.Status status) {
                    exit();
                }
            });
        } else {
            exit();
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        LogUtil.infoWithTag(TAG, "onAttachFragment: " + fragment);
        // Every PictureFragment gets this activity as its IActivityAnim, so a fragment can start
        // transformOut.
        if (fragment instanceof PictureFragment) {
            ((PictureFragment) fragment).setAnimListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter and listeners and drops the pager and map before the parent class
        // tears down.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.clearOnPageChangeListeners();
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (thumbInfoMap != null) {
            thumbInfoMap.clear();
            thumbInfoMap = null;
        }
        super.onDestroy();
    }

    public final void exit() {
        LogUtil.debugWithTag(TAG, "exit");
        finish();
        // Turns off the window transition after finish, since the thumbnail animation already
        // played.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes directly without transformOut and is reported as handled.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || handled;
    }

    @Override
    public void finish() {
        super.finish();
    }
}
