/*
 * Hosts a business view over a swipe view and slides the business view sideways to clear the
 * screen or back to restore it. setContentView must run first, since every other method uses the
 * two views it stores. swipeScreen and restoreBizScreen each start a 200 ms translationX
 * animation. Their listener callbacks move the shared state field through START_SWIPE, END_SWIPE,
 * START_RESTORE and END_RESTORE, and each new state is forwarded to the optional
 * StateChangeListener. Orientation changes swap the landscape and portrait children inside the
 * swipe view and keep the business view hidden while a swipe has finished.
 */
package com.tencent.ilive.screenswipe.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ilive.audience.R;

public class SwipeControlLayout extends FrameLayout implements SwipeScreenControl {

    public String TAG = "SwipeControlLayout";

    public ViewGroup mBizView;
    public ViewGroup mSwipedView;

    private StateChangeListener mStateChangeListener;

    /**
     * Starts at IDLE and is changed only inside animator callbacks, so the guards in swipeScreen
     * and restoreBizScreen depend on those callbacks having run.
     */
    private State state = State.IDLE;
    public boolean land = false;

    public SwipeControlLayout(Context context) {
        super(context);
    }

    @Override
    public ViewGroup getBizLayout() {
        return mBizView;
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    @Override
    public ViewGroup getSwipeLayout() {
        return mSwipedView;
    }

    /**
     * Both branches set business-view visibility the same way: GONE only after a finished swipe.
     * The swipe layout must contain both the landscape and portrait child ids, or findViewById
     * returns null here.
     */
    @Override
    public void onOrientationChanged(boolean isLand) {
        land = isLand;
        if (land) {
            if (state == State.END_SWIPE) {
                mBizView.setVisibility(GONE);
            } else {
                mBizView.setVisibility(VISIBLE);
            }
            getSwipeLayout().findViewById(R.id.landscape_view_swipe).setVisibility(VISIBLE);
            getSwipeLayout().findViewById(R.id.portrait_view_swipe).setVisibility(GONE);
        } else {
            if (state == State.END_SWIPE) {
                mBizView.setVisibility(GONE);
            } else {
                mBizView.setVisibility(VISIBLE);
            }
            getSwipeLayout().findViewById(R.id.portrait_view_swipe).setVisibility(VISIBLE);
            getSwipeLayout().findViewById(R.id.landscape_view_swipe).setVisibility(GONE);
        }
    }

    @Override
    public void restoreBizScreen() {

        // Restoring only makes sense after a finished swipe. Calls in any other state, including
        // mid-animation, are ignored.
        if (state != State.END_SWIPE) {

            return;
        }

        // Made visible before animating, because swipeScreen left it GONE and it would otherwise
        // slide back undrawn.
        getBizLayout().setVisibility(VISIBLE);

        // 从当前位置移回初始位置
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mBizView, "translationX", 0);
        translationX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                state = State.START_RESTORE;
                if (mStateChangeListener != null) {
                    mStateChangeListener.onStateChanged(state);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = State.END_RESTORE;
                if (mStateChangeListener != null) {
                    mStateChangeListener.onStateChanged(state);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationX.setDuration(200);
        translationX.start();
    }

    @Override
    public void setContentView(ViewGroup bizLayout, ViewGroup swipeLayout) {
        mBizView = bizLayout;
        mSwipedView = swipeLayout;

        // The swipe view is added first and the business view second, so in the FrameLayout the
        // business view is drawn on top and covers the swipe view until it slides away.
        addView(mSwipedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mBizView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setStateChangeListener(StateChangeListener listener) {
        mStateChangeListener = listener;
    }

    @Override
    public void swipeScreen() {

        // Swiping is allowed only from IDLE or after a completed restore, which blocks a second
        // swipe while one is running or already done.
        if (state != State.IDLE && state != State.END_RESTORE) {

            return;
        }

        // Slides the business view right by its own measured width: for example, width 1080
        // animates translationX from 0 to 1080, moving it fully off screen.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mBizView, "translationX",
                0, mBizView.getMeasuredWidth());
        translationX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                state = State.START_SWIPE;
                if (mStateChangeListener != null) {
                    mStateChangeListener.onStateChanged(state);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = State.END_SWIPE;
                //播放动画结束后，隐藏biz
                getBizLayout().setVisibility(GONE);
                if (mStateChangeListener != null) {
                    mStateChangeListener.onStateChanged(state);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationX.setDuration(200);
        translationX.start();

    }

    @Override
    public ViewGroup getControlLayout() {
        // Returns the layout itself, which is the view the caller attaches to its hierarchy.
        return this;
    }

    public interface StateChangeListener {
        void onStateChanged(State state);
    }

}
