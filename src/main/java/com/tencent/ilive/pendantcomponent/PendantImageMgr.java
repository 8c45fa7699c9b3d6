/*
 * Builds and updates the views of an image pendant. The first show inflates a layout into the
 * container; each show then loads the bean's cover image asynchronously through the component's
 * image loader. The result decides what appears: success reveals the container and its parent, and
 * failure either shows a default drawable at the maximum size or asks PendantImageCtrl to end.
 * startShowAnim is the shared reveal step: it sets the number badge, reports an exposure and
 * notifies the listener. mEnableShow is toggled by the controller and checked again in these
 * steps, so a load that finishes after end does not show the pendant again.
 */
package com.tencent.ilive.pendantcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pendantcomponent.model.PicPendantListener;
import com.tencent.ilive.pendantcomponent_interface.model.PendantBean;

/**
 * 图片挂件view管理器
 */
public class PendantImageMgr implements ThreadCenter.HandlerKeyable {
    public static final String TAG = "RoomBusinessViewMgr";
    /**
     * Wraps the image. Its right padding is 9 dp for pendantType 3 and 0 otherwise, and the
     * default-picture sizing adds that padding to the container width.
     */
    private RelativeLayout mBusinessImageRelativeLayout;
    private RelativeLayout mBusinessView;
    private ImageView mBusinessImageView;                      //定义一个存放图片ImageView
    private ImageView mCloseView;
    private TextView mPicNumText;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Bean of the latest show. startShowAnim reads its type, badge number and report ids, so show
     * must run before startShowAnim.
     */
    private PendantBean mCurWorkBean;                  //承载图片挂件相关页面逻辑的数据信息
    /**
     * picMaxWidth and picMaxHeight are in dp and are converted with dp2px only when the default
     * picture is sized.
     */
    private int picMaxWidth;
    private int picMaxHeight;
    /**
     * Container passed to the latest show; it and its parent are made visible when the pendant is
     * revealed.
     */
    private View mRootView;
    private PendantImageCtrl pendantImageCtrl;
    private PicPendantListener picPendantListener;
    private boolean mIsShowing;
    public PendantComponentImpl mPendantComponentImpl;
    private Context mContext;
    /**
     * Starts true. The controller sets it false in end and true again in start, and show,
     * onLoadingComplete and startShowAnim all check it.
     */
    private boolean mEnableShow = true;


    public PendantImageMgr(Context context, PendantComponentImpl pendantComponent) {
        this.mContext = context;
        this.mPendantComponentImpl = pendantComponent;
    }

    /**
     * Built once and reused for every load: memory and disk caching, EXIF orientation ignored, and
     * RGB_565 decoding, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions getBusinessImageOptions() {
        if (mDisplayImageOptions == null) {
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return mDisplayImageOptions;
    }


    public View getBusinessImageView() {
        return mBusinessImageView;
    }

    public View getBusinessView() {
        return mBusinessView;
    }

    public View getCloseView() {
        return mCloseView;
    }

    public View getNumView() {
        return mPicNumText;
    }


    /**
     * The first call creates a 22 dp square close icon aligned to the right edge of the business
     * image; later calls return at once. It adds the icon to mBusinessView, so show must have
     * inflated the layout first.
     */
    public void initCloseBtn() {
        if (mCloseView != null) {
            return;
        }
        mCloseView = new ImageView(mContext);
        mCloseView.setImageResource(R.drawable.room_business_act_close);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                UIUtil.dp2px(mContext, 22), UIUtil.dp2px(mContext, 22));
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.business_image);
        mBusinessView.addView(mCloseView, layoutParams);
    }


    public void setEnableShow(boolean enableShow) {
        this.mEnableShow = enableShow;
    }

    public void setPendantImageCtrl(PendantImageCtrl pendantImageCtrl) {
        this.pendantImageCtrl = pendantImageCtrl;
    }

    public void setPicPendantListener(PicPendantListener picPendantListener) {
        this.picPendantListener = picPendantListener;
    }

    public void setPicPendantMaxSize(int picMaxWidth, int picMaxHeight) {
        this.picMaxWidth = picMaxWidth;
        this.picMaxHeight = picMaxHeight;
    }

    /**
     * The layout is inflated only while mBusinessView is null, so repeated calls reuse the same
     * views and only update the padding, visibility and image.
     */
    public void show(final PendantBean bean, boolean showCloseBtn, final boolean showDefaultPic, final int defaultPicId, ViewGroup container) {
        mRootView = container;
        if (mBusinessView == null) {
            // Passing the container as parent attaches the inflated layout to it and returns the
            // container, which the lookups below then search.
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_business_view, container);
            mBusinessImageRelativeLayout = rootView.findViewById(R.id.business_image_layout);
            mBusinessView = rootView.findViewById(R.id.business_base_view);
            mBusinessImageView = rootView.findViewById(R.id.business_image);//存放图片的ImageView
            mPicNumText = (TextView) rootView.findViewById(R.id.pic_pendant_num);
        }
        // When disabled, the views are still inflated but the pendant stays hidden and no image
        // load starts.
        if (!mEnableShow) {
            if (mBusinessView != null) {
                mBusinessView.setVisibility(View.GONE);
            }
            return;
        }

        if(bean.pendantType != 3){
            mBusinessImageRelativeLayout.setPadding(0,0,0,0);
        } else {
            mBusinessImageRelativeLayout.setPadding(0,0,UIUtil.dp2px(mContext,9),0);
        }
        showCloseBtn(showCloseBtn);
        mBusinessImageView.setVisibility(View.VISIBLE);
        if (mCloseView != null) {
            mCloseView.setVisibility(View.VISIBLE);
        }


        // Stored before the load starts because the callbacks and startShowAnim read it later.
        mCurWorkBean = bean;                      //承载图片挂件相关页面逻辑的数据信息
        mIsShowing = true;
        // 图片加载
        mPendantComponentImpl.getImageLoader().displayImage(mCurWorkBean.picPendantCoverUrl, mBusinessImageView, getBusinessImageOptions(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }


                    @Override
                    public void onLoadingFailed(String s, View view, String errorMsg) {
                        //加载图片失败的回调
                        mPendantComponentImpl.getLog().e(TAG, "onLoadingFailed " + s);
                        // The fallback sizes everything to the maximum. At density 3 with
                        // picMaxWidth 60 dp and the type 3 padding of 9 dp (27 px), the container
                        // becomes 180 + 27 = 207 px wide and the image 180 px. Heights are
                        // picMaxHeight converted with no padding. The default drawable is then set
                        // and revealed.
                        if (showDefaultPic) {
                            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
                            layoutParams.width = UIUtil.dp2px(mContext, picMaxWidth) + mBusinessImageRelativeLayout.getPaddingLeft() + mBusinessImageRelativeLayout.getPaddingRight();
                            layoutParams.height = UIUtil.dp2px(mContext, picMaxHeight);
                            mRootView.setLayoutParams(layoutParams);
                            mRootView.requestLayout();

                            ViewGroup.LayoutParams constraintParams = mBusinessImageView.getLayoutParams();
                            constraintParams.width = UIUtil.dp2px(mContext, picMaxWidth);
                            constraintParams.height = UIUtil.dp2px(mContext, picMaxHeight);
                            mBusinessImageView.setLayoutParams(constraintParams);
                            mBusinessImageView.requestLayout();
                            mBusinessImageView.setImageResource(defaultPicId);
                            startShowAnim();
                        } else {
                            // With no default picture, a failed load ends the whole pendant
                            // through the controller, which hides the views and notifies
                            // onPicPantHide; pendantImageCtrl must have been set for this.
                            pendantImageCtrl.end();
                        }
                    }


                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        //加载图片完毕的回调
                        mPendantComponentImpl.getLog().e(TAG, "onLoadingComplete " + s);
                        // The container and its parent are revealed only when enabled;
                        // startShowAnim checks again and hides the business view if not.
                        if (mEnableShow) {
                            ((View) mRootView.getParent()).setVisibility(View.VISIBLE);
                            mRootView.setVisibility(View.VISIBLE);
                        }
                        startShowAnim();

                    }


                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        // A cancelled load is only logged, and visibility stays as it was.
                        mPendantComponentImpl.getLog().e(TAG, "loading room business image cancel, s=" + s);
                    }
                }

        );
    }


    /**
     * true creates the close view if needed and shows it; false only hides an existing one and
     * never creates it.
     */
    public void showCloseBtn(boolean showCloseBtn) {
        if (showCloseBtn) {
            initCloseBtn();
            mCloseView.setVisibility(View.VISIBLE);
        } else {
            if (mCloseView != null) {
                mCloseView.setVisibility(View.GONE);
            }
        }
    }


    public void startShowAnim() {
        startShowAnim(600);
    }

    /**
     * Does nothing before the first inflation. When enabled it sets the badge, makes the business
     * view, the container and the container's parent visible, sends an exposure report, then calls
     * onPicPantShow.
     */
    public void startShowAnim(long animTime) {
        if (mBusinessView == null) {
            return;
        }
        if (!mEnableShow) {
            mBusinessView.setVisibility(View.GONE);
            return;
        }
        // The badge appears only for pendantType 3 with picShowNumber above zero, so 5 shows "5";
        // zero, negative values and other types hide it.
        if (mCurWorkBean.pendantType == 3) {
            if (mCurWorkBean.picShowNumber > 0) {
                mPicNumText.setText("" + mCurWorkBean.picShowNumber);
                mPicNumText.setVisibility(View.VISIBLE);
            } else {
                mPicNumText.setVisibility(View.GONE);
            }
        } else {
            mPicNumText.setVisibility(View.GONE);
        }

        mBusinessView.setVisibility(View.VISIBLE);
        mRootView.setVisibility(View.VISIBLE);
        ((View) mRootView.getParent()).setVisibility(View.VISIBLE);
        // Each call that gets this far sends one real-time exposure report with the pendant's pid
        // and view id.
        mPendantComponentImpl.getAdapter().getReporter().newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("pendant")
                .setModuleDesc("挂件")
                .setActType("view")
                .setActTypeDesc("直播间内挂件曝光")
                .addKeyValue("zt_str1", mCurWorkBean.pendantPid)
                .addKeyValue("zt_str2", mCurWorkBean.pendantViewId)
                .setRealTimeUpload(true)
                .send();
        if (picPendantListener != null) {
            picPendantListener.onPicPantShow();
        }
    }


}
