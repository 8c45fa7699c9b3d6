/*
 * Activity that decides what is shown at launch: the image guide, the video guide, gender
 * selection, or the main screen. onNewCreate sets the layout, gets the NavController from
 * nav_host_fragment, then calls routeStartPage. Each set*Graph method inflates nav_launch_guide,
 * sets a different start destination and installs it. The flags it checks are read from
 * SharedPreferencesUtil. Companion.shouldShowGuide applies similar conditions, so callers can
 * decide whether to open this activity at all.
 */
package com.qq.ac.android.view.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;

import com.qq.ac.android.R;
import com.qq.ac.android.homepage.viewmodel.HomePageViewModel;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.MainActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.os.BundleKt;

public final class GuideSexActivity extends BaseActionBarActivity {
    public static final Companion companion = new Companion(null);

    public final String tag = "GuideSexActivity";
    /**
     * Assigned in onNewCreate before routeStartPage. Any set*Graph call before that throws an
     * uninitialized-property exception.
     */
    public NavController navController;

    /**
     * An unshown guide comes first. Gender selection is second and applies only once the guide is
     * marked shown. Otherwise the main screen opens.
     */
    public final void routeStartPage() {
        if (needsGuide()) {
            startImageGuide();
        } else if (needsSexSelect()) {
            setSelectGraph();
        } else {
            launchMain();
        }
    }

    /**
     * Falls through in order: an image guide if the first guide drawable exists, then a video
     * guide, then gender selection, then the main screen. A pending guide with no media therefore
     * never blocks the user.
     */
    public final void startImageGuide() {
        if (GuideImgFragment.companion.hasGuideImage(this)) {
            setImageGraph();
        } else if (GuideVideoFragment.companion.hasGuideVideo(this)) {
            setVideoGraph();
        } else if (needsSexSelect()) {
            setSelectGraph();
        } else {
            launchMain();
        }

    }

    public final void launchMain() {
        // Skips the launch while the activity is finishing, so a second call does not start
        // MainActivity again.
        if (!isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_main_in, R.anim.anim_guide_out);
            finish();
        }

    }

    public final boolean needsSexSelect() {
        return !SharedPreferencesUtil.hasUserSexualSelection();
    }

    public final boolean needsGuide() {
        // True until the guide-shown flag is stored, which GuideImgFragment.completeGuide does.
        return !SharedPreferencesUtil.isGuideShowed();
    }

    public String getReportPageId() {
        return "GenderPage";
    }

    @Override
    public boolean launchMainActivity() {
        return false;
    }

    /**
     * Inflates a fresh graph with the image fragment as its start destination and installs it with
     * an empty argument bundle. This replaces any graph that was set before.
     */
    public final void setImageGraph() {
        NavController navController = this.navController;
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nvaController");
        }
        NavGraph inflate = navController.getNavInflater().inflate(R.navigation.nav_launch_guide);
        Intrinsics.checkNotNullExpressionValue(inflate, "nvaController.navInflate\u2026igation.nav_launch_guide)");
        if (inflate != null) {
            inflate.setStartDestination(R.id.guide_img_fragment);
        }
        NavController navController2 = this.navController;
        if (navController2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nvaController");
        }
        navController2.setGraph(inflate, BundleKt.bundleOf());
    }

    /**
     * Same steps as setImageGraph, but the graph starts at the gender-select fragment.
     */
    public final void setSelectGraph() {
        NavController navController = this.navController;
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nvaController");
        }
        NavGraph inflate = navController.getNavInflater().inflate(R.navigation.nav_launch_guide);
        Intrinsics.checkNotNullExpressionValue(inflate, "nvaController.navInflate\u2026igation.nav_launch_guide)");
        if (inflate != null) {
            inflate.setStartDestination(R.id.guide_select_fragment);
        }
        NavController navController2 = this.navController;
        if (navController2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nvaController");
        }
        navController2.setGraph(inflate, BundleKt.bundleOf());
    }

    /**
     * Same steps as setImageGraph, but the graph starts at the video fragment.
     */
    public final void setVideoGraph() {
        NavController navController = this.navController;
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nvaController");
        }
        NavGraph inflate = navController.getNavInflater().inflate(R.navigation.nav_launch_guide);
        Intrinsics.checkNotNullExpressionValue(inflate, "nvaController.navInflate\u2026igation.nav_launch_guide)");
        if (inflate != null) {
            inflate.setStartDestination(R.id.guide_video_fragment);
        }
        NavController navController2 = this.navController;
        if (navController2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nvaController");
        }
        navController2.setGraph(inflate, BundleKt.bundleOf());
    }

    @Override
    public void onNewCreate(Bundle bundle) {
        LogUtil.debugWithTag(this.tag, "onNewCreate");
        // Home page data starts preloading before any routing, so it is under way whichever screen
        // is chosen.
        HomePageViewModel.companion.preload(this);
        overridePendingTransition(R.anim.anim_guide_in, R.anim.anim_guide_out);
        // setContentView must come first. Navigation.findNavController throws when
        // nav_host_fragment is not yet in the view hierarchy.
        setContentView(R.layout.layout_guide_and_sexual);
        NavController nav = Navigation.findNavController(this, R.id.nav_host_fragment);
        Intrinsics.checkNotNullExpressionValue(nav, "Navigation.findNavContro\u2026, R.id.nav_host_fragment)");
        this.navController = nav;
        routeStartPage();
    }

    public static final class Companion {
        private Companion() {
        }

        public final boolean hasGuide( Context context) {
            // True when either the first guide image or a guide video is available.
            return GuideImgFragment.companion.hasGuideImage(context) || GuideVideoFragment.companion.hasGuideVideo(context);
        }

        /**
         * True when a guide is available and not yet shown, or when no gender selection is stored.
         * Example: guide already shown and gender chosen gives false. Guide not shown but no image
         * or video, with gender chosen, also gives false.
         */
        public final boolean shouldShowGuide( Context context) {
            boolean noSexSelection;
            Intrinsics.checkNotNullParameter(context, "context");
            boolean hasGuide = hasGuide(context) ? !SharedPreferencesUtil.isGuideShowed() : false;
            if (SharedPreferencesUtil.hasUserSexualSelection()) {
                noSexSelection = false;
            } else {
                noSexSelection = true;
            }
            if (hasGuide || noSexSelection) {
                return true;
            }
            return false;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
