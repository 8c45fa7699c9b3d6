/*
 * Plays a guide video from the app's raw resources at full screen width, then leaves the guide for
 * either a select page in the navigation graph or MainActivity. onCreateView keeps the inflated
 * layout, and onViewCreated finds the VideoView and close button from it, moves the button below
 * the status bar and wires initVideo's listeners. The first prepared callback sizes the video and
 * fades it in once its first frame renders. Completion, playback error and the close button all
 * end in goNext; completion and error also set finished so pause and resume stop touching the
 * player.
 */
package com.qq.ac.android.view.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.qq.ac.android.R;
import com.qq.ac.android.library.util.statusbar.UIUtils;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.activity.MainActivity;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class GuideVideoFragment extends ComicBaseFragment {
    public static final Companion companion = new Companion();
    public HashMap findViewCache;
    public final String tag = "GuideVideoFragment";
    public View closeButton;
    /**
     * Set when playback completes or fails; after that pauseVideo and resumeVideo return at once,
     * so the player is not paused or restarted while the guide is being left.
     */
    public boolean finished;
    /**
     * Makes onPrepared run setPrepareInfo only for the first prepare, even if the VideoView
     * prepares again.
     */
    public boolean prepared;
    /**
     * Last positive playback position in milliseconds from savePosition; 0 means nothing was
     * saved, so resumeVideo starts without seeking.
     */
    public int currentPosition;
    public View rootView;
    public VideoView videoView;
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer it) {
            LogUtil.debugWithTag(GuideVideoFragment.this.tag, "MediaPlayer OnCompletion");
            GuideVideoFragment.this.finished = true;
            GuideVideoFragment.this.goNext();
        }
    };
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public final boolean onError(MediaPlayer it, int what, int extra) {
            LogUtil.debugWithTag(GuideVideoFragment.this.tag, "MediaPlayer OnError");
            GuideVideoFragment.this.finished = true;
            GuideVideoFragment.this.goNext();
            // Returning true reports the error as handled, so VideoView does not run its own error
            // handling after goNext.
            return true;
        }
    };
    public MediaPlayer.OnPreparedListener prepareListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Intrinsics.checkNotNullParameter(mp, "mp");
            LogUtil.debugWithTag(GuideVideoFragment.this.tag, "MediaPlayer Prepared");
            if (GuideVideoFragment.this.prepared) {
                return;
            }
            GuideVideoFragment.this.setPrepareInfo(mp);
            GuideVideoFragment.this.prepared = true;
        }
    };

    @Override
    public String getReportPageId() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept in rootView because onViewCreated looks up the video and close views through this
        // field, not through its view argument.
        this.rootView = inflater.inflate(R.layout.fragment_guide_video, container, false);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        View videoParent = this.rootView;
        this.videoView = videoParent == null ? null : (VideoView) videoParent.findViewById(R.id.guide_video);
        View closeParent = this.rootView;
        this.closeButton = closeParent == null ? null : closeParent.findViewById(R.id.close_guide);
        adjustTopMargin();
        View close = this.closeButton;
        if (close != null) {
            // Tapping close leaves the guide at once without setting finished.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    GuideVideoFragment.this.goNext();
                }
            });
        }
        initVideo();
    }

    /**
     * Saves the position before pausing so that resumeVideo can seek back to it.
     */
    public final void pauseVideo() {
        if (this.finished) {
            return;
        }
        savePosition();
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.pause();
        }
        LogUtil.debugWithTag(this.tag, "onVideoPause currentPos = " + this.currentPosition);
    }

    public final void resumeVideo() {
        if (this.finished) {
            return;
        }
        // Seeks only when a positive position was saved. Example: pausing at 4200 ms stores 4200,
        // and the next resume seeks to 4200 and then starts.
        if (this.currentPosition > 0) {
            VideoView videoView = this.videoView;
            if (videoView != null) {
                videoView.seekTo(this.currentPosition);
            }
        }
        LogUtil.debugWithTag(this.tag, "onVideoResume restart currentPos = " + this.currentPosition);
        VideoView videoView = this.videoView;
        if (videoView == null) {
            return;
        }
        videoView.start();
    }

    public final void release() {
    }

    /**
     * Moves the close button below the status bar: its top margin becomes the status bar height,
     * and it is pinned to the parent's top and right (0 is ConstraintLayout's parent id). Layout
     * params of any other type are left unchanged.
     */
    public final void adjustTopMargin() {
        View view = this.closeButton;
        ViewGroup.LayoutParams layoutParams = view == null ? null : view.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).topMargin = BarUtils.getStatusBarHeight(getActivity());
            ((ConstraintLayout.LayoutParams) layoutParams).topToTop = 0;
            ((ConstraintLayout.LayoutParams) layoutParams).rightToRight = 0;
            View button = this.closeButton;
            if (button == null) {
                return;
            }
            button.setLayoutParams(layoutParams);
        }
    }

    /**
     * Scales the view to the real screen width and keeps the video's aspect ratio. Example: a
     * 720x1280 video on a 1080-pixel-wide screen gives 1280 / 720 * 1080 = 1920, so the view
     * becomes 1080x1920.
     */
    public final void adjustVideoSize(MediaPlayer mp) {
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        float screenWidth = ScreenUtils.getRealScreenWidth();
        setVideoSize((int) screenWidth, (int) (videoHeight * 1.0f / videoWidth * screenWidth));
    }

    /**
     * Gives the view a background color until the first frame arrives, attaches the prepared
     * listener before setVideoURI starts preparing, then routes completion and error to goNext.
     */
    public final void initVideo() {
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.setBackgroundColor(-1);
        }
        VideoView preparedView = this.videoView;
        if (preparedView != null) {
            preparedView.setOnPreparedListener(this.prepareListener);
        }
        int resId = UIUtils.getResourceId(getContext(), "guide", "raw");
        VideoView uriView = this.videoView;
        if (uriView != null) {
            Activity activity = getActivity();
            uriView.setVideoURI(Uri.parse("android.resource://" + (activity != null ? activity.getPackageName() : null) + "/" + resId));
        }
        VideoView completionView = this.videoView;
        if (completionView != null) {
            completionView.setOnCompletionListener(this.completionListener);
        }
        VideoView errorView = this.videoView;
        if (errorView == null) {
            return;
        }
        errorView.setOnErrorListener(this.errorListener);
    }

    /**
     * Called once from onPrepared. It registers the listener for the first-frame event, which
     * clears the background and fades the video in, and then sizes the view to the video.
     */
    public final void setPrepareInfo(MediaPlayer mp) {
        LogUtil.debugWithTag(this.tag, "MediaPlayer setPrepareInfo");
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(MediaPlayer it, int what, int extra) {
                // 3: first video frame rendered
                if (what == 3) {
                    LogUtil.debugWithTag(GuideVideoFragment.this.tag, "MediaPlayer Prepared what = " + what + " set AlphaAnimation");
                    VideoView videoView = GuideVideoFragment.this.videoView;
                    if (videoView != null) {
                        videoView.setBackgroundColor(0);
                    }
                    // Fades from transparent to opaque over 100 ms; fillAfter keeps the view fully
                    // opaque after the animation ends.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setDuration(100);
                    VideoView animatedView = GuideVideoFragment.this.videoView;
                    if (animatedView != null) {
                        animatedView.startAnimation(alphaAnimation);
                    }
                }
                return true;
            }
        });
        adjustVideoSize(mp);
        LogUtil.debugWithTag(this.tag, "MediaPlayer Prepared set video layoutParams");
    }

    /**
     * Writes the size into the VideoView's existing layout params and sets them again so the new
     * size takes effect. Nothing happens when there is no view.
     */
    public final void setVideoSize(int width, int height) {
        VideoView videoView = this.videoView;
        ViewGroup.LayoutParams layoutParams = videoView == null ? null : videoView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
        }
        if (layoutParams != null) {
            layoutParams.height = height;
        }
        VideoView target = this.videoView;
        if (target == null) {
            return;
        }
        target.setLayoutParams(layoutParams);
    }

    /**
     * The one exit from the guide. Without a stored selection the user goes to the select page;
     * otherwise MainActivity opens. In both cases the guide is marked as shown after navigation
     * starts.
     */
    public final void goNext() {
        if (shouldShowSelectPage()) {
            navigateToSelect();
        } else {
            openMainActivity();
        }
        SharedPreferencesUtil.markGuideShowed(true);
    }

    public final boolean shouldShowSelectPage() {
        return !SharedPreferencesUtil.hasUserSexualSelection();
    }

    /**
     * Sets the transition right after startActivity, then finishes the host activity so back does
     * not return to the guide.
     */
    public final void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainActivity.class);
        startActivity(intent);
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.anim_main_in, R.anim.anim_guide_out);
        }
        Activity hostActivity = getActivity();
        if (hostActivity == null) {
            return;
        }
        hostActivity.finish();
    }

    /**
     * Only a positive reading is kept; no view gives -1, and both that and a zero reading leave
     * the earlier saved position in place.
     */
    public final void savePosition() {
        VideoView videoView = this.videoView;
        int currentPosition = videoView == null ? -1 : videoView.getCurrentPosition();
        if (currentPosition > 0) {
            this.currentPosition = currentPosition;
        }
    }

    /**
     * findNavController throws if this fragment is not inside a navigation host; the destination
     * is opened with no arguments or options.
     */
    public final void navigateToSelect() {
        NavHostFragment.findNavController(this).navigate(R.id.guide_select_fragment, (Bundle) null, (NavOptions) null);
    }

    public void clearFindViewByIdCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap == null) {
            return;
        }
        hashMap.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * True when a raw resource named guide exists; a resource id of 0 or less means there is
         * no video to play.
         */
        public final boolean hasGuideVideo(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return UIUtils.getResourceId(context, "guide", "raw") > 0;
        }
    }
}
