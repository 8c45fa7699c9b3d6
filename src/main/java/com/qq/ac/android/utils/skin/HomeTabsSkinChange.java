/*
 * Drives the bottom home tab bar: it picks, for each of five tabs, either a static icon or a
 * Lottie animation, and sets a skin or default background behind them. init must run first, since
 * it binds every view, subscribes to RxBus event 30 and may start the ground guide. updateTabs is
 * the main entry: it loads the background, records the center tab's screen position, then calls
 * updateTabItem per tab. A skin bitmap in the skin directory wins; otherwise the selected tab
 * shows Lottie and the rest show bundled drawables. Lottie files load synchronously from assets
 * and are cached by path in compositionCache, shared by the play and jump paths.
 */
package com.qq.ac.android.utils.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.qq.ac.android.R;
import com.qq.ac.android.library.LottieUtil;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.welfare.WelfareManager;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.CustomAnimationDrawable;

import java.io.File;
import java.util.HashMap;

import rx.functions.Action1;

public class HomeTabsSkinChange {
    /**
     * Lottie view of each tab, bound in init; all are null until init has run.
     */
    public LottieAnimationView recommendLottieView, bookshelfLottieView, waitLottieView,
            centerLottieView, groundLottieView, groundGuideLottieView;
    /**
     * Static icon of each tab, paired with the Lottie view of the same tab; the show methods make
     * one of the pair visible and hide the other.
     */
    public ImageView recommendPicView, bookshelfPicView, waitPicView, centerPicView, groundPicView;
    public View lineView;
    public Context context;
    /**
     * Density that skin images and resource icons are scaled from; on a 320 dpi device a factor of
     * 320/480 turns a 96 px image into 64 px.
     */
    public int baseDensity = 480;
    /**
     * Any stored gender at or below 1, including 0 or negatives, takes the boy branch throughout
     * this class.
     */
    public static int boyGenderCode = 1;
    public static int girlGenderCode = 2;
    /**
     * Keyed by asset path and never evicted, so each Lottie file is parsed at most once per
     * instance once a load succeeds.
     */
    public HashMap<String, LottieComposition> compositionCache =
            new HashMap<String, LottieComposition>();
    /**
     * Value of the previous event-30 message, starting at 1; the next event is compared against it
     * to pick a transition animation.
     */
    public int tabState = 1;
    public RelativeLayout backgroundLayout;

    /**
     * Seeded from preferences in the constructor, cleared only in hideGroundGuide; while true, the
     * ground tab's own icon and Lottie are kept invisible.
     */
    public boolean groundGuideVisible = false;

    /**
     * Only reads the preference; no view is touched until init binds them.
     */
    public HomeTabsSkinChange(Context context) {
        this.context = context;
        groundGuideVisible = SharedPreferencesUtil.isGroundGuideShown();
    }

    /**
     * Uses INVISIBLE, so the icon keeps its layout space. While scrolling the animation plays from
     * frame 0; otherwise the composition goes to LottieUtil.toLottieEnd instead of playing.
     */
    public final void showTabLottie(ImageView pic, LottieAnimationView lottie, String fileName,
                               boolean isScrolling) {
        pic.setVisibility(View.INVISIBLE);
        lottie.setVisibility(View.VISIBLE);
        if (isScrolling) {
            playLottieComposition(lottie, fileName);
        } else {
            setLottieComposition(lottie, fileName);
        }
    }

    public final void setTabPicIcon(ImageView pic, int picRes, Bitmap bitmap) {
        setTabPicBitmap(pic, picRes, bitmap);
    }

    /**
     * A single shared instance updated in place, so a caller holding the returned Point sees later
     * updates.
     */
    public static Point tabLocationOnScreen = new Point();

    /**
     * Takes the center tab icon's position, so centerPicView must be bound by init; it is
     * refreshed on every updateTabs call.
     */
    public final void updateTabLocation() {
        int[] location = new int[2];
        centerPicView.getLocationOnScreen(location);
        tabLocationOnScreen.x = location[0];
        tabLocationOnScreen.y = location[1];
    }

    public static Point getTabLocationOnScreen() {
        return tabLocationOnScreen;
    }

    /**
     * On a cache hit the view restarts at progress 0 and plays. On a miss the asset loads
     * synchronously on the calling thread, and any exception is printed and swallowed. A null
     * composition leaves the view unchanged and caches nothing, so the next call tries again.
     */
    public final void playLottieComposition(LottieAnimationView lottieAnimationView, String path) {
        if (compositionCache.containsKey(path)) {
            lottieAnimationView.setComposition(compositionCache.get(path));
            lottieAnimationView.setProgress(0);
            lottieAnimationView.playAnimation();
        } else {
            LottieComposition composition = null;
            try {
                composition = LottieCompositionFactory.fromAssetSync(context, path).getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (composition != null) {
                compositionCache.put(path, composition);
                lottieAnimationView.setComposition(compositionCache.get(path));
                lottieAnimationView.setProgress(0);
                lottieAnimationView.playAnimation();
            }
        }
    }

    /**
     * Hides both ground views and plays the guide with repeat count 0, so it runs once and does
     * not loop.
     */
    public void showGroundGuide() {
        if (groundGuideVisible) {
            groundPicView.setVisibility(View.INVISIBLE);
            groundLottieView.setVisibility(View.INVISIBLE);
            groundGuideLottieView.setVisibility(View.VISIBLE);
            groundGuideLottieView.setImageAssetsFolder("lottie/community/live_guide_images");
            groundGuideLottieView.setAnimation("lottie/community/live_guide.json");
            groundGuideLottieView.setRepeatCount(0);
            groundGuideLottieView.playAnimation();
        }
    }

    /**
     * Subscribes with this object and code 30 as the key, the same pair unregister removes.
     * Transitions on the recommend tab: 0 always plays recommend; 1 after 2 plays recommend; 2
     * after 0 or 1 plays arrow_show; 3 after 2 plays arrow_shut; anything else plays nothing. For
     * example, the sequence 1, 2, 3 plays arrow_show and then arrow_shut.
     */
    public final void registerTabSubscription() {
        // receive the evt when tabstate changed
        RxBus.getInstance().subscribe(this,
                30, new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Gender is read on each event, so a change takes effect without
                        // subscribing again.
                        int gender = SharedPreferencesUtil.getUserSexual();
                        if (integer == 0) {
                            if (gender <= boyGenderCode) {
                                playLottieComposition(recommendLottieView, "lottie/maintab/boy/recommend.json");
                            } else {
                                playLottieComposition(recommendLottieView, "lottie/maintab/girl/recommend.json");
                            }
                        } else {
                            if (integer == 1 && tabState == 2) {
                                if (gender <= boyGenderCode) {
                                    playLottieComposition(recommendLottieView, "lottie/maintab/boy/recommend.json");
                                } else {
                                    playLottieComposition(recommendLottieView, "lottie/maintab/girl/recommend.json");
                                }
                            } else {
                                if (integer == 2 && (tabState == 1 || tabState == 0)) {
                                    if (gender <= boyGenderCode) {
                                        playLottieComposition(recommendLottieView, "lottie/maintabarrow/boy/arrow_show.json");
                                    } else {
                                        playLottieComposition(recommendLottieView, "lottie/maintabarrow/girl/arrow_show.json");
                                    }
                                } else {
                                    if (integer == 3 && tabState == 2) {
                                        if (gender <= boyGenderCode) {
                                            playLottieComposition(recommendLottieView, "lottie/maintabarrow/boy/arrow_shut.json");
                                        } else {
                                            playLottieComposition(recommendLottieView, "lottie/maintabarrow/girl/arrow_shut.json");
                                        }
                                    }
                                }
                            }
                        }
                        // Assigned after the branches so each comparison sees the previous value;
                        // it is updated even when no animation played.
                        tabState = integer;
                    }
                });
    }

    /**
     * Same cache as playLottieComposition, but the load is not wrapped in try/catch, so a failing
     * asset throws to the caller.
     */
    public final void setLottieComposition(LottieAnimationView lottieAnimationView, String path) {
        if (compositionCache.containsKey(path)) {
            LottieUtil.toLottieEnd(lottieAnimationView, compositionCache.get(path));
        } else {
            LottieComposition composition =
                    LottieCompositionFactory.fromAssetSync(context, path).getValue();
            if (composition != null) {
                compositionCache.put(path, composition);
                LottieUtil.toLottieEnd(lottieAnimationView, composition);
            }
        }
    }

    /**
     * 初始化变量
     */
    public void init(RelativeLayout tabRecommend, RelativeLayout tabBookshelf,
                     RelativeLayout tabWait, RelativeLayout tabGround, RelativeLayout tabMy,
                     RelativeLayout backgroundLayout, View lineView) {
        // Must run before updateTabs or any other method that touches views. The tab containers
        // must hold these ids, or later calls hit null views.
        recommendPicView = (ImageView) tabRecommend.findViewById(R.id.tab_pic_recommend);
        recommendLottieView = (LottieAnimationView) tabRecommend.findViewById(R.id.tab_lottie_recommend);
        groundPicView = (ImageView) tabGround.findViewById(R.id.tab_pic_ground);
        groundLottieView = (LottieAnimationView) tabGround.findViewById(R.id.tab_lottie_ground);
        bookshelfPicView = (ImageView) tabBookshelf.findViewById(R.id.tab_pic_bookshelf);
        bookshelfLottieView = (LottieAnimationView) tabBookshelf.findViewById(R.id.tab_lottie_bookshelf);
        groundGuideLottieView = (LottieAnimationView)tabGround.findViewById(R.id.tab_lottie_ground_guide);
        waitPicView = (ImageView) tabWait.findViewById(R.id.tab_pic_wait);
        waitLottieView = (LottieAnimationView) tabWait.findViewById(R.id.tab_lottie_wait);
        centerPicView = (ImageView) tabMy.findViewById(R.id.tab_pic_center);
        centerLottieView = (LottieAnimationView) tabMy.findViewById(R.id.tab_lottie_center);
        // The ground tab's Lottie images are resolved from this assets folder.
        groundLottieView.setImageAssetsFolder("lottie/maintab/images/");
        this.backgroundLayout = backgroundLayout;
        this.lineView = lineView;
        // Each init call subscribes again, so calls to init and unregister should come in pairs.
        registerTabSubscription();
        // Runs last because it needs the ground views bound above.
        showGroundGuide();
    }

    /**
     * Removes the event-30 subscription keyed on this instance.
     */
    public void unregister() {
        RxBus.getInstance().unsubscribe2(this, 30);
    }


    /**
     * The select argument arrives in updateTabs as isScrolling, so true means selected tabs play
     * their animations from the start.
     */
    public void refreshTabs(int tabId, boolean select) {
        updateTabs(tabId, select);
    }

    public final String getTabPicFileName(int tabId, boolean select) {
        String pickName = "";
        switch (tabId) {
            case 0:
                pickName = "tab_main";
                break;
            case 1:
                pickName = "tab_playground";
                break;
            case 2:
                if (WelfareManager.INSTANCE.isNewWelfare()) {
                    pickName = "tab_new_wait";
                } else {
                    pickName = "tab_wait";
                }
                break;
            case 3:
                pickName = "tab_shelf";
                break;
            case 4:
                pickName = "tab_my";
                break;
        }
        String extName = "";
        if (select) {
            extName = "_s";
        } else {
            extName = "_n";
        }
        pickName += extName;
        pickName += "@3x.png";
        return pickName;

    }

    /**
     * Joins the base folder, a gender folder and a file name. For example, gender 2 with tab 3
     * gives "lottie/maintab/girl/bookshelf.json". Only gender values at or below 1 map to boy. An
     * unknown tab id returns just the folder path.
     */
    public final String getTabLottiePath(int gender, int tabId) {
        String lottiePath = "lottie/maintab/";
        String lottieName = "";
        String genderDir = "";
        if (gender <= 1) {
            genderDir = "boy/";
        } else {
            genderDir = "girl/";
        }
        switch (tabId) {
            case 0:
                lottieName = "recommend.json";
                break;
            case 1:
                lottieName = "ground.json";
                break;
            case 2:
                if (WelfareManager.INSTANCE.isNewWelfare()) {
                    lottieName = "welf_new/welf_new.json";
                    // A side effect on waitLottieView, which requires init to have bound it before
                    // this is called.
                    String path = "lottie/maintab/" + genderDir + "welf_new/images";
                    waitLottieView.setImageAssetsFolder(path);
                } else {
                    lottieName = "wait.json";
                }
                break;
            case 3:
                lottieName = "bookshelf.json";
                break;
            case 4:
                lottieName = "usercenter.json";
                break;
        }
        lottiePath = lottiePath + genderDir + lottieName;
        return lottiePath;
    }

    /**
     * Returns null when the skin directory does not exist. The file name is appended with no
     * separator, and the file itself is not checked here; decodeTabBitmap does that.
     */
    public String getTabPicPath(int tabId, boolean select) {
        String workDir = PathManager.getSkinDir();
        File workDirFile = new File(workDir);
        if (!workDirFile.exists()) {
            return null;
        }
        String imgName = workDir;
        imgName += getTabPicFileName(tabId, select);
        return imgName;

    }

    public final String getTabBackgroundPath() {
        String skinPath = PathManager.getSkinDir();

        File workDirFile = new File(skinPath);
        if (!workDirFile.exists()) {
            return null;
        }
        String imgPath;
        imgPath = skinPath + "tab_bg";
        imgPath += "@3x.png";
        return imgPath;
    }

    /**
     * Setting inDensity and inTargetDensity makes BitmapFactory scale by device dpi / 480; on 320
     * dpi a 144 px tall file decodes 96 px tall. Returns null when the file is missing or cannot
     * be decoded.
     */
    public final Bitmap decodeTabBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDensity = baseDensity;
        opts.inTargetDensity = DeviceManager.getInstance().densityDpi;
        try {
            File file = new File(path);
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to default colors when the skin directory is absent or the background file is
     * missing.
     */
    public final void loadBackground() {
        String backgroundPath = getTabBackgroundPath();
        if (TextUtils.isEmpty(backgroundPath) || !setBackgroundFromFile(backgroundPath)) {
            setDefaultBackground();
        }
    }

    /**
     * Pressed only when tab 2 is current. The new-welfare drawables are the same ones
     * getWaitGirlRes returns, so only the older set differs by gender.
     */
    public final int getWaitBoyRes(int tabId) {
        if (WelfareManager.INSTANCE.isNewWelfare()) {
            return isTabPressed(tabId, 2) ? R.drawable.welfare_new_user_press : R.drawable
                    .welfare_new_user_normal;
        }
        return isTabPressed(tabId, 2) ? R.drawable.wait_boy_press : R.drawable
                .wait_normal;
    }

    public final int getWaitGirlRes(int tabId) {
        if (WelfareManager.INSTANCE.isNewWelfare()) {
            return isTabPressed(tabId, 2) ? R.drawable.welfare_new_user_press : R.drawable
                    .welfare_new_user_normal;
        }
        return isTabPressed(tabId, 2) ? R.drawable.wait_girl_press : R.drawable
                .wait_normal;
    }

    //新手引导
    public void hideGroundGuide(int cur) {
        // Only the first call acts. The flag is cleared before updateTabs so that call no longer
        // hides the ground views, and the choice is saved through two preference writes.
        if (groundGuideVisible) {
            groundGuideVisible = false;
            groundGuideLottieView.setVisibility(View.GONE);
            updateTabs(cur, false);

            SharedPreferencesUtil.setShowGroundGuide(false);
            SharedPreferencesUtil.putBoolean("GO_GROUND_LIVE", true);
        }
    }

    public final boolean isTabPressed(int tabId, int tab) {
        return tabId == tab ? true : false;
    }

    /**
     * The background and tab location are refreshed before any tab. Each branch passes the gender
     * code constant to getTabLottiePath, not the raw stored value. A stored gender above 2 matches
     * neither branch, so no tab item is updated.
     */
    public void updateTabs(int tab, boolean isScrolling) {
        int gender = SharedPreferencesUtil.getUserSexual();
        loadBackground();
        updateTabLocation();
        if (gender <= boyGenderCode) { // 小于最大男性的id
            updateTabItem(recommendPicView, isTabPressed(tab, 0) ? R.drawable.home_boy_press : R.drawable.home_normal,
                    recommendLottieView, getTabLottiePath(boyGenderCode, 0), 0, isTabPressed(tab, 0), isScrolling);
            updateTabItem(bookshelfPicView, isTabPressed(tab, 3) ? R.drawable.book_boy_press : R.drawable.book_normal,
                    bookshelfLottieView, getTabLottiePath(boyGenderCode, 3), 3, isTabPressed(tab, 3), isScrolling);
            updateTabItem(waitPicView, getWaitBoyRes(tab),
                    waitLottieView, getTabLottiePath(boyGenderCode, 2), 2, isTabPressed(tab, 2), isScrolling);
            updateTabItem(groundPicView, isTabPressed(tab, 1) ? R.drawable.ground_boy_press : R.drawable.ground_normal,
                    groundLottieView, getTabLottiePath(boyGenderCode, 1), 1, isTabPressed(tab, 1), isScrolling);
            updateTabItem(centerPicView, isTabPressed(tab, 4) ? R.drawable.mine_boy_press : R.drawable.mine_normal,
                    centerLottieView, getTabLottiePath(boyGenderCode, 4), 4, isTabPressed(tab, 4), isScrolling);
        } else if (gender == girlGenderCode) {
            updateTabItem(recommendPicView, isTabPressed(tab, 0) ? R.drawable.home_girl_press : R.drawable.home_normal,
                    recommendLottieView, getTabLottiePath(girlGenderCode, 0), 0, isTabPressed(tab, 0), isScrolling);
            updateTabItem(bookshelfPicView, isTabPressed(tab, 3) ? R.drawable.book_girl_press : R.drawable.book_normal,
                    bookshelfLottieView, getTabLottiePath(girlGenderCode, 3), 3, isTabPressed(tab, 3), isScrolling);
            updateTabItem(waitPicView, getWaitGirlRes(tab),
                    waitLottieView, getTabLottiePath(girlGenderCode, 2), 2, isTabPressed(tab, 2), isScrolling);
            updateTabItem(groundPicView, isTabPressed(tab, 1) ? R.drawable.ground_girl_press : R.drawable.ground_normal,
                    groundLottieView, getTabLottiePath(girlGenderCode, 1), 1, isTabPressed(tab, 1), isScrolling);
            updateTabItem(centerPicView, isTabPressed(tab, 4) ? R.drawable.mine_girl_press : R.drawable.mine_normal,
                    centerLottieView, getTabLottiePath(girlGenderCode, 4), 4, isTabPressed(tab, 4), isScrolling);
        }

        // updateTabItem has just made one of the ground views visible; while the guide shows, both
        // are hidden again.
        if (groundGuideVisible) {
            groundPicView.setVisibility(View.INVISIBLE);
            groundLottieView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Returns false only when the file is missing; the BitmapDrawable constructor decodes the path
     * itself. The divider line is hidden while a skin background is shown, and
     * setDefaultBackground shows it again.
     */
    public final boolean setBackgroundFromFile(String background) {
        if (!new File(background).exists()) {
            return false;
        }
        BitmapDrawable drawable = new BitmapDrawable(background);
        backgroundLayout.setBackgroundDrawable(drawable);
        lineView.setVisibility(View.GONE);
        return true;
    }


    /**
     * Restores default colors and makes the divider visible again.
     */
    public void setDefaultBackground() {
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.background_color_default));
        lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.line_color_default));
        lineView.setVisibility(View.VISIBLE);
    }


    public final void showTabPicView(ImageView imgView, LottieAnimationView lottieView,
                                boolean ret, int picResId, Bitmap bitmap, int tabId) {
        // Uses GONE for the Lottie view, so it gives up its layout space, while showTabLottie
        // hides the icon with INVISIBLE.
        imgView.setVisibility(View.VISIBLE);
        lottieView.setVisibility(View.GONE);
        setTabPicIcon(imgView, picResId, bitmap);
    }

    public final void showLottieFallback(ImageView imgView, LottieAnimationView lottieView,
                                    String lottie_name, int tabId, boolean isScrolling) {
        showTabLottie(imgView, lottieView, lottie_name, isScrolling);
    }

    /**
     * A skin bitmap, when one decodes, is shown for both states. Without one, a selected tab shows
     * its Lottie and an unselected tab shows picResId. For example, with no skin directory, tab 0
     * selected animates and tabs 1 to 4 show drawables.
     */
    public final void updateTabItem(ImageView imgView, int picResId, LottieAnimationView lottieView, String lottie_name, int tabId, boolean select, boolean isScrolling) {
        String path;
        Bitmap bitmap = null;
        boolean ret = false;
        try {
            path = getTabPicPath(tabId, select);
            if (!TextUtils.isEmpty(path)) {
                bitmap = decodeTabBitmap(path);
            }
            ret = (bitmap != null) ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A running CustomAnimationDrawable background is stopped and removed before the icon
        // changes.
        Drawable background = imgView.getBackground();
        if (background != null) {
            if (background instanceof CustomAnimationDrawable) {
                ((CustomAnimationDrawable) background).stop();
                ((CustomAnimationDrawable) background).setFlag(true);
                imgView.setBackgroundDrawable(null);
            }
        }

        if (!ret) {
            if (select) {
                showLottieFallback(imgView, lottieView, lottie_name, tabId, isScrolling);
            } else {
                showTabPicView(imgView, lottieView, ret, picResId, bitmap, tabId);
            }
        } else {
            showTabPicView(imgView, lottieView, ret, picResId, bitmap, tabId);
        }
    }

    /**
     * The cast requires the icon to sit in a RelativeLayout. inJustDecodeBounds reads only the
     * size into outWidth and outHeight, which is then scaled by dpi / 480 and truncated; for
     * example 90 px at 360 dpi becomes 67. A given bitmap is already density-scaled, so its pixel
     * size is used as is.
     */
    public final void setTabPicBitmap(ImageView v, int resid, Bitmap bitmap) {
        if (bitmap == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(),
                    resid, opts);
            RelativeLayout.LayoutParams vl = (RelativeLayout.LayoutParams) v.getLayoutParams();
            float displayDensity = DeviceManager.getInstance().densityDpi;
            float num = displayDensity / baseDensity;
            vl.height = (int) (opts.outHeight * num);
            vl.width = (int) (opts.outWidth * num);
            vl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            v.setLayoutParams(vl);
            v.setImageResource(resid);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            lp.height = bitmap.getHeight();
            lp.width = bitmap.getWidth();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            v.setLayoutParams(lp);
            v.setImageBitmap(bitmap);
        }
    }
}
