/*
 * Runs a paid-reading screen as an abstract fragment that slides a ReadPayView up and down over a
 * loading indicator and a background. It inflates fragment_reader_pay and binds the three views in
 * initView. Any view access before initView throws UninitializedPropertyAccessException. The
 * callbacks route as follows: initData shows the loading cat, hideLoading slides the pay view in,
 * showPayDialog slides it out, and refreshPayInfo slides it out and then calls onLoginRequired
 * once the animation ends. The paused flag makes onResume ask the pay view for fresh chapter pay
 * info, and ComicChapterManager is written by onBuyTicket and cleared on login success and by the
 * no-argument onBuyChapter.
 */
package com.qq.ac.android.reader.comic.pay.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.CallSuper;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.reader.comic.pay.IReadPayView;
import com.qq.ac.android.reader.comic.ui.fragment.BaseFragment;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.ReadPayView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public abstract class ComicReaderPayBaseFragment extends BaseFragment implements ReadPayView.OnReadPayListener,
        IReadPayView {

    @NotNull
    private static final String TAG = "ComicReaderPayBaseFragment";

  /**
   * Assigned in initView. Every accessor below throws instead of returning null if it is read
   * earlier.
   */
  public ReadPayView mReadPayView;

  public LoadingCat mLoadingCat;

  public View mBackground;
  /**
   * In this class it is only set, to true, in onPause, so after the first pause every later
   * onResume re-requests chapter pay.
   */
  public boolean paused;
  public HashMap viewCache;


  @Override
  public void onBuyTicket(@NotNull String chapterId, int unlockType){
    LogUtil.infoWithTag(TAG, "setUnlockType: " + chapterId + " " + unlockType);
    // Records the unlock type keyed by chapter id in the shared ComicChapterManager singleton.
    ComicChapterManager.getInstance().putIndex(chapterId, unlockType);
  }

    public final View getBackground() {
        View background = this.mBackground;
        if (background != null) {
            return background;
        } else {
             // This call throws, so the following return null is never reached.
             Intrinsics.throwUninitializedPropertyAccessException("mBackground");
            return null;
        }
    }


    public final ReadPayView getReadPayView() {
        ReadPayView readPayView = this.mReadPayView;
        if (readPayView != null) {
            return readPayView;
        } else {
             Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
            return null;
        }
    }

      @NotNull
        public final Animator.AnimatorListener mDoRemoveListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(@NotNull Animator animation) {
        }

        @Override
        public void onAnimationEnd(@NotNull Animator animation) {
        // Runs only after the slide-out started by refreshPayInfo reaches its end, not when that
        // animation starts.
        onLoginRequired();
        }
        @Override
        public void onAnimationCancel(Animator animation) {
        }
        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Makes the view visible before any translation is set. If it must animate, it needs a
     * measured height to know how far below to start.
     */
    public final void showReadPayView(boolean doAnimate) {
        ReadPayView readPayView = this.mReadPayView;
        if (readPayView == null) {
             Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
        }

        readPayView.setVisibility(View.VISIBLE);

        if (doAnimate) {
            readPayView = this.mReadPayView;
                if (readPayView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
                }

                // A height of 0 means the view has not been laid out, and starting now would slide
                // from 0 to 0 with no visible motion.
                if (readPayView.getMeasuredHeight() == 0) {
                    readPayView = this.mReadPayView;
                    if (readPayView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
                    }

                    // Not measured yet: start the animation right before the first draw
                    ViewTreeObserver viewTreeObserver = readPayView.getViewTreeObserver();
                    viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ComicReaderPayBaseFragment.this.startShowAnimationDirect(true);
                            // Removes itself so the show animation runs on the first pre-draw
                            // only, not on every frame.
                            ComicReaderPayBaseFragment.this.getReadPayView().getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener)this);
                            // Returning true lets the pending frame draw, so the animation starts
                            // on this frame.
                            return true;
                        }
                    });
                } else {
                    this.startShowAnimationDirect(true);
                }
        } else {
            this.startShowAnimationDirect(false);
        }

    }



    public final void startShowAnimationDirect(boolean doAnimate) {
        ReadPayView readPayView;
        if (doAnimate) {
            readPayView = this.mReadPayView;
        if (readPayView == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
        }
         // Cancels any running slide, such as a hide still in progress, so two animations do not
         // fight over translationY.
         ViewPropertyAnimator  animationCancel =readPayView.animate();
           animationCancel.cancel();

            readPayView = this.mReadPayView;
            if (readPayView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
            }
            // Puts the view one full height down. For example, a 480 px tall view starts 480 px
            // below its laid-out spot and slides up to 0 over 200 ms.
            readPayView.setTranslationY((float)readPayView.getMeasuredHeight());

            readPayView = this.mReadPayView;
            if (readPayView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
            }

            readPayView.animate().translationY(0.0F).setDuration(200L).start();
        } else {
            readPayView = this.mReadPayView;
            if (readPayView == null) {
                 Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
            }

            // Without animation it snaps straight to its resting position.
            readPayView.setTranslationY(0.0F);
        }

    }

    /**
     * Visibility stays VISIBLE here, because hiding only moves the view down by its own height.
     * The listener may be null.
     */
    public final void hideReadPayView(boolean doAnimate,  Animator.AnimatorListener listener) {

        ReadPayView readPayView;
        ViewPropertyAnimator animationCancel ;
        if (doAnimate) {
            readPayView = this.mReadPayView;
            if (readPayView == null) {
                 Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
            }
             animationCancel =readPayView.animate();
           animationCancel.cancel();

            readPayView = this.mReadPayView;
            if (readPayView == null) {
                 Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
            }

            // The listener is attached only in this branch, so a caller passing doAnimate false
            // never gets an end callback.
            readPayView.animate().translationY((float)readPayView.getMeasuredHeight()).setDuration(200L).setListener(listener).start();
        } else {
            readPayView = this.mReadPayView;
            if (readPayView == null) {
                 Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
            }
            readPayView.setTranslationY((float)readPayView.getMeasuredHeight());
        }

    }

    @Override
    public void onBuyChapter(@NotNull String chapterId) {
        LogUtil.infoWithTag(TAG, "doRefreshChapter: " + chapterId);
    }
    @Override
    public void onChapterBuy(@NotNull String chapterId) {
        LogUtil.infoWithTag(TAG, "onReadPaySuccess: " + chapterId);
    }

    @Override
    public void onFreeReadStart(@NotNull String chapterId) {
        LogUtil.infoWithTag(TAG, "onRechargeSuccess: " + chapterId);
    }

    @Override
    public void onLoginRequired() {
        LogUtil.infoWithTag(TAG, "doRemove: ");
    }

    @Override
    @CallSuper
    public void onBuyChapter() {
        LogUtil.infoWithTag(TAG, "doJumpNextChater: ");
        // Clears every index stored by onBuyTicket.
        ComicChapterManager.getInstance().clearAll();
    }

    @Override
    public void onDismiss() {
        LogUtil.infoWithTag(TAG, "onDismiss: ");

    }

    @Override
    public void onRetry() {
        LogUtil.infoWithTag(TAG, "doFinish: ");
    }



    @Override
    public void initData() {
        // Only the loading cat appears here. The pay view is slid in later, when hideLoading is
        // called.
        showLoading();
    }

    @Override
    @CallSuper
    public void initView(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        View foundView = view.findViewById(R.id.read_pay_view);
        // Throws if the layout lacks this id. The cast also requires the id to be a ReadPayView.
        Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.read_pay_view)");
        this.mReadPayView = (ReadPayView)foundView;
        foundView = view.findViewById(R.id.loading_cat);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.loading_cat)");
        this.mLoadingCat = (LoadingCat)foundView;
        foundView = view.findViewById(R.id.background);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.background)");
        this.mBackground = foundView;
        LoadingCat loadingCat = this.mLoadingCat;
        if (loadingCat == null) {
             Intrinsics.throwUninitializedPropertyAccessException("mLoadingCat");
        }

        // Switches the loading indicator to its transparent style before it is first shown.
        loadingCat.setTransparent();
    }

    @Override
    @CallSuper
    public void onLoginSuccess() {
        LogUtil.infoWithTag(TAG, "onLoginSuccess: ");
        ComicChapterManager.getInstance().clearAll();
    }

    @Override
    @CallSuper
    public void onPaySuccess() {
        LogUtil.infoWithTag(TAG, "onPaySuccess: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.infoWithTag(TAG, "onPause: ");
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.infoWithTag(TAG, "onResume: " + this.paused);
        if (this.paused) {
            ReadPayView readPayView = this.mReadPayView;
            if (readPayView == null) {
                 Intrinsics.throwUninitializedPropertyAccessException("mReadPayView");
            }

            // Asks the pay view to reload its data after the fragment comes back from a pause.
            readPayView.requestChapterPay();
        }

    }

    @Override
    @CallSuper
    public void showPayDialog() {
        LogUtil.infoWithTag(TAG, "hideViewPay: ");
        // Passes no listener, so nothing runs after the slide-out finishes.
        hideReadPayView(true,null);
    }

    @Override
    @CallSuper
    public void hideLoading() {
        LogUtil.infoWithTag(TAG, "showViewPay: ");

        // Does not hide the loading cat. That happens only in showReadPayError.
        showReadPayView(true);
    }

    @Override
    public void refreshPayInfo() {
        LogUtil.infoWithTag(TAG, "doDismissAnimation: ");

        // The listener calls onLoginRequired once the 200 ms slide-out ends.
        hideReadPayView(true, mDoRemoveListener);
    }

    @Override
    public void showLoading() {
        LogUtil.infoWithTag(TAG, "showLoading: ");
        LoadingCat loadingCat = this.mLoadingCat;
        if (loadingCat == null) {
             Intrinsics.throwUninitializedPropertyAccessException("mLoadingCat");
        }

        loadingCat.show();
    }

    @Override
    public void showReadPayError() {
        LogUtil.infoWithTag(TAG, "hideState: ");
        LoadingCat loadingCat = this.mLoadingCat;
        if (loadingCat == null) {
             Intrinsics.throwUninitializedPropertyAccessException("mLoadingCat");
        }

        loadingCat.hide();
    }




    @Override
    public int getLayoutId() {
        // The layout must contain read_pay_view, loading_cat and background, or initView throws.
        return R.layout.fragment_reader_pay;
    }
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // On exit it starts the 200 ms slide-out and returns a do-nothing animation of the same
        // length. Enter transitions use the default from super.
        if (!enter) {
            hideReadPayView(true, null);
            // Empty animation that keeps the fragment alive while the pay view slides out
                    TranslateAnimation animo = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
            animo.setDuration(200L);
            return animo;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, so the cache is emptied once the view hierarchy is gone.
        this.clearCache();
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache;
        // A null cache is skipped without error.
        if (cache != null) {
            cache.clear();
        }

    }

    static {
        // Creates a Companion instance and does not store it. Its public constructor ignores the
        // marker argument and delegates to the private one.
        new Companion(null);
    }
     public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
