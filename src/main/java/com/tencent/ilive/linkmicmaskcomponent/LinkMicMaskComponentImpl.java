/*
 * Covers parts of a playing video with translucent boxes, each tagged with a user id and showing
 * either a leaving-notice text or a looping Lottie loading animation. showMask maps rectangles
 * given in video-frame coordinates onto the video view: the frame is scaled so its height fills
 * the view and is taken as centered horizontally, so the overflowing width is cropped equally on
 * both sides. init, onCreate and setVideoView must all run before showMask, which reads the
 * adapter, the inflated container and the video view's current size. removeMask and containMask
 * find masks by the same tag.
 */
package com.tencent.ilive.linkmicmaskcomponent;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponent;
import com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponentAdapter;
import com.tencent.ilive.loading.LoadingFactory;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import java.util.List;

public class LinkMicMaskComponentImpl extends UIBaseComponent implements LinkMicMaskComponent {

    private static final String TAG = "LinkMicMaskComponent";

    private Context mContext;
    private RelativeLayout mMaskContainer;
    private LinkMicMaskComponentAdapter mAdapter;
    /**
     * Video frame width and height, stored by showMask for the geometry helpers.
     */
    private float vw;
    private float vh;
    /**
     * Video view width and height in pixels, read in showMask.
     */
    private float sw;
    private float sh;
    private int maskBackgroundColor = 0xB3000000;
    private View mVideoView;

    @Override
    public boolean containMask(long uid) {
        // Looks the mask up by the uin tag showMask sets; false before onCreate.
        return mMaskContainer != null && mMaskContainer.findViewWithTag(uid) != null;
    }

    @Override
    public void init(LinkMicMaskComponentAdapter adapter) {
        mAdapter = adapter;
    }
    
    private float getVideoOuterScreenHalfX() {
        // Half of the scaled frame width that spills past the view. With vw=1280, vh=720, sw=1080,
        // sh=1920 the scale is 2.667 and the scaled width 3413, so about 1167 px are cut on each
        // side.
        return (vw * getMagnification() - sw) / 2;
    }

    private float getMagnification() {
        // Frame-to-view scale, chosen so the heights match.
        return sh / vh;
    }

    private int getMaskTopLeftX(MaskData maskData) {
        float videoOuterScreenHalfX = getVideoOuterScreenHalfX();
        float magnification = getMagnification();
        // Negative when the mask starts inside the cropped area.
        return (int) (magnification * maskData.x - videoOuterScreenHalfX);
    }

    private int getMaskWidth(MaskData maskData) {
        int ret;
        int topLeftX = getMaskTopLeftX(maskData);
        // When the left edge is off-screen only the visible part counts: with the numbers above,
        // x=0 and w1=640 give topLeftX -1166 and width (int)(-1166 + 1706.7) = 540. The result is
        // then capped at the view width.
        if (topLeftX < 0) {
            ret = (int) (topLeftX + getMagnification() * maskData.w1);
        } else {
            ret = (int) (getMagnification() * maskData.w1);
        }
        if (ret > sw) {
            ret = (int) sw;
        }
        return ret;
    }

    private int getMaskHeight(MaskData maskData) {
        // Scaled height plus 2 px.
        return (int) (getMagnification() * maskData.h1) + 2;
    }

    private int getRectLeftMargin(MaskData maskData) {
        int ret = 0;
        float magnification = getMagnification();
        float videoOuterScreenHalfX = getVideoOuterScreenHalfX();
        float leftX = magnification * maskData.x - videoOuterScreenHalfX;
        ret = (int) leftX;
        // Clamped to 0 so a mask starting in the cropped area begins at the view's left edge;
        // getMaskWidth has already shortened it by the cut part.
        if (ret < 0) {
            ret = 0;
        }
        return ret;
    }

    private int getRectTopMargin(MaskData maskData) {
        int ret = 0;
        // Scaled y plus a 3 px offset, clamped to 0.
        ret = (int) (getMagnification() * maskData.y) + 3;
        if (ret < 0) {
            ret = 0;
        }
        return ret;
    }

    private View getNoticeView(boolean isText, ViewGroup container) {
        if (isText) {
            TextView noticeText = new TextView(mContext);
            noticeText.setText("主播暂时离开...");
            setNoticeTextStyle(noticeText);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            noticeText.setLayoutParams(param);
            return noticeText;
        } else {
            LayoutInflater or = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with the mask container for layout params but not attached; the caller adds
            // the returned view.
            ViewGroup lottieView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.notice_lottie_view, container, false);
            FrameLayout lottieContainer = (FrameLayout) lottieView.findViewById(R.id.link_mic_mask_lottie);
            // The adapter creates the Lottie view; it becomes the last child of
            // link_mic_mask_lottie, which is where removeMask looks for it.
            final LottieAnimationViewInterface lottieAnimationView = mAdapter.getLottieAnimationView(mContext);
            lottieContainer.addView((View) lottieAnimationView);
            lottieAnimationView.setAnimation(LoadingFactory.getWhiteLottieLoadingAnimPath());
            lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            // Playback is started from a posted runnable; View.post holds it until the view is
            // attached if it is not yet.
            lottieView.post(new Runnable() {
                @Override
                public void run() {
                    lottieAnimationView.playAnimation();
                }
            });
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            lottieView.setLayoutParams(param);
            return lottieView;
        }
    }


    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        ViewStub maskStub = (ViewStub) contentView;
        mContext = maskStub.getContext();
        // The passed view must be a ViewStub; its inflated RelativeLayout holds every mask.
        maskStub.setLayoutResource(R.layout.link_mic_mask_layout);
        mMaskContainer = (RelativeLayout) maskStub.inflate();
    }

    @Override
    public void removeAllMask() {
        if (mMaskContainer != null) {
            mMaskContainer.removeAllViews();
        }
    }

    @Override
    public void removeMask(long uin) {
        if (mMaskContainer != null) {
            View view = mMaskContainer.findViewWithTag(uin);
            if (view != null) {
                // Text masks have no such child, so lastChild is null and only the view is
                // removed; for animation masks the Lottie animation is cleared first.
                FrameLayout maskContainer = (FrameLayout) view.findViewById(R.id.link_mic_mask_lottie);
                View lastChild = maskContainer == null ? null : maskContainer.getChildAt(maskContainer.getChildCount() - 1);
                LottieAnimationViewInterface lottieAnimationView = lastChild instanceof LottieAnimationViewInterface ? (LottieAnimationViewInterface) lastChild : null;
                if (lottieAnimationView != null) {
                    lottieAnimationView.clearAnimation();
                }
                mMaskContainer.removeView(view);
            }
        }
    }

    @Override
    public void setVideoView(View videoView) {
        mVideoView = videoView;
    }


    @Override
    public void showMask(int vw, int vh, List<MaskData> maskDatas) {
        this.vw = vw;
        this.vh = vh;
        // Sizes are read at call time; a video view that has not been laid out yet reports 0 for
        // both.
        sw = mVideoView.getWidth();
        sh = mVideoView.getHeight();
        mAdapter.getLog().i(TAG, "video mask width=" + vw);
        mAdapter.getLog().i(TAG, "video mask height=" + vh);
        mAdapter.getLog().i(TAG, "screen height=" + sh + "screen width=" + sw);
        for (MaskData maskData : maskDatas) {
            FrameLayout maskContainer = new FrameLayout(mContext);
            // With vw=720, vh=1280 and a 1080x1920 view the scale is 1.5 with no crop, so a mask
            // at x=360, y=0, w1=360, h1=640 gets left 540, top 3, width 540, height 962.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(getMaskWidth(maskData), getMaskHeight(maskData));
            param.leftMargin = getRectLeftMargin(maskData);
            param.topMargin = getRectTopMargin(maskData);
            maskContainer.setLayoutParams(param);
            maskContainer.setBackgroundColor(maskBackgroundColor);
            // The container and its notice are built before the duplicate check below, so a
            // skipped entry's views are dropped without being attached.
            View noticeView = getNoticeView(maskData.isShowText, maskContainer);
            maskContainer.addView(noticeView);
            maskContainer.setTag(maskData.uin);
            // A uin that is already shown is not added twice. Only that entry is skipped, so
            // later entries in the list are still added.
            if (mMaskContainer.findViewWithTag(maskData.uin) != null) {
                continue;
            }
            mMaskContainer.addView(maskContainer);
        }
    }

    private void setNoticeTextStyle(TextView noticeText) {
        noticeText.setTextColor(0xFFFFFFFF);
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        noticeText.setLineSpacing(UIUtil.dp2px(mContext, 4), 1);
        noticeText.setGravity(Gravity.CENTER);
        noticeText.setAlpha(0.7f);
    }
}
