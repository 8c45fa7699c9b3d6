/*
 * Shows the room like button and plays a Lottie animation over it. onCreate inflates the heart
 * layout into the given ViewStub, finds the button and builds the animation view through the
 * adapter, so setAdapter must be called before onCreate. While the animation plays the button is
 * hidden and the animation view is shown, and when it ends the two swap back. Visibility and click
 * handling act on the inflated root, so they work only after onCreate.
 */
package com.tencent.ilive.roomlikebuttoncomponent;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponent;
import com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;

public class RoomLikeButtonComponentImpl extends UIBaseComponent implements RoomLikeButtonComponent {

  private ImageView mRoomLikeButton;
  private ViewGroup mRootView;
  private LottieAnimationViewInterface mLottieAnimationViewInterface;
  private RoomLikeButtonComponentAdapter mRoomLikeButtonComponentAdapter;
  private View.OnClickListener roomLikeClickListener;

  @Override
  public UIView getView() {
    return super.getView();
  }

  /**
   * Reads the inflated root, which stays null if onCreate was given a view that is not a ViewStub.
   */
  @Override
  public int getVisibility() {
    return mRootView.getVisibility();
  }

  public void initRoomLikeBtn() {
    mRoomLikeButton = (ImageView) mRootView.findViewById(R.id.room_like_btn);
  }

  public void initLottieView(Context context){
    //init LottieAnimationView;
    mLottieAnimationViewInterface = mRoomLikeButtonComponentAdapter.getLottieAnimationView(context);
    mLottieAnimationViewInterface.setAnimation("like.json");
    mLottieAnimationViewInterface.setRepeatMode(1);
    //先设为不可见
    mLottieAnimationViewInterface.setVisibility(View.GONE);
    // Added after the button, so it draws on top of it.
    mRootView.addView((View) mLottieAnimationViewInterface);

    mLottieAnimationViewInterface.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        getLog().d("lottie","onAnimationStart");
        // Hides the button while the animation plays so that only one heart is visible.
        mLottieAnimationViewInterface.setVisibility(View.VISIBLE);
        mRoomLikeButton.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        getLog().d("lottie","onAnimationEnd animationTimes");
        //结束后恢复按钮，动画视图设为不可见
        mRoomLikeButton.setVisibility(View.VISIBLE);
        mLottieAnimationViewInterface.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        getLog().d("lottie","onAnimationCancel");
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        getLog().d("lottie","onAnimationRepeat");
      }
    });
  }

  @Override
  public void playAnimation(){
    getLog().d("lottie","playAnimation");
    // Cancelling a running animation first lets repeated taps restart it from the beginning.
    if(mLottieAnimationViewInterface.isAnimating()){
      mLottieAnimationViewInterface.cancelAnimation();
    }
    mLottieAnimationViewInterface.playAnimation();
  }

  @Override
  public void cancelAnimation(){
    mLottieAnimationViewInterface.cancelAnimation();
  }

  @Override
  public void onCreate(View view) {
    super.onCreate(view);

    // Only a ViewStub is inflated. For any other view, nothing is built, and mRootView, the button
    // and the animation view stay null.
    if (view instanceof ViewStub) {
      ViewStub viewStub = (ViewStub) view;
      viewStub.setLayoutResource(R.layout.operate_heart_icon);
      mRootView =  (ViewGroup) viewStub.inflate();
      initRoomLikeBtn();
      initLottieView(mRootView.getContext());
    }
  }

  @Override
  public View getRootView() {
    return mRootView;
  }

  @Override
  public void setVisibility(int visibility) {
    mRootView.setVisibility(visibility);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void setAdapter(RoomLikeButtonComponentAdapter roomLikeButtonComponentAdapter) {
    mRoomLikeButtonComponentAdapter = roomLikeButtonComponentAdapter;
  }

  @Override
  public void setOnRoomLikeBtnClickListener(View.OnClickListener listener) {
    // The listener is attached to the whole inflated root rather than to the button image.
    roomLikeClickListener = listener;
    mRootView.setOnClickListener(listener);
  }
}
