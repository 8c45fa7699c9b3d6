/*
 * Draws a two-sided PK score bar: the host and visiting counts appear as text and as two bar
 * widths that match their share, with a Lottie marker placed where the bars meet. Each constructor
 * inflates the layout, caches the child views and pixel sizes, and starts loading two Lottie
 * assets. Their listeners store the results in hostComposition and visitComposition. setProgress
 * reads those fields to pick the marker animation for the leading side, so until loading finishes
 * the marker plays whatever composition it already has.
 */
package com.qq.ac.android.live.linkmic;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

public final class PKProgressView extends FrameLayout {
    public View hostProgress;
    public View visitProgress;
    public TextView hostNumText;
    public TextView visitNumText;
    public LottieAnimationView pkLottie;
    /**
     * Filled asynchronously by HostCompositionListener and null until the asset finishes loading.
     */
    public LottieComposition hostComposition;
    public LottieComposition visitComposition;
    /**
     * Full display width in pixels, read once at construction; bar widths are computed against it,
     * not against this view's measured width.
     */
    public final int screenWidth;
    /**
     * 55dp in pixels, the minimum width each bar keeps in setProgress.
     */
    public final int margin;
    public final int avatarSize;
    /**
     * 70% of avatarSize; shifts the marker so it overlaps the point where the bars meet.
     */
    public final int offset;
    /**
     * True when the host count is at least the visitor count, ties included; starts as true.
     */
    public boolean hostLeading;

    static {
        new Companion();
    }

    /**
     * Called by HostCompositionListener once the asset loads; it takes effect on the next
     * setProgress call.
     */
    public static final void setHostComposition(PKProgressView view, LottieComposition composition) {
        view.hostComposition = composition;
    }

    public static final void setVisitComposition(PKProgressView view, LottieComposition composition) {
        view.visitComposition = composition;
    }

    /**
     * Uses View.GONE, so the hidden marker also takes no layout space.
     */
    public final void hideLottie() {
        ImageView lottieView = this.pkLottie;
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
        }

    }

    public final void showLottie() {
        ImageView lottieView = this.pkLottie;
        if (lottieView != null) {
            lottieView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Updates both count labels, then resizes the bars and moves the marker. If either bar or its
     * layout params is missing, it returns once the labels and hostLeading are updated, and the
     * bars stay unchanged.
     */
    public final void setProgress(long hostNum, long vistorNum) {
        TextView numText = this.hostNumText;
        if (numText != null) {
            numText.setText(String.valueOf(hostNum));
        }

        numText = this.visitNumText;
        if (numText != null) {
            numText.setText(String.valueOf(vistorNum));
        }

        // Ties count as the host leading, so a 0 vs 0 score puts the marker on the host side.
        this.hostLeading = hostNum >= vistorNum;
        View progress = this.hostProgress;
        ViewGroup.LayoutParams visitParams;
        if (progress != null) {
            ViewGroup.LayoutParams hostParams;
            paramsReady: {
                hostParams = progress.getLayoutParams();
                if (hostParams != null) {
                    progress = this.visitProgress;
                    if (progress != null) {
                        visitParams = progress.getLayoutParams();
                        if (visitParams != null) {
                            break paramsReady;
                        }
                    }
                }

                return;
            }

            // Equal counts, including 0 vs 0, split the screen in half, which also keeps the other
            // branch from dividing by a zero total.
            if (hostNum == vistorNum) {
                hostParams.width = this.screenWidth / 2;
                visitParams.width = this.screenWidth / 2;
            } else {
                // both bars keep at least the margin width, the rest is shared by score
                int barWidth = this.screenWidth - this.margin * 2;
                long total = hostNum + vistorNum;
                // Example: screenWidth 1080 and density 3 give margin 165 and barWidth 750. Host 3
                // vs visitor 1 gives host 750*3/4 + 165 + 1 = 728 and visitor 187 + 165 + 1 = 353.
                // The product is computed as a long before the division.
                hostParams.width = (int)(barWidth * hostNum / total + this.margin) + 1;
                visitParams.width = (int)(barWidth * vistorNum / total + this.margin) + 1;
            }

            // Setting the params again makes the view request a new layout with the changed width.
            progress = this.hostProgress;
            if (progress != null) {
                progress.setLayoutParams(hostParams);
            }

            progress = this.visitProgress;
            if (progress != null) {
                progress.setLayoutParams(visitParams);
            }

            LottieAnimationView lottieView;
            if (this.hostLeading) {
                progress = this.hostProgress;
                if (progress != null) {
                    // Raises the leading bar above its siblings in this FrameLayout, so it draws
                    // over the other bar where they overlap.
                    progress.bringToFront();
                }

                lottieView = this.pkLottie;
                if (lottieView != null) {
                    // Places the marker offset pixels left of the host bar's width. In the
                    // example, with avatarSize 189 and offset 132, this gives 728 - 132 = 596.
                    lottieView.setTranslationX((float)hostParams.width - (float)this.offset);
                }

                // If the asset has not loaded yet, the marker keeps its current composition.
                if (this.hostComposition != null) {
                    lottieView = this.pkLottie;
                    if (lottieView != null) {
                        lottieView.setComposition(this.hostComposition);
                    }
                }

                lottieView = this.pkLottie;
                if (lottieView != null) {
                    // Plays the marker animation on every score update, even when the composition
                    // did not change.
                    lottieView.playAnimation();
                }
            } else {
                progress = this.visitProgress;
                if (progress != null) {
                    progress.bringToFront();
                }

                lottieView = this.pkLottie;
                if (lottieView != null) {
                    // Mirrors the host case from the right side. With the visitor bar 728 wide,
                    // this gives 1080 - 728 + 132 - 189 = 295.
                    lottieView.setTranslationX((float)this.screenWidth - (float)visitParams.width + (float)this.offset - (float)this.avatarSize);
                }

                if (this.visitComposition != null) {
                    lottieView = this.pkLottie;
                    if (lottieView != null) {
                        lottieView.setComposition(this.visitComposition);
                    }
                }

                lottieView = this.pkLottie;
                if (lottieView != null) {
                    lottieView.playAnimation();
                }
            }
        }

    }

    /**
     * Sizes are rounded to the nearest pixel by adding 0.5 before truncating. For example, density
     * 2.75 gives margin (int)151.75 = 151 and avatarSize (int)173.75 = 173.
     */
    public PKProgressView(Context context) {
        super(context);
        Resources resources = this.getResources();
        this.screenWidth = resources.getDisplayMetrics().widthPixels;
        resources = this.getResources();
        this.margin = (int)(resources.getDisplayMetrics().density * (float)55 + 0.5);
        resources = this.getResources();
        this.avatarSize = (int)(resources.getDisplayMetrics().density * (float)63 + 0.5);
        this.offset = (int)((double)this.avatarSize * 0.7D);
        this.hostLeading = true;
        LayoutInflater.from(this.getContext()).inflate(R.layout.pk_progress_view, this);
        this.hostProgress = this.findViewById(R.id.host_anchor_progress);
        this.visitProgress = this.findViewById(R.id.visit_anchor_progress);
        this.hostNumText = (TextView)this.findViewById(R.id.host_anchor_progress_num);
        this.visitNumText = (TextView)this.findViewById(R.id.visit_anchor_progress_num);
        this.pkLottie = (LottieAnimationView)this.findViewById(R.id.pk_progress_lottie);
        // Loads asynchronously, so the compositions may arrive after setProgress has already run.
        LottieCompositionFactory.fromAsset(this.getContext(), "lottie/pk/hostAnchorPrior.zip").addListener(new HostCompositionListener<>(this));
        LottieCompositionFactory.fromAsset(this.getContext(), "lottie/pk/visitAnchorPrior.zip").addListener(new VisitCompositionListener<>(this));
    }

    /**
     * Same setup as the one-argument constructor, repeated in each constructor.
     */
    public PKProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = this.getResources();
        this.screenWidth = resources.getDisplayMetrics().widthPixels;
        resources = this.getResources();
        this.margin = (int)(resources.getDisplayMetrics().density * (float)55 + 0.5);
        resources = this.getResources();
        this.avatarSize = (int)(resources.getDisplayMetrics().density * (float)63 + 0.5);
        this.offset = (int)((double)this.avatarSize * 0.7D);
        this.hostLeading = true;
        LayoutInflater.from(this.getContext()).inflate(R.layout.pk_progress_view, this);
        this.hostProgress = this.findViewById(R.id.host_anchor_progress);
        this.visitProgress = this.findViewById(R.id.visit_anchor_progress);
        this.hostNumText = (TextView)this.findViewById(R.id.host_anchor_progress_num);
        this.visitNumText = (TextView)this.findViewById(R.id.visit_anchor_progress_num);
        this.pkLottie = (LottieAnimationView)this.findViewById(R.id.pk_progress_lottie);
        LottieCompositionFactory.fromAsset(this.getContext(), "lottie/pk/hostAnchorPrior.zip").addListener(new HostCompositionListener<>(this));
        LottieCompositionFactory.fromAsset(this.getContext(), "lottie/pk/visitAnchorPrior.zip").addListener(new VisitCompositionListener<>(this));
    }

    /**
     * Same setup again, with a default style attribute passed to FrameLayout.
     */
    public PKProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = this.getResources();
        this.screenWidth = resources.getDisplayMetrics().widthPixels;
        resources = this.getResources();
        this.margin = (int)(resources.getDisplayMetrics().density * (float)55 + 0.5);
        resources = this.getResources();
        this.avatarSize = (int)(resources.getDisplayMetrics().density * (float)63 + 0.5);
        this.offset = (int)((double)this.avatarSize * 0.7D);
        this.hostLeading = true;
        LayoutInflater.from(this.getContext()).inflate(R.layout.pk_progress_view, this);
        this.hostProgress = this.findViewById(R.id.host_anchor_progress);
        this.visitProgress = this.findViewById(R.id.visit_anchor_progress);
        this.hostNumText = (TextView)this.findViewById(R.id.host_anchor_progress_num);
        this.visitNumText = (TextView)this.findViewById(R.id.visit_anchor_progress_num);
        this.pkLottie = (LottieAnimationView)this.findViewById(R.id.pk_progress_lottie);
        LottieCompositionFactory.fromAsset(this.getContext(), "lottie/pk/hostAnchorPrior.zip").addListener(new HostCompositionListener<>(this));
        LottieCompositionFactory.fromAsset(this.getContext(), "lottie/pk/visitAnchorPrior.zip").addListener(new VisitCompositionListener<>(this));
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
